/*
 * LIFO stack of NodeCursorPool objects over an array that push enlarges when it is full; pop hands
 * back the most recent item and resets its slot to nullItem, or returns null if the stack is
 * empty.
 */
package com.solvelix.wordcircle;

class JgPool
{
	NodeCursorPool[] items;
	int size;
	static NodeCursorPool nullItem;

	public final boolean isEmpty()
	{
		if (size == 0)
			return true;
		return false;
	}

	public final NodeCursorPool pop()
	{
		if (size > 0)
		{
			size-=1;
			NodeCursorPool value = this.items[size];
			this.items[size] = nullItem;
			return value;
		}
		return null;
	}

	public final void push(NodeCursorPool value)
	{
		if (size == StringUtil.getLength(items))
		{
			// Grows to size * 2 + 10 slots, for example from 30 to 70.
			items = (NodeCursorPool[]) StringUtil.resizeArray(items, size * 2 + 10, NodeCursorPool.class);
		}
		items[size] = value;
		size+=1;
	}

	public final JgPool instance()
	{
		return this;
	}

	JgPool()
	{
		items = new NodeCursorPool[0];
		size = 0;
	}
}
