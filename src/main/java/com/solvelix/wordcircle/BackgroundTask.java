/*
 * Runs doWork once on a fresh thread, with running and result kept volatile so other threads can
 * poll them. start2 is synchronized and does nothing while running is true, and it clears result
 * before each start.
 */
package com.solvelix.wordcircle;

class BackgroundTask implements Runnable {
	// Fields
	volatile boolean running;
	volatile Thread thread;
	volatile Object result;

	// Public Methods
	boolean isRunning() {
		return this.running;
	}

	Object getResult() {
		return this.result;
	}

	void setResult(final Object result2) {
		this.result = result2;
	}

	synchronized void start2() {
		if (!this.running) {
			this.result = null;
			this.running = true;
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	@Override
	public void run() {
		try {
			this.doWork();
		} finally {
			// running clears only after doWork finishes.
			this.running = false;
		}
	}

	// Virtual Methods 
	void doWork() {
		// Subclasses must override this, because the base version throws a NullPointerException.
		throw null;
	}

}
