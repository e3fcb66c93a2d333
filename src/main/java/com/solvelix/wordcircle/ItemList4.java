/*
 * Holds TextSource values in a growable array with a separate count: add appends, set writes at
 * any non-negative index and extends the count, and get returns null outside the filled range.
 */
package com.solvelix.wordcircle;

class ItemList4
{
	TextSource[] items;
	int count;
	
	public ItemList4()
	{
		items = new TextSource[0];
		count=0;
	}
	
	public final int size()
	{
		return count;
	}
	
	public final void add( TextSource value )
	{
		if( count==StringUtil.getLength(items) )
		{
			items = (TextSource[])StringUtil.resizeArray( items, count * 2 + 10, TextSource.class );
		}
		items[count++]=value;
	}
	
	public final void set( int index, TextSource value )
	{
		if( index<0 )
		{
			return;
		}
		if( index>=StringUtil.getLength(items) )
		{
			// Growing to index*2+10 makes room for the index; index 5 on an empty array gives
			// length 20.
			items = (TextSource[])StringUtil.resizeArray( items, index * 2 + 10, TextSource.class );
		}
		if( index>=count )
		{
			count=index+1;
		}
		items[index]=value;
	}
	
	public final TextSource get( int index )
	{
		if( index<0||index>=count )
		{
			return null;
		}
		return items[index];
	}
	
	public final ItemList4 getThis()
	{
		return this;
	}
}
