/*
 * push grows the array to twice its item count plus ten when it is full. pop writes nullItem into
 * the slot it empties, and because nullItem is never assigned here it stays null.
 */
package com.solvelix.wordcircle;

/**
 * Growable LIFO stack of reusable PooledBeanIterator objects; pop on an empty pool returns null.
 */
class QfPool
{
	PooledBeanIterator[] items;
	int size;
	static PooledBeanIterator nullItem;

	public final QfPool instance()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		if (size == 0)
			return true;
		return false;
	}

	public final PooledBeanIterator pop()
	{
		if (size > 0)
		{
			size-=1;
			PooledBeanIterator item = this.items[size];
			this.items[size] = nullItem;
			return item;
		}
		return null;
	}

	public final void push(PooledBeanIterator item)
	{
		if (size == StringUtil.getLength(items))
		{
			// For example, an array that is full at 10 items is replaced by a request for 30
			// slots.
			items = (PooledBeanIterator[]) StringUtil.resizeArray(items, size * 2 + 10, PooledBeanIterator.class);
		}
		items[size] = item;
		size+=1;
	}

	QfPool()
	{
		items = new PooledBeanIterator[0];
		size = 0;
	}
}
