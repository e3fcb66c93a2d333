/*
 * Growable last-in-first-out stack of ArrayIterator objects in an array, where size counts the
 * live slots from index zero and pop on an empty stack returns null.
 */
package com.solvelix.wordcircle;

class ArrayIteratorStack
{
	static ArrayIterator blank;
	ArrayIterator[]items;
	int size;

	ArrayIteratorStack()
	{
		super();
		this.items = new ArrayIterator[0];
		this.size = 0;
		return;
	}

	public final ArrayIteratorStack self()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		return size == 0;
	}

	public final ArrayIterator pop()
	{
		ArrayIterator item;
		if (size > 0)
		{
			size--;
			item = this.items[size];
			// The vacated slot is overwritten with blank so the array no longer refers to the
			// popped item.
			items[size] = blank;
			return item;
		}else
		return null;
	}

	public final void push(ArrayIterator item)
	{
		// Grow the backing array when it is full.
		if (this.size == StringUtil.getLength(this.items))
		{
			// New capacity is 2 × size + 10, so an empty stack grows to 10, then 30, then 70.
			this.items = (ArrayIterator[])StringUtil.resizeArray(this.items,( (2 * this.size)) + 10,ArrayIterator.class);
		}
		items[this.size] = item;
		this.size++;
		return;
	}
}
