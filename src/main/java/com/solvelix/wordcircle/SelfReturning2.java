/*
 * Plain class whose only method returns the receiver, allowing construction to chain into self().
 */
package com.solvelix.wordcircle;

class SelfReturning2
{

	public final SelfReturning2 self()
	{
		return this;
	}
}
