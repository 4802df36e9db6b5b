/*
 * Timer task that sends a requestMode 2 request through MainReceiver directly on the timer thread,
 * where HandlerPostTask goes through the handler.
 */
package com.lannoria.dorsatec;

import android.content.Intent;

import java.util.TimerTask;

class ReceiverRefreshTask extends TimerTask {

	final MainReceiver receiver;

	ReceiverRefreshTask(MainReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("requestMode", 2);
		MainReceiver.sendRequest(receiver.context, intent);
	}
}
