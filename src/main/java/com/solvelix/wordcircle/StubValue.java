/*
 * getValue always throws a NullPointerException instead of returning a value.
 */
package com.solvelix.wordcircle;

class StubValue
{
	public final int getValue()
	{
		throw null;
	}
}
