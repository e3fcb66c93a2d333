/*
 * Growable last-in-first-out stack of StrokeLine items that can also be handed to a Scene factory
 * through obtain. clear, pop and push all keep size equal to the number of filled slots from index
 * zero.
 */
package com.solvelix.wordcircle;

class StrokeLineStack
{
	static StrokeLine blank;
	StrokeLine[]items;
	int size;
	/**
	 * Shared by every instance, so only the first obtain call on any stack goes through
	 * OePool2.
	 */
	static int initialized = 0;

	StrokeLineStack()
	{
		super();
		this.items = new StrokeLine[0];
		this.size = 0;
		return;
	}

	public final StrokeLineStack self()
	{
		return this;
	}

	public final void clear()
	{
		int i;

		// Every live slot is reset to blank before size drops to zero, so cleared items are no
		// longer held.
		for (i = 0; i < size; i++)
		{
			items[i] = blank;
		}
		size = 0;
		return;
	}

	public final boolean isNotEmpty()
	{
		return size > 0;
	}

	public final int getSize()
	{
		return size;
	}

	public final Scene obtain()
	{
		Scene scene;

		if ((initialized) != (0))
		{
			scene = Scene.obtain(this);
		}else
		{
			scene = OePool2.obtain(this);
		}
		// The flag is set after either branch, so from the first call on it stays 1.
		initialized = 1;
		return scene;
	}

	public final StrokeLine pop()
	{
		StrokeLine item;
		if (size > 0)
		{
			size--;
			item = this.items[size];
			items[size] = blank;
			return item;
		}else
		return null;
	}

	public final void push(StrokeLine item)
	{
		// Grow the backing array when it is full.
		if (this.size == StringUtil.getLength(this.items))
		{
			// Capacity goes from 0 to 10, then 30, then 70 as size reaches each limit.
			this.items = (StrokeLine[])StringUtil.resizeArray(this.items,( (2 * this.size)) + 10,StrokeLine.class);
		}
		items[this.size] = item;
		this.size++;
		return;
	}
}
