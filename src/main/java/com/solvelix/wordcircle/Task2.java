/*
 * Queues tasks on a shared static stack with release; drainQueue pops and runs them, newest first,
 * until the stack is empty.
 */
package com.solvelix.wordcircle;

class Task2
{
	static TaskStack queue;
	
	public int run()
	{
		return 0;
	}
	
	public static int drainQueue()
	{
		while( !queue.isEmpty() )
		{
			queue.pop().run();
		}
		return 0;
	}
	
	public final int release()
	{
		queue.push(this);
		return 0;
	}

	public final Task2 getThis()
	{
		return this;
	}

}
