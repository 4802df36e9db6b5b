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

			if (task.isReady()) {
				success = this.queue.dispatcher.runTask(task);
			}

			if (!success && retries <= 1) {
				retries++;
				continue;
			}

			// remove the task from the queue, even if a submit has already dropped it as failed
			queue.remove(task);

			// reset the retries count
			retries = 0;
		}

		// if there are no tasks in the queue, do queue.worker = null; a task offered since the
		// last peek found this worker still set, so a new worker takes it
		synchronized (queue) {
			queue.worker = null;
			if (!queue.isEmpty()) {
				queue.worker = new QueueWorker(queue);
				queue.worker.start();
			}
		}
	}
}
