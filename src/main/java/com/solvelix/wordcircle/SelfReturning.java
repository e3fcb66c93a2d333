/*
 * Holder class whose single method, self, returns the same instance for chained calls.
 */
package com.solvelix.wordcircle;

class SelfReturning
{

	public final SelfReturning self()
	{
		return this;
	}
}
