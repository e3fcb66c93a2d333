/*
 * Pooled iterator that walks a FrameList's items from last to first, starting at its count; run
 * clears the source and pushes the instance onto pool4, where acquire3 takes it for reuse.
 */
package com.solvelix.wordcircle;

class FrameListReverseIterator extends PooledIterator2
{
	public static FrameListReverseIterator obtain3(FrameList arg)
	{
		FrameListReverseIterator instance = acquire3();
		instance.source = arg;
		instance.index = arg.count;
		instance.release();
		return instance;
	}

	public static FrameListReverseIterator acquire3()
	{
		FrameListReverseIterator instance = null;
		if(pool4.isEmpty())
		{
			instance = new FrameListReverseIterator();
			instance.init3();
		}
		else
		{
			instance = pool4.pop();
		}
		return instance;
	}

	@Override
	public final int run()
	{
		source = null;
		pool4.push(this);
		return 0;
	}

	@Override
	public final boolean hasNext()
	{
		return index > 0;
	}

	@Override
	public final Condition next()
	{
		// Pre-decrement: with count 3, next returns items 2, 1, then 0, and hasNext then turns
		// false.
		return source.items[(--index)];
	}

	public final FrameListReverseIterator init3()
	{
		super.init();
		return this;
	}

	static FrameListReverseIteratorPool pool4;
}
