/*
 * Orders int keys for IntRedBlackTree by subtraction: negative, zero or positive as a is below,
 * equal to or above b.
 */
package com.solvelix.wordcircle;

class IntComparator extends IntRedBlackTree {
	@Override
	public final int compare(int a, int b) {
		return a - b;
	}
	public final IntComparator init() {
		super.self();
		return this;
	}
}
