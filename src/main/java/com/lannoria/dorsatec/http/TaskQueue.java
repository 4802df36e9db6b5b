/*
 * A concurrent FIFO of request tasks for one dispatcher. It starts a QueueWorker thread when a
 * task is added while no worker is set, and the worker clears that field once it drains the queue.
 */
package com.lannoria.dorsatec.http;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

class TaskQueue extends ConcurrentLinkedQueue {

	Thread worker;
	final HttpDispatcher dispatcher;

	private int queueId;

	public TaskQueue(HttpDispatcher dispatcher) {
		this.queueId = new Random().nextInt();
		this.dispatcher = dispatcher;
	}

	/**
	 * Drops tasks already in STATE_FAILED so they are not counted as load.
	 */
	public void removeFailed() {
		Iterator iterator = iterator();

		while (iterator.hasNext()) {
			RequestTask task = (RequestTask) iterator.next();
			if (task.getState() == RequestTask.STATE_FAILED)
				iterator.remove();
		}
	}
	
	public synchronized boolean offer(RequestTask task) {
		boolean result = super.add(task);
		
		if (result && worker == null) {
			worker = new QueueWorker(this);
			worker.start();
		}
		
		return result;
	}
	
	@Override
	public boolean add(Object task) {
		return offer((RequestTask) task);
	}
	
	@Override
	public String toString() {
		return "HttpConnectionQueue@" + queueId;
	}
}
