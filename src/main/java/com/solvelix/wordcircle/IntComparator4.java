/*
 * Compares ints by subtraction for the inherited tree; for example, compare(3, 7) returns -4.
 */
package com.solvelix.wordcircle;

class IntComparator4 extends RedBlackTree4 {

	@Override
	public final int compare(int lhs, int rhs) {
		return lhs-rhs;
	}

	public final IntComparator4 prepare() {
		// Turns on node pooling in the base tree; prepare returns this so it can be chained after
		// construction.
		super.enablePool(); 
		return this;
	}
}
