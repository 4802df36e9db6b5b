/*
 * Timer task that fires the alarm for one stored appointment, looked up by key. It sets the
 * appointment's status to 3 and saves it, then sends a requestMode 10 request through
 * MainReceiver. It posts an auto-cancelling notification titled with the alarm title and the
 * account, and calls the static alarm listener if one is set. Finally it deletes the appointment's
 * file when checkFile fails and clears any Wifi appointment for the account. Nothing is done when
 * the lookup returns null.
 */
package com.lannoria.dorsatec;

import android.app.Notification;
import android.content.Intent;

import com.lannoria.dorsatec.image.ValueSink;

import java.io.File;
import java.util.TimerTask;

class AlarmNotifyTask extends TimerTask {

	final MainReceiver receiver;
	final String appointKey;

	AlarmNotifyTask(MainReceiver receiver, String appointKey) {
		this.receiver = receiver;
		this.appointKey = appointKey;
	}

	@Override
	public void run() {
		Appointment appointment = AppointDao.findAppointment(receiver.context, appointKey);
		if (appointment != null) {
			appointment.status = 3;
			AppointDao.updateAppointment(receiver.context, appointment);
			Intent intent = new Intent();
			intent.putExtra("requestMode", 10);
			MainReceiver.sendRequest(receiver.context, intent);
			Intent notifyIntent = AppointDao.getNotifyIntent(receiver.context, appointKey);
			if (notifyIntent == null) {
				// A blank Intent stands in when no notify intent is stored, so the notification
				// still gets an intent.
				notifyIntent = new Intent();
			}
			NotificationHelper.showNotification(receiver.context,
					android.R.drawable.ic_menu_agenda, AppConstants.alarmTitle,
					appointment.account, Notification.FLAG_AUTO_CANCEL, notifyIntent,
					appointment.time, -1);
			if (MainReceiver.alarmListener != null) {
				MainReceiver.alarmListener.onAlarm(appointment);
			}
			File file = new File(receiver.context.getApplicationInfo().dataDir + "/"
					+ appointment.account + "/" + AppointDao.getFileName(appointment));
			if (!AppointDao.checkFile(receiver.context, AppointDao.getFileName(appointment), appointment.account, true)) {
				file.delete();
			}
			if (AppointDao.hasWifiAppoint(receiver.context, appointment.account)) {
				AppointDao.clearWifiAppoint(receiver.context, appointment.account);
				ValueSink.consume("msg.wifiappoint = "
						+ AppointDao.hasWifiAppoint(receiver.context, appointment.account));
			}
		}
	}
}
