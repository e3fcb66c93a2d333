/*
 * Pooled forward iterator over a SortableItemList: obtain takes an instance from pool or builds
 * one and points it at the list from index 0, and run clears the source and returns the instance
 * to pool.
 */
package com.solvelix.wordcircle;

class SortableItemListIterator extends Task2
{
	SortableItemList source = null;

	int index = 0;

	public static SortableItemListIterator obtain(SortableItemList source)
	{
		SortableItemListIterator iter = acquire();
		iter.source = source;
		iter.index = 0;
		iter.release();
		return iter;
	}

	public static SortableItemListIterator acquire()
	{
		SortableItemListIterator obj = null;
		if(pool.isEmpty())
		{
			obj = new SortableItemListIterator();
			obj.init();
		}
		else
		{
			obj = pool.pop();
		}
		return obj;
	}

	@Override
	public int run()
	{
		source = null;
		pool.push(this);
		return 0;
	}

	public final SortableItemListIterator init()
	{
		super.getThis();
		return this;
	}

	public boolean hasNext()
	{
		return index < source.size();
	}

	public SceneNode3 next()
	{
		// Post-increment returns the current item, then advances index.
		return source.items[(index++)];
	}

	static SortableItemListIteratorPool pool;
}
