/*
 * A stack of TreeEntry items backed by an array, exposing its size and pop.
 */
package com.solvelix.wordcircle;

class ObjectStack5
{
	static TreeEntry emptySlot;
	TreeEntry[] items = new TreeEntry[0];
	int count = 0;

	public final ObjectStack5 self()
	{
		return this;
	}

	public final int size()
	{
		return this.count;
	}

	public final TreeEntry pop()
	{
		// The caller must ensure count is above zero, or the index is negative.
		this.count -= 1;
		var top = this.items[this.count];
		this.items[this.count] = ObjectStack5.emptySlot;
		return top;
	}
}
