package com.lannoria.dorsatec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Stand-in for the push-ad SDK's notification helper: posts a real notification.
 */
public class NotificationHelper {

	static final String CHANNEL = "push";

	public static void showNotification(Context context, int icon, String title, String text,
			int flags, Intent intent, long when, int id) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, title,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = builder.setSmallIcon(icon).setContentTitle(title)
				.setContentText(text).setWhen(when).setContentIntent(pi).build();
		notification.flags |= flags;
		nm.notify(id, notification);
	}
}
