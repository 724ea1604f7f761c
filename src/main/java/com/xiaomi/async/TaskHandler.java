/*
 * Handler that AsyncTaskQueue builds on the main looper. It reads the task from each message and
 * calls its onStart for what 0 or its onFinish for what 1.
 */
package com.xiaomi.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TaskHandler extends Handler {
  final AsyncTaskQueue queue;
  TaskHandler(AsyncTaskQueue queue, Looper looper) {
      super(looper);
      this.queue = queue;
  }

  @Override
  public void handleMessage(Message msg) {

      AsyncTaskQueue.Task t = (AsyncTaskQueue.Task) msg.obj;

      if (msg.what == 0) {
          t.onStart();
      } else if (msg.what == 1) {
          t.onFinish();
      }

      super.handleMessage(msg);
  }
}
