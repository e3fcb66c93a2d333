/*
 * Growable stack of PooledValue items, last in first out; size counts the filled slots from zero
 * and pop returns null when there are none.
 */
package com.solvelix.wordcircle;

class PooledValueStack
{
	static PooledValue blank;
	PooledValue[]items;
	int size;

	PooledValueStack()
	{
		super();
		this.items = new PooledValue[0];
		this.size = 0;
		return;
	}

	public final PooledValueStack self()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		return size == 0;
	}

	public final PooledValue pop()
	{
		PooledValue item;
		if (size > 0)
		{
			size--;
			item = this.items[size];
			// Overwriting the slot with blank leaves the array holding no reference to the value
			// just returned.
			items[size] = blank;
			return item;
		}else
		return null;
	}

	public final void push(PooledValue item)
	{
		// Grow the backing array when it is full.
		if (this.size == StringUtil.getLength(this.items))
		{
			// When full, the array is resized to 2 × size + 10: 10, then 30, then 70.
			this.items = (PooledValue[])StringUtil.resizeArray(this.items,( (2 * this.size)) + 10,PooledValue.class);
		}
		items[this.size] = item;
		this.size++;
		return;
	}
}
