/*
 * A growable array list of WeightedBanner items. clear overwrites the used slots with nullItem and
 * resets the size. createIterator gets its first iterator from IdIteratorFactory and every later
 * one from IdIterator.obtain.
 */
package com.solvelix.wordcircle;

class XiList
{
	WeightedBanner[] items;
	int size;
	static WeightedBanner nullItem;
	static int useCount;
	
	public XiList()
	{
		items = new WeightedBanner[0];
		size=0;
	}
	
	public final void clear()
	{
		for( int i=0;i<size;i++)
		{
			items[i]=XiList.nullItem;
		}
		size=0;
	}
	
	public final int size()
	{
		return size;
	}
	
	public final IdIterator createIterator()
	{
		IdIterator i;
		if( XiList.useCount!=0 )
		{
			i = IdIterator.obtain( this );
		} else
		{
			i = IdIteratorFactory.create( this );
		}
		// useCount is only ever set to 1 here, so the factory path runs just once.
		XiList.useCount=1;
		return i;
	}
	
	public final void add( WeightedBanner item )
	{
		if( size==StringUtil.getLength(items) )
		{
			items = (WeightedBanner[])StringUtil.resizeArray( items, size * 2 + 10, WeightedBanner.class );
		}
		items[size++]=item;
	}
	
	public final XiList getThis()
	{
		return this;
	}
}
