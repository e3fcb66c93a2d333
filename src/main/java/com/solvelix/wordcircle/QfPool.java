package com.solvelix.wordcircle;

/**
 * Growable LIFO stack of reusable PooledSqIterator objects; pop on an empty pool returns null.
 */
class QfPool
{
	PooledSqIterator[] items;
	int size;
	static PooledSqIterator nullItem;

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

	public final PooledSqIterator pop()
	{
		if (size > 0)
		{
			size-=1;
			PooledSqIterator item = this.items[size];
			this.items[size] = nullItem;
			return item;
		}
		return null;
	}

	public final void push(PooledSqIterator item)
	{
		if (size == StringUtil.getLength(items))
		{
			// Capacity grows 0, 10, 30, 70.
			items = (PooledSqIterator[]) StringUtil.resizeArray(items, size * 2 + 10, PooledSqIterator.class);
		}
		items[size] = item;
		size+=1;
	}

	QfPool()
	{
		items = new PooledSqIterator[0];
		size = 0;
	}
}
