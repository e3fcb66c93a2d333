package com.solvelix.wordcircle;

class IntPair2 {
	int first = 0;
	int second = 0;

	/**
	 * Returns this so the call can be chained.
	 */
	public final IntPair2 set(int a, int b) {
		this.first = a;
		this.second = b;
		return this;
	}
}
