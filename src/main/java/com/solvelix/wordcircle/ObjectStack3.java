/*
 * Stack of IntervalNode values whose pop returns the top entry and resets its slot to filler;
 * popping an empty stack indexes -1 and throws.
 */
package com.solvelix.wordcircle;

class ObjectStack3
{
	static IntervalNode filler;
	IntervalNode[] elements;
	int size;
	
	ObjectStack3()
	{
		this.elements = new IntervalNode[0];
		this.size = 0;
	}
	
	public final ObjectStack3 asStack() { return this; }
	
	public final int size()
	{
		return this.size;
	}
	
	public final IntervalNode pop()
	{
		this.size = this.size - 1;
		IntervalNode val = this.elements[this.size];
		this.elements[this.size] = ObjectStack3.filler;
		return val;
	}
}
