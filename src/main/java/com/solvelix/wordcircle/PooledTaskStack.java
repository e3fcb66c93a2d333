/*
 * Array-backed last-in-first-out stack of PooledTask items, with size marking the next free slot;
 * popping an empty stack returns null.
 */
package com.solvelix.wordcircle;

class PooledTaskStack
{
	static PooledTask blank;
	PooledTask[]items;
	int size;

	PooledTaskStack()
	{
		super();
		this.items = new PooledTask[0];
		this.size = 0;
		return;
	}

	public final PooledTaskStack self()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		return size == 0;
	}

	public final PooledTask pop()
	{
		PooledTask item;
		if (size > 0)
		{
			size--;
			item = this.items[size];
			// The popped slot is set to blank so the stack keeps no reference to the task.
			items[size] = blank;
			return item;
		}else
		return null;
	}

	public final void push(PooledTask item)
	{
		// Grow the backing array when it is full.
		if (this.size == StringUtil.getLength(this.items))
		{
			// The new length is 2 × size + 10, so growth runs 0, 10, 30, 70.
			this.items = (PooledTask[])StringUtil.resizeArray(this.items,( (2 * this.size)) + 10,PooledTask.class);
		}
		items[this.size] = item;
		this.size++;
		return;
	}
}
