/*
 * Mutable pair of ints; set overwrites both and returns this for chaining.
 */
package com.solvelix.wordcircle;

class IntPair2 {
	int x = 0;
	int y = 0;

	public final IntPair2 set(int a, int b) {
		this.x = a;
		this.y = b;
		return this;
	}
}
