/*
 * Growable LIFO stack of ReverseItemIterator objects on an array; pop returns null when empty and
 * clears the freed slot with the shared blank value.
 */
package com.solvelix.wordcircle;

class ReverseItemIteratorStack
{
	static ReverseItemIterator blank;

	ReverseItemIterator[] items = new ReverseItemIterator[0];
	int size = 0;

	public final ReverseItemIteratorStack self()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		return this.size == 0;
	}

	public final ReverseItemIterator pop()
	{
		if (this.size > 0)
		{
			this.size -= 1;
			ReverseItemIterator a = this.items[this.size];
			this.items[this.size] = blank;
			return a;
		}
		else
		{
			return null;
		}
	}

	public final void push(ReverseItemIterator a)
	{
		if (this.size == StringUtil.getLength(this.items))
		{
			// Capacity grows to size*2+10, so 0 slots become 10, then 30, then 70.
			this.items = (ReverseItemIterator[]) StringUtil.resizeArray(this.items, this.size * 2 + 10, ReverseItemIterator.class);
		}
		this.items[this.size] = a;
		this.size += 1;
	}
}
