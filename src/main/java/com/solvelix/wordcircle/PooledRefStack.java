/*
 * Last-in-first-out stack of PooledRef values in a growable array; size is both the count and the
 * next free slot, and pop on an empty stack gives null.
 */
package com.solvelix.wordcircle;

class PooledRefStack
{
	static PooledRef blank;
	PooledRef[]items;
	int size;

	PooledRefStack()
	{
		super();
		this.items = new PooledRef[0];
		this.size = 0;
		return;
	}

	public final PooledRefStack self()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		return size == 0;
	}

	public final PooledRef pop()
	{
		PooledRef item;
		if (size > 0)
		{
			size--;
			item = this.items[size];
			// Writing blank into the freed slot removes the stack's reference to the returned
			// item.
			items[size] = blank;
			return item;
		}else
		return null;
	}

	public final void push(PooledRef item)
	{
		// Grow the backing array when it is full.
		if (this.size == StringUtil.getLength(this.items))
		{
			// Capacity rises to 2 × size + 10, giving 10, 30, 70 as each limit is reached.
			this.items = (PooledRef[])StringUtil.resizeArray(this.items,( (2 * this.size)) + 10,PooledRef.class);
		}
		items[this.size] = item;
		this.size++;
		return;
	}
}
