/*
 * A plain class whose only method returns the instance it is called on.
 */
package com.solvelix.wordcircle;

class Chainable3
{
	public final Chainable3 getThis()
	{
		return this;
	}
}
