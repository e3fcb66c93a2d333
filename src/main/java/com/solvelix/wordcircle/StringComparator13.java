/*
 * Orders String keys by String.compareTo, which is case-sensitive, for a RedBlackTreeMap subclass.
 */
package com.solvelix.wordcircle;

class StringComparator13 extends RedBlackTreeMap
{

	@Override
	public final int compare(String a, String b)
	{
		return a.compareTo(b);
	}

	public final StringComparator13 init()
	{
		super.enableIfDebug();
		return this;
	}
}
