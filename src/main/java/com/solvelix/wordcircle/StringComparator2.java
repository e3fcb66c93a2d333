/*
 * Orders trees by natural String order through compare; reset prepares the base class's node pool
 * and returns this.
 */
package com.solvelix.wordcircle;

class StringComparator2 extends RedBlackTree17 {
	@Override
	public final int compare(String left, String right) {
		return left.compareTo(right);
	}

	public final StringComparator2 reset() {
		super.ensurePool();
		return this;
	}
}
