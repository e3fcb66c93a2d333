package com.solvelix.wordcircle;

/**
 * Placeholder object with identity-only methods.
 */
class EmptyChainB
{    
	/** Returns this instance. */
	public final EmptyChainB self()
	{
		// Returns the same instance so creation can be written as new EmptyChainB().self().
		return this;
	}
}
