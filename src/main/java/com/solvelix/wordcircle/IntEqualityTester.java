/*
 * IntStack variant whose equality test compares two ints by plain value.
 */
package com.solvelix.wordcircle;

class IntEqualityTester extends IntStack {
	public final IntEqualityTester reset() {
		super.init();
		return this;
	}

	@Override
	public final boolean valuesEqual(int left, int right) {
		return left == right;
	}
}
