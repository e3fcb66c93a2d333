/*
 * Last-in-first-out stack of spare RmIterator objects; pop returns null when the stack is empty.
 */
package com.solvelix.wordcircle;

class RmIteratorPool
{
	RmIterator[] items = new RmIterator[0];

	int size = 0;

	public final boolean isEmpty()
	{
		return size == 0;
	}

	public final RmIterator pop()
	{
		if(size > 0)
		{
			size--;
			RmIterator item = items[size];
			items[size] = empty;
			return item;
		}
		return null;
	}

	public final void push(RmIterator item)
	{
		if(size == ArrayUtil.getLength(items))
			items = (RmIterator[])ArrayUtil.resizeArray(items, (size * 2) + 10, RmIterator.class);
		items[size] = item;
		size++;
	}

	public final RmIteratorPool self() { return this; }

	static RmIterator empty;
}
