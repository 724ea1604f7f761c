/*
 * Orders queued RequestTask entries so that the one with the higher priority ordinal leaves the
 * pool's queue first. It assumes every queued Runnable is a RequestTask.
 */
package com.android.gmacs.http.request;

import java.util.Comparator;

class RequestTaskComparator implements Comparator {
    final RequestRunner runner;

    RequestTaskComparator(RequestRunner runner) {
        this.runner = runner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTasks((Runnable) lhs, (Runnable) rhs);
    }

    public int compareTasks(Runnable lhs, Runnable rhs) {
        RequestRunner.RequestTask lt = (RequestRunner.RequestTask) lhs;
        RequestRunner.RequestTask rt = (RequestRunner.RequestTask) rhs;

        // A positive result when rhs has the higher ordinal places lhs after it in the queue.
        return rt.request.getPriority().ordinal() - lt.request.getPriority().ordinal();
    }
}
