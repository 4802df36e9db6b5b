package com.lannoria.dorsatec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for the push-ad SDK's manager (no push server here). It keeps the ids in the app's
 * preferences and starts or stops the app's push receiver.
 */
public class PAManager {

	static final String PREFS = "push";

	private static PAManager instance;

	private PAManager() {
	}

	public static synchronized PAManager getInstance(Context context) {
		if (instance == null) {
			instance = new PAManager();
		}
		return instance;
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void setCooId(Context context, String cooId) {
		prefs(context).edit().putString("cooId", cooId).commit();
	}

	public void setChannelId(Context context, String channelId) {
		prefs(context).edit().putString("channelId", channelId).commit();
	}

	public void receiveMessage(Context context, boolean receive) {
		prefs(context).edit().putBoolean("receive", receive).commit();
		Intent intent = new Intent(MainReceiver.ACTION_START);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public void stopMessage(Context context) {
		prefs(context).edit().putBoolean("receive", false).commit();
		MainReceiver.stop();
	}
}
