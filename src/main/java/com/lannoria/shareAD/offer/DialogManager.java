/*
 * Builds AlertDialogs for ids handed to an activity's onCreateDialog: a loading notice and two
 * no-network notices, one whose OK button finishes the activity and one whose OK only closes it.
 * Each builder returns null when the context is an activity that is already finishing.
 * onCreateDialog also returns null for ids it does not handle, including UPDATE_DIALOG and
 * NO_UPDATE_DIALOG.
 */
package com.lannoria.shareAD.offer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.lannoria.shareAD.R;

public class DialogManager {
	/**
	 * Ids run from 81 to 85 from this base; BaseHandler shows and removes 81 and 82 by these
	 * constants.
	 */
	public static final int DIALOG_BASE = 80;
	public static final int LOADING_DIALOG = DIALOG_BASE + 1;
	public static final int NO_Network_DIALOG = DIALOG_BASE + 2;
	public static final int NO_Network_DIALOG2 = DIALOG_BASE + 3;
	public static final int UPDATE_DIALOG = DIALOG_BASE + 4;
	public static final int NO_UPDATE_DIALOG = DIALOG_BASE + 5;

	public static Dialog onCreateDialog(Context act, Handler handler, final int nID) {
		Dialog dialog = null;
		switch (nID) {
		case LOADING_DIALOG:
			dialog = getLoadingDialog(act, handler);
			break;
		case NO_Network_DIALOG:
			dialog = getNoNetworkDialog(act, handler);
			break;
		case NO_Network_DIALOG2:
			dialog = getNoNetworkDialog2(act, handler);
			break;
		}
		return dialog;
	}

	public static Dialog getLoadingDialog(Context act, Handler handler) {
		if (act instanceof Activity && ((Activity) act).isFinishing())
			return null;

		// No buttons are set, so the dialog closes only through the back key or removeDialog.
		return new AlertDialog.Builder(act)
				.setTitle(R.string.alert_dialog_tip)
				.setMessage(R.string.share_alert_dialog_mes)
				.create();
	}

	public static Dialog getNoNetworkDialog(final Context act, Handler handler) {
		if (act instanceof Activity && ((Activity) act).isFinishing())
			return null;

		// The OK listener casts act to Activity without the instanceof check used above, so this
		// builder needs an Activity context.
		return new AlertDialog.Builder(act)
				.setTitle(R.string.alert_dialog_tip)
				.setMessage(R.string.unavailablenetwork)
				.setPositiveButton(R.string.alert_dialog_button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						((Activity) act).finish();
					}
				}).create();
	}
	
	public static Dialog getNoNetworkDialog2(final Context act, Handler handler) {
		if (act instanceof Activity && ((Activity) act).isFinishing())
			return null;

		// Shows the same message as the first no-network dialog, but OK only closes it and leaves
		// the activity open.
		return new AlertDialog.Builder(act)
				.setTitle(R.string.alert_dialog_tip)
				.setMessage(R.string.unavailablenetwork)
				.setPositiveButton(R.string.alert_dialog_button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				}).create();
	}
}
