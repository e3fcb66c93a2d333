/*
 * Growable LIFO stack of IntervalNode2; pop returns the top item and overwrites its slot with the
 * static spare.
 */
package com.solvelix.wordcircle;

class ObjectStack10
{
	IntervalNode2[] items;
	int size = 0;
	static IntervalNode2 spare;
	ObjectStack10()
	{
		this.items = new IntervalNode2[0];
	}
	public final int size()
	{
		return size;
	}
	public final IntervalNode2 pop()
	{
		IntervalNode2 ret;
		// Callers must check size() first, since pop does no empty check.
		--size;
		ret = items[size];
		items[size] = spare;
		return ret;
	}
	public final void push(IntervalNode2 arg)
	{
		if (size == StringUtil.getLength(items))
		{
			items = (IntervalNode2[])StringUtil.resizeArray(items, 2*size+10, IntervalNode2.class);
		}
		items[size] = arg;
		++size;
	}
	public final ObjectStack10 self()
	{
		return this;
	}
}
