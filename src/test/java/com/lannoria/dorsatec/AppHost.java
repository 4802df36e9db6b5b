/*
 * run walks the app's start-up chain: show builds each activity through a full Robolectric
 * lifecycle, prints its visible text, list items and open dialogs through print, and hands the
 * activity back; run then waits for that activity's next start request and repeats. A settings
 * server is started only when the server property is unset, and only a server started here is
 * stopped at the end.
 */
package com.lannoria.dorsatec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannoria.shareAD.server.SettingsServer;
import com.lannoria.shareAD.util.secret.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does, from its launcher intent, against the stand-in settings server:
 * it starts each activity that the running one asks for and prints what each screen shows, until
 * LaunchActivity shows its list. Not a test; README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		SettingsServer server = null;
		// An address already set from outside is used as it stands.
		if (System.getProperty(DES.SERVER_PROPERTY) == null) {
			server = new SettingsServer(0, SettingsServer.load());
			System.setProperty(DES.SERVER_PROPERTY, server.getBaseUrl());
		}
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = show(intent);
		while (!(activity instanceof LaunchActivity)) {
			final Activity running = activity;
			// Looping.until runs the main looper while real time passes, so timers and background
			// tasks that launch the next screen get to finish.
			Looping.until(() -> shadowOf(running).peekNextStartedActivity() != null);
			activity = show(shadowOf(running).getNextStartedActivity());
		}
		if (server != null) {
			server.stop();
		}
	}

	private Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== " + type.getSimpleName());
		print(activity.getWindow().getDecorView());
		// getShownDialogs also keeps dialogs that were dismissed, so only those still showing are
		// printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("-- dialog");
				print(dialog.getWindow().getDecorView());
			}
		}
		return activity;
	}

	private void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		// This is tested before ViewGroup because every AdapterView is also one; walking its
		// children would print only the laid-out rows, while the adapter gives every item.
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("  " + list.getAdapter().getItem(i));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
