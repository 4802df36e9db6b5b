/*
 * Base activity that registers each instance with CommTools on creation, reports resume and pause
 * to UmengUtils, and lets DialogManager build every dialog requested by id. Subclasses that
 * override these callbacks must call super to keep this behavior.
 */
package com.lannoria.shareAD.offer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.lannoria.shareAD.sns.UmengUtils;
import com.lannoria.shareAD.util.CommTools;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入列表, 退出时由CommTools.finishAll统一关闭
		CommTools.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogManager.onCreateDialog(this, null, id);
	}
}
