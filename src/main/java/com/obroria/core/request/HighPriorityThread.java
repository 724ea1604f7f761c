/*
 * Runs one request on its own thread outside the pool, raising the owner's spawned-thread count
 * while it runs.
 */
package com.obroria.core.request;

class HighPriorityThread extends Thread {
	final HttpRequest request;
	final RequestRunner owner;

	HighPriorityThread(RequestRunner owner, HttpRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		owner.spawnedCount++;
		owner.performRequest(request);
		owner.spawnedCount--;
	}
}
