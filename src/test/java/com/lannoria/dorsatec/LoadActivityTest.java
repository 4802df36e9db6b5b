package com.lannoria.dorsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannoria.dorsatec.util.Constants;
import com.lannoria.dorsatec.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	@Test
	public void startCopiesDataThenOpensTheList() throws Exception {
		Constants.UPDATE_CITY_DB = true;
		final LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		File db = activity.getDatabasePath("dorsatec2.db");
		assertTrue(db.exists());
		assertTrue(activity.getDatabasePath("dorsatec1.db").exists());
		assertEquals(1, Utils.getFirst(activity));

		assertTrue(Looping.until(() -> activity.isFinishing()));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
	}
}
