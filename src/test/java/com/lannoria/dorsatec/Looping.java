package com.lannoria.dorsatec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Lets real time pass for AsyncTasks and Timers, running the main looper between naps, until the
 * condition holds or about ten seconds have gone.
 */
public class Looping {

	public static boolean until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
