/*
 * Iterator over an ItemList3 from its top element down to index 0, recycled through the static
 * pool3. obtain2 reuses or builds an instance and sets its source and index, and run drops the
 * source and pushes the iterator back.
 */
package com.solvelix.wordcircle;

class StackIterator extends PooledIterator
{
	static StackIteratorPool pool3;

	public static StackIterator obtain2(ItemList3 source)
	{
		StackIterator value = StackIterator.acquire2();
		value.source = source;
		value.index = source.size;
		value.release();
		return value;
	}

	public static StackIterator acquire2()
	{
		StackIterator value;
		if (pool3.isEmpty())
		{
			value = new StackIterator();
			value.init2();
		}
		else
			value = pool3.pop();
		return value;
	}

	@Override
	public final int run()
	{
		source = null;
		pool3.push(this);
		return 0;
	}

	@Override
	public final boolean hasNext()
	{
		if (index > 0)
			return true;
		return false;
	}

	@Override
	public final UnavailableChecker next()
	{
		// The decrement comes first, so with size 3 the calls yield items[2], items[1], then
		// items[0].
		index-=1;
		return source.items[index];
	}

	public final StackIterator init2()
	{
		this.init();
		return this;
	}
}
