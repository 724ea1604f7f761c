/*
 * Handles runnables the manager's executor refuses. A FutureTask is cancelled with interruption
 * allowed; every rejected runnable is then logged under the manager's tag and not run.
 */
package com.android.gmacs.account;

import com.obroria.core.util.Logger;

import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RejectedTaskHandler implements RejectedExecutionHandler {
    final GmacsManager manager;

    RejectedTaskHandler(GmacsManager manager) {
        this.manager = manager;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (r instanceof FutureTask) {
            ((FutureTask<?>) r).cancel(true);
        }
        Logger.debug(manager.tag, "mExecutorAccount.rejectedExecution.r = " + r);
    }
}
