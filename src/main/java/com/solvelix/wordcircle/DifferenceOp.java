/*
 * Red-black tree variant whose int keys are ordered by their plain difference.
 */
package com.solvelix.wordcircle;

class DifferenceOp extends RedBlackTree3
{

	public final DifferenceOp reset() {
		super.self();
		return this;
	}

	@Override
	public final int compareKeys(int key1, int key2) {
		return key1 - key2;
	}
};
