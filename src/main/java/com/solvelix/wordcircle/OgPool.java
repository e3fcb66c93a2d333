/*
 * LIFO stack of CharIterator objects: pop returns the item pushed last and clears its array slot
 * with nullItem, or returns null when the stack is empty.
 */
package com.solvelix.wordcircle;

class OgPool
{
	CharIterator[] items;
	int size;
	static CharIterator nullItem;

	public final OgPool instance()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		if (size == 0)
			return true;
		return false;
	}

	public final CharIterator pop()
	{
		if (size > 0)
		{
			size-=1;
			CharIterator value = this.items[size];
			this.items[size] = nullItem;
			return value;
		}
		return null;
	}

	public final void push(CharIterator value)
	{
		if (size == StringUtil.getLength(items))
		{
			// A full array is replaced by one sized size * 2 + 10, so the first push grows it from
			// 0 to 10.
			items = (CharIterator[]) StringUtil.resizeArray(items, size * 2 + 10, CharIterator.class);
		}
		items[size] = value;
		size+=1;
	}

	OgPool()
	{
		items = new CharIterator[0];
		size = 0;
	}
}
