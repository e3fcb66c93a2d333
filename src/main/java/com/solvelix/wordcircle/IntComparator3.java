/*
 * Compares int keys as a - b for a RedBlackTree15 subclass.
 */
package com.solvelix.wordcircle;

class IntComparator3 extends RedBlackTree15
{

	public final IntComparator3 init()
	{
		super.finish();
		return this;
	}

	@Override
	public final int compare(int a, int b)
	{
		return a - b;
	}
}
