/*
 * Keeps a last-in, first-out stack of PooledCursor values in an array; push grows the array to
 * size*2+10 when it is full, and pop returns null on an empty stack.
 */
package com.solvelix.wordcircle;

class JStack
{
	PooledCursor[] items;
	int size;
	static PooledCursor nullItem;
	
	public JStack()
	{
		items = new PooledCursor[0];
		size=0;
	}
	
	public final boolean isEmpty()
	{
		return size==0;
	}
	
	public final void push( PooledCursor item )
	{
		if( size==StringUtil.getLength(items) )
		{
			items = (PooledCursor[])StringUtil.resizeArray( items, size * 2 + 10, PooledCursor.class );
		}
		items[size++]=item;
	}
	
	public final PooledCursor pop()
	{
		if( size>0 )
		{
			--size;
			PooledCursor returned;
			
			returned=items[size];
			// Overwrites the popped slot with the shared nullItem.
			items[size]=JStack.nullItem;
			return returned;
		}
		return null;
	}
	
	public final JStack getThis()
	{
		return this;
	}
}
