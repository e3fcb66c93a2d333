/*
 * Orders TreeMap keys by String.compareTo, by UTF-16 code units.
 */
package com.solvelix.wordcircle;

// String-keyed tree ordered by String.compareTo
class StringOrder extends TreeMap
{
	@Override
	public final int compare(String a, String b)
	{
		return a.compareTo(b);
	}

	public final StringOrder initialize()
	{
		// Calls the base ensurePool before returning this.
		super.ensurePool();
		return this;
	}
}
