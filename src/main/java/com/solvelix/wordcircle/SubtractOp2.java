/*
 * IntTreeMap that orders ints by a - b; for example, compare(5, 3) = 2.
 */
package com.solvelix.wordcircle;

class SubtractOp2 extends IntTreeMap
{

	@Override
	public final int compare(int a, int b) {
		return a - b;
	}

	public final SubtractOp2 reset() {
		self();
		return this;
	}

}
