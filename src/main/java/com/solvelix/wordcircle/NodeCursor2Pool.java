/*
 * Stack of spare NodeCursor2 objects: push appends on top, and pop takes from the top, returning
 * null when empty.
 */
package com.solvelix.wordcircle;

class NodeCursor2Pool
{
	NodeCursor2[] items = new NodeCursor2[0];

	int size = 0;

	public final NodeCursor2Pool self() { return this; }

	public final boolean isEmpty()
	{
		return size == 0;
	}

	public final NodeCursor2 pop()
	{
		if(size > 0)
		{
			size--;
			NodeCursor2 item = items[size];
			items[size] = empty;
			return item;
		}
		return null;
	}

	public final void push(NodeCursor2 item)
	{
		if(size == ArrayUtil.getLength(items))
			items = (NodeCursor2[])ArrayUtil.resizeArray(items, (size * 2) + 10, NodeCursor2.class);
		items[size] = item;
		size++;
	}

	static NodeCursor2 empty;
}
