/*
 * Declares a single final count method that returns an int.
 */
package com.solvelix.wordcircle;

class CountProvider
{
	public final int count()
	{
		throw null;
	}
}
