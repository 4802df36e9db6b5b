/*
 * Start-up tests for LoadActivity: online it creates both database files, leaves Utils.getFirst at
 * 1 and finishes into LaunchActivity; offline it shows the network dialog and still moves on after
 * a delay. Both tests rely on Looping.until to let the activity's timers run in real time.
 */
package com.lannoria.dorsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lannoria.dorsatec.util.Constants;
import com.lannoria.dorsatec.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	@Test
	public void startCopiesDataThenOpensTheList() throws Exception {
		// The flag is static and is set before creation, so the activity sees it.
		Constants.UPDATE_DB = true;
		ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class).setup();
		final LoadActivity activity = controller.get();
		Timer first = activity.timer;
		// A pause and resume must replace the timer and cancel the first one.
		controller.pause().resume();
		try {
			// Timer.schedule on a cancelled Timer throws IllegalStateException, which is how the
			// test proves the cancel.
			first.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 1000);
			fail("the first timer still runs after a resume");
		} catch (IllegalStateException cancelled) {
		}
		File db = activity.getDatabasePath("dorsatec2.db");
		assertTrue(db.exists());
		assertTrue(activity.getDatabasePath("dorsatec1.db").exists());
		assertEquals(1, Utils.getFirst(activity));

		assertTrue(Looping.until(() -> activity.isFinishing()));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void offlineStartShowsTheNetworkDialogAndGoesOnAfterSevenSeconds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setDefaultNetworkActive(false);
		final LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("网络连接不可用，请检查网络设置", shadowOf(dialog).getMessage().toString());
		long started = System.currentTimeMillis();
		assertTrue(Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
		// The 6-second lower bound leaves slack below the seven-second delay the test name gives.
		assertTrue(System.currentTimeMillis() - started > 6000);
	}
}
