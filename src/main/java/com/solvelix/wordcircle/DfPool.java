/*
 * LIFO stack of ListIterator objects over a growable array: pop returns the top item, clears its
 * slot with nullItem, and gives null when the stack is empty.
 */
package com.solvelix.wordcircle;

class DfPool
{
	ListIterator[] items;
	int size;
	static ListIterator nullItem;

	public final boolean isEmpty()
	{
		if (size == 0)
			return true;
		return false;
	}

	public final ListIterator pop()
	{
		if (size > 0)
		{
			size-=1;
			ListIterator value = this.items[size];
			this.items[size] = nullItem;
			return value;
		}
		return null;
	}

	public final void push(ListIterator value)
	{
		if (size == StringUtil.getLength(items))
		{
			// The requested capacity is size * 2 + 10, so the first push asks for 10 slots.
			items = (ListIterator[]) StringUtil.resizeArray(items, size * 2 + 10, ListIterator.class);
		}
		items[size] = value;
		size+=1;
	}

	public final DfPool instance()
	{
		return this;
	}

	DfPool()
	{
		items = new ListIterator[0];
		size = 0;
	}
}
