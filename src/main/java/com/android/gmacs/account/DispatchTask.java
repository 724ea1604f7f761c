/*
 * Wraps one intent and its extra arguments so the manager's executor can run handleAction later.
 * Any Throwable is caught, logged under the manager's tag and printed, so nothing escapes run.
 */
package com.android.gmacs.account;

import android.content.Intent;

import com.obroria.core.util.Logger;

class DispatchTask implements Runnable {
    final GmacsManager manager;
    final Intent intent;
    final Object[] extra;

    DispatchTask(GmacsManager manager, Intent intent, Object[] extra) {
        this.manager = manager;
        this.intent = intent;
        this.extra = extra;
    }

    @Override
    public void run() {
        try {
            manager.handleAction(intent, extra);
        } catch (Throwable t) {
            Logger.error(manager.tag, t.toString());
            t.printStackTrace();
        }
    }
}
