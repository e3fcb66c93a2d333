/*
 * Array-backed last-in-first-out stack of Cell objects; size counts filled slots and pop returns
 * null when nothing is stored.
 */
package com.solvelix.wordcircle;

class CellStack
{
	static Cell blank;
	Cell[]items;
	int size;

	CellStack()
	{
		super();
		this.items = new Cell[0];
		this.size = 0;
		return;
	}

	public final CellStack self()
	{
		return this;
	}

	public final boolean isEmpty()
	{
		return size == 0;
	}

	public final Cell pop()
	{
		Cell item;
		if (size > 0)
		{
			size--;
			item = this.items[size];
			// Resetting the slot to blank drops the stack's reference to the returned cell.
			items[size] = blank;
			return item;
		}else
		return null;
	}

	public final void push(Cell item)
	{
		// Grow the backing array when it is full.
		if (this.size == StringUtil.getLength(this.items))
		{
			// Capacity becomes 2 × size + 10: 10, then 30, then 70.
			this.items = (Cell[])StringUtil.resizeArray(this.items,2 * this.size + 10,Cell.class);
		}
		items[this.size] = item;
		this.size++;
		return;
	}
}
