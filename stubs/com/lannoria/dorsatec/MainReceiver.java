package com.lannoria.dorsatec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

/**
 * Stand-in for the push-ad SDK's receiver. The start broadcast reschedules the stored
 * appointments and starts the refresh requests; an alarm broadcast runs AlarmNotifyTask for its
 * appointment's key.
 */
public class MainReceiver extends BroadcastReceiver {

	public static final String ACTION_START = "com.lannoria.dorsatec.push.START";
	public static final String ACTION_ALARM = "com.lannoria.dorsatec.push.ALARM";
	public static final String EXTRA_KEY = "appointKey";
	static final long REFRESH_PERIOD = 30 * 60 * 1000;

	public interface AlarmListener {
		void onAlarm(Appointment appointment);
	}

	public static AlarmListener alarmListener;

	private static Timer timer;

	Context context;
	Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if (ACTION_START.equals(action)) {
			if (PAManager.prefs(context).getBoolean("receive", false)) {
				start();
			}
		} else if (ACTION_ALARM.equals(action)) {
			new AlarmNotifyTask(this, intent.getStringExtra(EXTRA_KEY)).run();
		}
	}

	private synchronized void start() {
		stop();
		timer = new Timer();
		timer.schedule(new ServiceStartTask(this), 0);
		timer.schedule(new ReceiverRefreshTask(this), 0, REFRESH_PERIOD);
		timer.schedule(new HandlerPostTask(this), REFRESH_PERIOD / 2, REFRESH_PERIOD);
	}

	static synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Hands a request (extra requestMode) to the app's push service.
	 */
	public static void sendRequest(Context context, Intent intent) {
		intent.setAction(MainService.ACTION_REQUEST);
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}
}
