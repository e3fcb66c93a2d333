package com.solvelix.wordcircle;

/**
 * IntList subclass with a chaining initializer.
 */
class ResettableLayer extends IntList
{	
	/** Calls IntList.clearAll and returns this list. */
	public final ResettableLayer reset()
	{
		// Returning this lets a new list be cleared and assigned in one expression.
		super.clearAll();
		return this;
	}
}
