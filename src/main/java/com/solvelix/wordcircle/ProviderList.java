/*
 * Keeps GameHost entries in the order they are added; get reads a slot by index, and only indices
 * below size hold entries.
 */
package com.solvelix.wordcircle;

class ProviderList
{
	GameHost[] items;
	int count;
	
	ProviderList()
	{
		this.items = new GameHost[0];
		this.count = 0;
	}
	
	public final GameHost get(int index)
	{
		return this.items[index];
	}
	
	public final int size()
	{
		return this.count;
	}
	
	public final ProviderList asList() { return this; }
	
	// ProviderList methods
	
	public final void add(GameHost item)
	{
		if (this.count == StringUtil.getLength(this.items)) {
			// The capacity steps are 0, 10, 30, 70, growing by count*2+10 each time.
			int newLen = this.count * 2 + 10;
			this.items = (GameHost[])StringUtil.resizeArray(this.items, newLen, GameHost.class);
		}
		this.items[this.count] = item;
		this.count = this.count + 1;
	}
}
