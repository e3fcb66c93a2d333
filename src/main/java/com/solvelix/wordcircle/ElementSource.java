/*
 * Declares indexed access to PairCallback elements plus an element count.
 */
package com.solvelix.wordcircle;

class ElementSource
{
	public final PairCallback elementAt(int at)
	{
		throw null;
	}
	public final int count()
	{
		throw null;
	}
}
