package com.solvelix.wordcircle;

/**
 * Placeholder object with identity-only methods.
 */
class EmptyChainA
{
    /** Returns this instance. */
	public final EmptyChainA self()
	{
		// Returns the same instance so creation can be written as new EmptyChainA().self().
		return this;
	}
}
