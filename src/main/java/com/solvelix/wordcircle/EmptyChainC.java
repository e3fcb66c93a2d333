package com.solvelix.wordcircle;

/**
 * Placeholder object with identity-only methods.
 */
class EmptyChainC
{		
	/** Returns this instance. */
	public final EmptyChainC self()
	{
		// Returns the same instance so creation can be written as new EmptyChainC().self().
		return this;
	}
}
