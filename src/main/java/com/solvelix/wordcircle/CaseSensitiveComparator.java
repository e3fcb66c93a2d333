/*
 * Compares strings with String.compareTo, so order follows UTF-16 code units and is
 * case-sensitive.
 */
package com.solvelix.wordcircle;

class CaseSensitiveComparator extends NodeCollection
{
	@Override
	public final int compare(String a, String b)
	{
		return a.compareTo(b);
	}
	public final CaseSensitiveComparator reset()
	{
		super.self();
		return this;
	}
}
