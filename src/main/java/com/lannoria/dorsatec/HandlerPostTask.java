/*
 * Timer task that moves a refresh onto the receiver's handler thread by posting a RefreshRunnable.
 */
package com.lannoria.dorsatec;

import java.util.TimerTask;

class HandlerPostTask extends TimerTask {

	final MainReceiver receiver;

	HandlerPostTask(MainReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.handler.post(new RefreshRunnable(this));
	}
}
