/*
 * Orders tasks in the request pool's priority queue by their request's thread mode, so a task
 * whose mode has the higher ordinal leaves the queue first; every item compared must be a
 * RequestRunner.RequestTask or the casts fail.
 */
package com.obroria.core.request;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class PriorityComparator implements Comparator {

	final RequestRunner requestRunner;

	PriorityComparator(RequestRunner requestRunner) {
		this.requestRunner = requestRunner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePriority((Runnable) lhs, (Runnable) rhs);
	}

	public int comparePriority(Runnable lhs, Runnable rhs) {
		RequestRunner.RequestTask lhsCallable = (RequestRunner.RequestTask) lhs;
		HttpRequest lhsRequest = lhsCallable.request;
		RequestRunner.RequestTask rhsCallable = (RequestRunner.RequestTask) rhs;
		HttpRequest rhsRequest = rhsCallable.request;
		// Example: ordinals 2 for lhs and 0 for rhs give 0 - 2 = -2, so lhs counts as smaller and
		// is taken first.
		return rhsRequest.getThreadMode().ordinal() - lhsRequest.getThreadMode().ordinal();
	}
}
