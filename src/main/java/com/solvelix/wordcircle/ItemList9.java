/*
 * Append-only growable array of ConfigBuilder2 entries; count is the number of filled slots, and
 * items may be longer than that.
 */
package com.solvelix.wordcircle;

class ItemList9
{
	ConfigBuilder2[] items;
	int count = 0;
	ItemList9()
	{
		this.items = new ConfigBuilder2[0];
	}
	public final void add(ConfigBuilder2 element)
	{
		if (count == StringUtil.getLength(items))
		{
			// Capacity grows to 2*count+10, so it goes 10, then 30, then 70 slots.
			items = (ConfigBuilder2[])StringUtil.resizeArray(items, 2*count+10, ConfigBuilder2.class);
		}
		items[count] = element;
		++count;
	}
	public final ItemList9 self()
	{
		return this;
	}
}
