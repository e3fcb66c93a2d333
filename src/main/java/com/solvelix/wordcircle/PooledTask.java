/*
 * Recycles PooledTask objects through a static pool. obtain takes one from the pool or builds a
 * new one, sets its source and queues it with release. When the queued task runs, it drops its
 * source and pushes itself back onto the pool.
 */
package com.solvelix.wordcircle;

class PooledTask extends Task2
{
	static PooledTaskStack pool;
	RedBlackTree13 source;

	
	public PooledTask()
	{
		source=null;
	}
	
	/**
	 * Requires source to be set, since it calls source.first().
	 */
	public final CharIterator getDescriptor()
	{
		return CharIterator.of( source.first() );
	}

	public final PooledTask init()
	{
		super.getThis();
		return this;
	}

	public static PooledTask obtain( RedBlackTree13 m )
	{
		PooledTask p = acquire();
		p.source = m;
		p.release();
		return p;
	}
	
	public static PooledTask acquire()
	{
		if( PooledTask.pool.isEmpty() )
		{
			PooledTask t;
			t = new PooledTask();
			t.init();
			return t;
		}
		return PooledTask.pool.pop();
	}
	
	@Override
	public final int run()
	{
		source=null;
		PooledTask.pool.push(this);
		return 0;
	}
}
