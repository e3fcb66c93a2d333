/*
 * Keeps a last-in, first-out stack of QueuedEvent values in an array; push grows the array to
 * size*2+10 when full, and pop returns null when empty.
 */
package com.solvelix.wordcircle;

class TileStack
{
	QueuedEvent[] items;
	int size;
	static QueuedEvent nullItem;

	
	public TileStack()
	{
		items = new QueuedEvent[0];
		size=0;
	}
	
	public final boolean isEmpty()
	{
		return size==0;
	}
	
	public final void push( QueuedEvent item )
	{
		if( size==StringUtil.getLength(items) )
		{
			items = (QueuedEvent[])StringUtil.resizeArray(items,size*2+10,QueuedEvent.class);
		}
		items[size++]=item;
	}
	
	public final QueuedEvent pop()
	{
		if( size>0 )
		{
			--size;
			QueuedEvent returned = items[size];
			// Overwrites the vacated slot with the shared nullItem.
			items[size]=TileStack.nullItem;
			return returned;
		}
		return null;
	}
	
	public final TileStack getThis()
	{
		return this;
	}
}
