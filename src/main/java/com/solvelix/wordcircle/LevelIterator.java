/*
 * Pooled iterator over the Level items of an AjPool, front to back. obtain takes an instance from
 * the shared pool, or builds one, binds the batch and resets index; run drops the batch and
 * returns the instance to the pool.
 */
package com.solvelix.wordcircle;

class LevelIterator extends Task2
{
	static ObjectPool3 pool;
	AjPool batch;
	int index;

	LevelIterator()
	{
		super();
		this.batch = null;
		this.index = 0;
		return;
	}

	public static LevelIterator obtain(AjPool batch1)
	{
		LevelIterator iterator;

		iterator = LevelIterator.fromPool();
		iterator.batch = batch1;
		// run does not reset index, so a pooled instance keeps its old position until this line
		// resets it.
		iterator.index = 0;
		iterator.release();
		return iterator;
	}

	public static LevelIterator fromPool()
	{
		LevelIterator iterator;
		if (LevelIterator.pool.isEmpty())
		{
			iterator = new LevelIterator();
			iterator.init();
		}else
		{
			iterator = LevelIterator.pool.pop();
		}
		return iterator;
	}

	@Override
	public int run()
	{
		this.batch = null;
		LevelIterator.pool.push(this);
		return 0;
	}

	public final LevelIterator init()
	{
		super.getThis();
		return this;
	}

	public boolean hasNext()
	{
		return this.index < batch.size();
	}

	public Level next()
	{
		Level level;
		level = batch.items[this.index++];
		return level;
	}
}
