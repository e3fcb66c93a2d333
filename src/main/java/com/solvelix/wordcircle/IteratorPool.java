package com.solvelix.wordcircle;

/**
 * Object pool that reuses NodeIterator instances to reduce garbage collection.
 */
class IteratorPool
{
	/** Array backing the stack of pooled iterators. */
	NodeIterator[] items;
	
	/** Current number of pooled iterators. */
	int size;
	
	/** Placeholder value written into freed array slots. */
	static NodeIterator fillValue;
	
	/** Creates an empty pool. */
	IteratorPool()
	{
		this.items = new NodeIterator[0];
		this.size = 0;
	}
	
	/**  Returns this pool so the factory can be reused. */
	public final IteratorPool self()
	{
		return this;
	}
	
	/** Returns true when the pool has no reusable iterators left. */
	public final boolean isEmpty()
	{
		return (size == 0);
	}
	
	/** Removes and returns the most recently recycled iterator, or null when empty. */
	public final NodeIterator pop()
	{
		NodeIterator item = null;

		if(size > 0) 
		{
			// The freed slot gets fillValue (null unless assigned), so the array no longer
			// references the returned iterator.
			item = items[--size];
			items[size] = fillValue;
		}
	
		return item;
	}
	
	/** Stores an iterator for later reuse, growing the array when full. */
	public final void push(NodeIterator item)
	{
		if(size == StringUtil.getLength(items))
		{
			// Capacity grows to size * 2 + 10, so 0, then 10, 30, 70.
			items = (NodeIterator[])StringUtil.resizeArray(items, size * 2 + 10, NodeIterator.class);
		}

		items[size] = item;
		size++;
	}

}
