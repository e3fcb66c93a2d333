package com.solvelix.wordcircle;

/**
 * Object pool that reuses ReverseX4Iterator instances to reduce garbage collection.
 */
class ReverseX4IteratorPool 
{
	/** Array backing the stack of pooled iterators. */
	ReverseX4Iterator[] items;
	
	/** Current number of pooled iterators. */
	int size;
	
	/** Placeholder value written into freed array slots. */
	static ReverseX4Iterator fillValue;
	
	/** Creates an empty pool. */
	ReverseX4IteratorPool()
	{
		this.items = new ReverseX4Iterator[0];
		this.size = 0;
	}
	
	/**  Returns this pool so the factory can be reused. */
	public final ReverseX4IteratorPool self()
	{
		return this;
	}
	
	/** Returns true when the pool has no reusable iterators left. */
	public final boolean isEmpty()
	{
		return (size == 0);
	}
	
	/** Removes and returns the most recently recycled iterator, or null when empty. */
	public final ReverseX4Iterator pop()
	{
		ReverseX4Iterator item = null;
		if(size > 0) 
		{
			size--;
			item = items[size];
			// The freed slot gets fillValue (null unless assigned), so the array no longer
			// references the returned iterator.
			items[size] = fillValue;
		}

		return item;
	}
	
	/** Stores an iterator for later reuse, growing the array when full. */
	public final void push(ReverseX4Iterator item)
	{
		if(size == StringUtil.getLength(items))
		{
			// Capacity grows to size * 2 + 10, so 0, then 10, 30, 70.
			items = (ReverseX4Iterator[])StringUtil.resizeArray(items, size * 2 + 10, ReverseX4Iterator.class);
		}

		items[size] = item;
		size++;
	}
}
