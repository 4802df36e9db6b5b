/*
 * Push and alarm tests run against a settings server started before each test and stopped after
 * it. appointment stores one appointment an hour ahead after fetching settings, exitConfirm
 * confirms LaunchActivity's exit dialog and waits for the first alarm, and the tests then check
 * the scheduled alarm, the service request intents, the notification and what stopPush leaves
 * behind.
 */
package com.lannoria.dorsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dorsatec.tp.MyPushActivity;
import com.dorsatec.tp.MyPushService;
import com.dorsatec.tp.PushManager;
import com.lannoria.shareAD.server.SettingsServer;
import com.lannoria.shareAD.util.secret.DES;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private SettingsServer server;
	private Application app;

	@Before
	public void startServer() throws Exception {
		server = SettingsTest.serve(SettingsServer.load());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		// Each reset covers static or process-wide state that would otherwise carry into the next
		// test.
		PushManager.stopPush(app);
		MainReceiver.alarmListener = null;
		server.stop();
		System.clearProperty(DES.SERVER_PROPERTY);
	}

	private SharedPreferences push() {
		return app.getSharedPreferences("push", Context.MODE_PRIVATE);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The app with its settings fetched (ads on) and one appointment stored. */
	private Appointment appointment() throws Exception {
		SettingsTest.start();
		Appointment appointment = new Appointment();
		appointment.key = "a1";
		appointment.account = "user";
		// 3600000 ms is one hour, so the alarm lies in the future.
		appointment.time = System.currentTimeMillis() + 3600000L;
		Intent open = new Intent(app, MyPushActivity.class).putExtra(MainActivity.EXTRA_TEXT, "预约");
		// The opening intent is stored in URI form and carries the text extra for MyPushActivity.
		appointment.notifyUri = open.toUri(0);
		AppointDao.updateAppointment(app, appointment);
		return appointment;
	}

	/** LaunchActivity's exit confirm, which starts the push receiver. */
	private void exitConfirm() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		launch.onBackPressed();
		SettingsTest.click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		// The test waits here until confirming the exit has led to a scheduled alarm.
		assertTrue(Looping.until(() -> alarms().peekNextScheduledAlarm() != null));
	}

	@Test
	public void initPushKeepsTheIdsOnlyWithAdsOn() throws Exception {
		Robolectric.buildActivity(LoadActivity.class).create();
		// Before settings are fetched, ads are off and no ids are written to the push preferences.
		assertNull(push().getString("cooId", null));

		SettingsTest.start();
		Robolectric.buildActivity(LoadActivity.class).create();
		assertEquals("YOUR_COO_ID", push().getString("cooId", null));
		assertEquals("guanwang", push().getString("channelId", null));
	}

	@Test
	public void exitConfirmStartsTheReceiver() throws Exception {
		appointment();
		exitConfirm();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The wake-up alarm fires exactly at the stored appointment time.
		assertEquals(AppointDao.findAppointment(app, "a1").time, alarm.getTriggerAtMs());
		assertTrue(Looping.until(() -> shadowOf(app).peekNextStartedService() != null));
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(MainService.ACTION_REQUEST, request.getAction());
		// The first service request carries requestMode 2.
		assertEquals(2, request.getIntExtra("requestMode", 0));
		Robolectric.buildService(MyPushService.class, request).create().startCommand(0, 1);
	}

	@Test
	public void alarmNotifiesAndMarksTheAppointment() throws Exception {
		appointment();
		// A marker file under the account's directory, which must be gone after the alarm.
		File wifi = new File(app.getApplicationInfo().dataDir, "user/wifi");
		assertTrue(wifi.createNewFile());
		final List<Appointment> heard = new ArrayList<Appointment>();
		MainReceiver.alarmListener = new MainReceiver.AlarmListener() {
			@Override
			public void onAlarm(Appointment appointment) {
				heard.add(appointment);
			}
		};
		exitConfirm();
		// Started services are drained one by one until the mode-2 request appears, so the later
		// checks see only new ones.
		assertTrue(Looping.until(() -> {
			Intent request = shadowOf(app).getNextStartedService();
			return request != null && request.getIntExtra("requestMode", 0) == 2;
		}));
		// Sends the alarm's PendingIntent directly instead of waiting an hour; idling the main
		// looper then delivers the broadcast.
		alarms().getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		// After the alarm, the appointment status is 3, a mode-10 request is started, one
		// notification shows the alarm title and the account, and the listener hears it once.
		assertEquals(3, AppointDao.findAppointment(app, "a1").status.intValue());
		assertEquals(10, shadowOf(app).getNextStartedService().getIntExtra("requestMode", 0));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(AppConstants.alarmTitle, shadowOf(notification).getContentTitle());
		assertEquals("user", shadowOf(notification).getContentText());
		assertEquals(1, heard.size());
		assertFalse(wifi.exists());

		// A key with no stored appointment adds no notification and does not reach the listener.
		app.sendBroadcast(new Intent(MainReceiver.ACTION_ALARM).setPackage(app.getPackageName())
				.putExtra(MainReceiver.EXTRA_KEY, "unknown"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(1, heard.size());
	}

	@Test
	public void stopPushSchedulesNothingMore() throws Exception {
		appointment();
		exitConfirm();
		PushManager.stopPush(app);
		// Takes the alarm from exitConfirm off the list, so only alarms scheduled later count.
		alarms().getNextScheduledAlarm();
		app.sendBroadcast(new Intent(MainReceiver.ACTION_START).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		// Gives any background work from the start broadcast time to schedule something.
		Thread.sleep(300);
		assertNull(alarms().peekNextScheduledAlarm());
	}
}
