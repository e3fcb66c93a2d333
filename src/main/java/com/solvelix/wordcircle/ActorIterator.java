/*
 * Pooled iterator that walks a HandleList of actors from its end toward index zero. obtain takes
 * an instance from the shared pool, or builds one, and points it at a list; run drops the list and
 * pushes the instance back for reuse.
 */
package com.solvelix.wordcircle;

class ActorIterator extends BaseIterator
{
	static ActorIteratorPool pool;

	ActorIterator()
	{
		super();
		return;
	}

	public static ActorIterator obtain(HandleList actors1)
	{
		ActorIterator iterator;

		iterator = ActorIterator.fromPool();
		iterator.list = actors1;
		// Starting at count means the first next call reads items[count - 1]; an empty list gives
		// hasNext false at once.
		iterator.position = actors1.count;
		iterator.release();
		return iterator;
	}

	public static ActorIterator fromPool()
	{
		ActorIterator iterator;
		if (ActorIterator.pool.isEmpty())
		{
			iterator = new ActorIterator();
			iterator.init();
		}else
		{
			iterator = ActorIterator.pool.pop();
		}
		return iterator;
	}

	@Override
	public final int run()
	{
		// Clearing the list before pooling stops an idle iterator from keeping the list reachable.
		this.list = null;
		ActorIterator.pool.push(this);
		return 0;
	}

	// Iterates from the last element down to the first.
	@Override
	public final boolean hasNext()
	{
		return this.position > 0;
	}

	@Override
	public final Actor next()
	{
		Actor actor;
		actor = list.items[--this.position];
		return actor;
	}

	public final ActorIterator init()
	{
		super.setUp();
		return this;
	}
}
