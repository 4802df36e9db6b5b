/*
 * Lazily created single instance that starts a LoadImagesTask for a context and a column and row
 * count.
 */
package com.lannoria.dorsatec;

import android.content.Context;

public class TaskLauncher {

	private static TaskLauncher instance = null;

	private TaskLauncher() {
	}

	public static TaskLauncher getInstance() {
		if (instance == null) {
			instance = new TaskLauncher();
		}
		return instance;
	}

	/**
	 * Each call builds and executes a new task; nothing here tracks or cancels earlier ones.
	 */
	public void startLoad(Context context, int columns, int rows) {
		LoadImagesTask task = new LoadImagesTask(this, context,
				columns, rows);
		task.execute();
	}
}
