/*
 * Adds a reset method that calls the inherited self and returns this.
 */
package com.solvelix.wordcircle;

class ResettableStep extends NodeRef
{
	public final ResettableStep reset()
	{
		super.self();
		return this;
	}
}
