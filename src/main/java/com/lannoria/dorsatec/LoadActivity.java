/*
 * Splash screen. It copies the database files when the app version changes, starts the
 * system-settings task and push setup, then polls once a second until that task finishes or a tick
 * limit passes, and opens LaunchActivity. The timer thread only posts a message, and the switch
 * itself runs in myHandler on the thread that created the activity.
 */
package com.lannoria.dorsatec;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorsatec.tp.PushManager;
import com.lannoria.shareAD.offer.MainProjectBaseActivty;
import com.lannoria.dorsatec.util.Constants;
import com.lannoria.dorsatec.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class LoadActivity extends BaseActivity {

	Timer timer = null;
	TimerTask timerTask = null;
	int position = 0;
	/**
	 * Not reset in onResume, so ticks used before a pause still count after returning.
	 */
	int count = 0;
	Dialog dialog;
	/**
	 * Guards startToLauncher so LaunchActivity starts once, even if the timer posts more messages
	 * before it is cancelled.
	 */
	boolean isStartActivity = true;
	private MainProjectBaseActivty mainBaseActivity;

	/**
	 * Message 1 comes from the timer task. The handler's thread performs the activity switch, not
	 * the timer thread.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startToLauncher();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_loading);
		mainBaseActivity = new MainProjectBaseActivty(this);
		initDataBase();
		mainBaseActivity.getSystemSetTask();
		PushManager.initPush(this);
	}

	@Override
	public void onResume() {
		isStartActivity = true;
		super.onResume();
		showLoadView();
	}

	public void showLoadView() {
		// 倒计时，任务完成或超时后跳转到主界面
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message mes = new Message();
				// With the task never finishing, ticks at 1 to 6 seconds raise count from 0 to 6,
				// and the tick at 7 seconds sends message 1. If isFinishTask is set earlier, the
				// next tick sends it.
				if (count < 6 && !mainBaseActivity.isFinishTask) {
					count++;
				} else {
					mes.what = 1;
					myHandler.sendMessage(mes);
				}
			}
		};
		// The first tick comes after one second, then one every second, until the timer is
		// cancelled.
		timer.schedule(timerTask, 1000, 1000);
	}

	private void startToLauncher() {
		if (isStartActivity) {
			Intent i = new Intent(LoadActivity.this, LaunchActivity.class);
			startActivity(i);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			finish();
			isStartActivity = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so no tick posts a message after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onClickLeftTopBtn() {

	}

	@Override
	protected void onClickRightTopBtn() {

	}

	// 版本变化时从资源中复制数据库文件
	private void initDataBase() {
		// Stays -1 if the package lookup fails, so it then differs from any stored real version.
		int versionCode = -1;
		try {
			versionCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		int oldCode = Utils.getFirst(this);
		// Copying only happens when the stored version differs from the running one, so a normal
		// restart skips it.
		if (versionCode != oldCode) {
			try {
				File dir = getDatabasePath("dorsatec2.db").getParentFile();
				// The databases folder may not exist on first run, and FileOutputStream can't
				// create a file in a missing folder.
				if (!dir.exists()) {
					dir.mkdir();
				}
				if (Constants.UPDATE_DB) {
					String databaseName1 = getDatabasePath("dorsatec2.db").getPath();
					File dbFile1 = new File(databaseName1);
					// Any existing file is deleted so the copy from the resource starts from an
					// empty file.
					if (dbFile1.exists()) {
						dbFile1.delete();
					}
					InputStream dbIn1 = getResources().openRawResource(R.raw.dorsatec2);
					FileOutputStream dbFos1 = new FileOutputStream(databaseName1);
					byte[] dbBuffer1 = new byte[18000];
					int dbCount1 = 0;
					// Reads in 18000-byte chunks and writes only the bytes read, stopping when
					// read returns -1.
					while ((dbCount1 = dbIn1.read(dbBuffer1)) > 0) {
						dbFos1.write(dbBuffer1, 0, dbCount1);
					}
					dbFos1.close();
					dbIn1.close();
					
					String databaseName = getDatabasePath("dorsatec1.db").getPath();
					File dbFile = new File(databaseName);
					if (dbFile.exists()) {
						dbFile.delete();
					}
					// This asset is copied byte for byte into dorsatec1.db despite its extension.
					InputStream dbIn = getAssets().open("dorsatec1.jpg");
					FileOutputStream dbFos = new FileOutputStream(databaseName);
					byte[] dbBuffer = new byte[18000];
					int dbCount = 0;
					while ((dbCount = dbIn.read(dbBuffer)) > 0) {
						dbFos.write(dbBuffer, 0, dbCount);
					}
					dbFos.close();
					dbIn.close();
					// Cleared after both copies, so a later version change in the same process
					// copies nothing.
					Constants.UPDATE_DB = false;
				}
				// Storing the version here means a copy that threw is tried again on the next
				// launch.
				Utils.setFirst(this, versionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
