/*
 * Timer task that loads every stored appointment and passes the list to MainService.schedule with
 * the receiver's context.
 */
package com.lannoria.dorsatec;

import java.util.TimerTask;

class ServiceStartTask extends TimerTask {

	final MainReceiver receiver;

	ServiceStartTask(MainReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		MainService.schedule(receiver.context, AppointDao.loadAll(receiver.context));
	}
}
