/*
 * Builds and immediately shows a two-button AlertDialog, returning it already visible; either
 * listener may be null, and that button then only dismisses the dialog.
 */
package com.lannoria.shareAD.offer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MMAlert {

	/**
	 * 显示带确定和取消两个按钮的提示框
	 */
	public static AlertDialog showAlert(Context context, String message, String title,
			String okText, String cancelText, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener)
				.show();
	}
}
