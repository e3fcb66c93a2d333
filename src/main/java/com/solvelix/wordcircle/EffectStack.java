/*
 * Keeps a last-in, first-out stack of PooledIterator values in an array; push enlarges the array
 * when it is full, and pop overwrites the vacated slot with nullItem before returning the top
 * item.
 */
package com.solvelix.wordcircle;

class EffectStack
{
	static PooledIterator nullItem;
	PooledIterator[] items;
	int size;
	
	public EffectStack()
	{
		items = new PooledIterator[0];
		size=0;
	}
	public final boolean isEmpty()
	{
		return size==0;
	}
	
	public final void push( PooledIterator item )
	{
		if( size==StringUtil.getLength(items) )
		{
			// The capacity grows to size*2+10, so the first push onto the empty array allocates
			// ten slots.
			items = (PooledIterator[])StringUtil.resizeArray(items,size*2+10,PooledIterator.class);
		}
		items[size++]=item;
	}
	
	public final PooledIterator pop()
	{
		if( size>0 )
		{
			--size;
			PooledIterator returned = items[size];
			items[size]=EffectStack.nullItem;
			return returned;
		}
		// Popping an empty stack returns null instead of throwing.
		return null;
	}
	
	public final EffectStack getThis()
	{
		return this;
	}
}
