/*
 * LIFO stack of PooledCommand objects: push appends at index size and grows the array first if it
 * is full, and pop returns the last pushed item, or null when size is 0.
 */
package com.solvelix.wordcircle;

class H8Pool
{
	PooledCommand[] items;
	int size;
	static PooledCommand nullItem;

	public final H8Pool instance()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		if (size == 0)
			return true;
		return false;
	}

	public final PooledCommand pop()
	{
		if (size > 0)
		{
			size-=1;
			PooledCommand r = this.items[size];
			this.items[size] = nullItem;
			return r;
		}
		return null;
	}

	public final void push(PooledCommand r)
	{
		if (size == StringUtil.getLength(items))
		{
			// The new length is size * 2 + 10, so a full array of 10 items is replaced by one of
			// 30.
			items = (PooledCommand[]) StringUtil.resizeArray(items, size * 2 + 10, PooledCommand.class);
		}
		items[size] = r;
		size+=1;
	}

	H8Pool()
	{
		items = new PooledCommand[0];
		size = 0;
	}
}
