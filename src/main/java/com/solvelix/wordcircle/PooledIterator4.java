/*
 * Reverse iterator over a SortableItemList's items, recycled through the static pool16.
 */
package com.solvelix.wordcircle;

class PooledIterator4 extends TaIterator
{
	static ObjectPool7 pool16;

	public final PooledIterator4 init10()
	{
		super.getThis();
		return this;
	}
	
	public static PooledIterator4 obtain10(SortableItemList list)
	{
		PooledIterator4 iter = acquire10();
		iter.source = list;
		// Starting at count makes next return items[count-1] first and items[0] last.
		iter.index = list.count;
		iter.release();
		return iter;
	}
	
	public static PooledIterator4 acquire10()
	{
		PooledIterator4 iter;
		// pool16 is read without a null check, so it must be assigned before the first call.
		if (pool16.isEmpty())
		{
			iter = new PooledIterator4();
			iter.init10();
		}
		else
		{
			iter = pool16.pop();
		}
		return iter;
	}
	
	@Override
	public final int run()
	{
		// Clears source so a pooled iterator does not keep the list; do not use it after run.
		this.source = null;
		pool16.push(this);
		return 0;
	}
	
	@Override
	public final boolean hasNext()
	{
		// index counts down to 0, the first element.
		return this.index > 0;
	}
	
	@Override
	public final SceneNode3 next()
	{
		this.index--;
		return this.source.items[this.index];
	}
}
