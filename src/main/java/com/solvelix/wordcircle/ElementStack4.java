/*
 * A growable stack of MuEffect items backed by an array; count is the number held, and a popped
 * slot is overwritten with the shared emptySlot value.
 */
package com.solvelix.wordcircle;

class ElementStack4
{
	static MuEffect emptySlot;
	MuEffect[] items = new MuEffect[0];
	int count = 0;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final MuEffect pop()
	{
		this.count -= 1;
		var top = this.items[this.count];
		this.items[this.count] = ElementStack4.emptySlot;
		return top;
	}

	public final void push(MuEffect item)
	{
		if (this.count == ArrayUtil.getLength(this.items))
		{
			// Capacity grows to count*2+10 when full, e.g. 0 to 10, then 30.
			this.items = (MuEffect[])ArrayUtil.resizeArray(this.items, (this.count * 2) + 10, MuEffect.class);
		}
		this.items[this.count] = item;
		this.count += 1;
	}

	public final ElementStack4 self()
	{
		return this;
	}
}
