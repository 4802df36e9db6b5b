/*
 * Spreads submitted request tasks over one or more TaskQueue instances, each of which runs its
 * tasks on its own worker thread. On submit a task is marked waiting and handed to the queue that
 * has the fewest tasks once failed ones are purged.
 */
package com.lannoria.dorsatec.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpDispatcher {

    private boolean inline = false;
    private List queues;

    public HttpDispatcher() {
        this.queues = new ArrayList();

        ensureQueues(1);
    }

    private TaskQueue leastBusyQueue() {
        Iterator iterator = queues.iterator();
        TaskQueue queue = null;

        while (iterator.hasNext()) {
            TaskQueue cur = (TaskQueue) iterator.next();
            cur.removeFailed();
            // Strict less-than keeps the earliest queue on ties, so with one queue every task goes
            // there.
            if (queue == null || cur.size() < queue.size()) {
                queue = cur;
            }
        }

        return queue;
    }

    final boolean runTask(RequestTask task) {
        return task.execute();
    }

    /**
     * Only grows the pool; a count at or below the current size changes nothing.
     */
    public void ensureQueues(int count) {
        if (queues.size() < count) {
            int diff = count - queues.size();
            for (int i = 0; i < diff; i++) {
                TaskQueue queue = new TaskQueue(this);
                queues.add(queue);
            }
        }
    }

    public void submit(RequestTask task) {
        task.setState(RequestTask.STATE_WAITING);

        if (inline) {
            runTask(task);
        } else {
            TaskQueue taskQueue = leastBusyQueue();

            if (taskQueue != null) {
                taskQueue.offer(task);
            }
        }
    }
}
