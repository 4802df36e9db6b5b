/*
 * Runnable posted by HandlerPostTask; on the handler's thread it sends a requestMode 2 request
 * with the task's receiver context.
 */
package com.lannoria.dorsatec;

import android.content.Intent;

class RefreshRunnable implements Runnable {

	final HandlerPostTask task;

	RefreshRunnable(HandlerPostTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("requestMode", 2);
		MainReceiver.sendRequest(task.receiver.context, intent);
	}
}
