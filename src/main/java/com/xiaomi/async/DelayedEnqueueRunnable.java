package com.xiaomi.async;

/**
 * Hands a task to its queue once AsyncTaskQueue.enqueueDelayed's delay has passed.
 */
class DelayedEnqueueRunnable implements Runnable {
  final AsyncTaskQueue queue;
  final AsyncTaskQueue.Task task;

  DelayedEnqueueRunnable(AsyncTaskQueue queue, AsyncTaskQueue.Task task) {
      this.queue = queue;
      this.task = task;
  }

  @Override
  public void run() {
      // Only enqueues; the delay is whatever the poster of this runnable waited.
      queue.enqueue(task);
  }
}
