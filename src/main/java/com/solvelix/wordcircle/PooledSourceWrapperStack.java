/*
 * Growable LIFO stack of PooledSourceWrapper objects on an array; pop returns null when empty and
 * overwrites the vacated slot with the shared blank value.
 */
package com.solvelix.wordcircle;

class PooledSourceWrapperStack
{
	static PooledSourceWrapper blank;

	PooledSourceWrapper[] items = new PooledSourceWrapper[0];
	int size = 0;

	public final boolean isEmpty()
	{
		return this.size == 0;
	}

	public final PooledSourceWrapper pop()
	{
		if (this.size > 0)
		{
			this.size -= 1;
			PooledSourceWrapper a = this.items[this.size];
			this.items[this.size] = blank;
			return a;
		}
		else
		{
			return null;
		}
	}

	public final void push(PooledSourceWrapper a)
	{
		if (this.size == StringUtil.getLength(this.items))
		{
			// Capacity grows to size*2+10, so 0 slots become 10, then 30, then 70.
			this.items = (PooledSourceWrapper[]) StringUtil.resizeArray(this.items, this.size * 2 + 10, PooledSourceWrapper.class);
		}
		this.items[this.size] = a;
		this.size += 1;
	}

	public final PooledSourceWrapperStack self()
	{
		return this;
	}
}
