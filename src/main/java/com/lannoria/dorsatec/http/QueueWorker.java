package com.lannoria.dorsatec.http;

class QueueWorker extends Thread {
	final TaskQueue queue;

	QueueWorker(TaskQueue queue) {
		this.queue = queue;
	}

	@Override
	public void run() {
		RequestTask task;
		boolean success;
		int retries = 0;

		while ((task = (RequestTask) queue.peek()) != null) {
			success = false;

			if (task.getState() == RequestTask.STATE_WAITING) {
				success = this.queue.dispatcher.runTask(task);
			}

			if (!success && retries <= 1) {
				retries++;
				continue;
			}

			// remove the task from top of queue
			queue.poll();

			// reset the retries count
			retries = 0;
		}

		// if there are no tasks in the queue, do queue.worker = null
		queue.worker = null;
	}
}
