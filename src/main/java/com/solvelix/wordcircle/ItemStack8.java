/*
 * A growable stack of ItemEntry items backed by an array that also allows reading by index; count
 * is the size, and vacated slots take the shared emptySlot value.
 */
package com.solvelix.wordcircle;

class ItemStack8
{
	static ItemEntry emptySlot;
	ItemEntry[] items = new ItemEntry[0];
	int count = 0;

	public final void clear()
	{
		// Only the first count slots are reset; the array keeps its capacity for reuse.
		for (int i = 0; i < this.count; i += 1)
		{
			this.items[i] = ItemStack8.emptySlot;
		}
		this.count = 0;
	}

	public final ItemEntry get(int i)
	{
		return this.items[i];
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final int size()
	{
		return this.count;
	}

	public final ItemEntry pop()
	{
		// There is no empty check, so popping at count 0 throws ArrayIndexOutOfBoundsException.
		this.count -= 1;
		var top = this.items[this.count];
		this.items[this.count] = ItemStack8.emptySlot;
		return top;
	}

	public final void push(ItemEntry item)
	{
		if (this.count == ArrayUtil.getLength(this.items))
		{
			// Growth to count*2+10 gives 10, then 30, then 70 slots.
			this.items = (ItemEntry[])ArrayUtil.resizeArray(this.items, (this.count * 2) + 10, ItemEntry.class);
		}
		this.items[this.count] = item;
		this.count += 1;
	}

	public final ItemStack8 self()
	{
		return this;
	}
}
