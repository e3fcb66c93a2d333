/*
 * Array-backed stack of PoolEntry items. It exposes only its size and pop, which clears the freed
 * slot with the static empty value.
 */
package com.solvelix.wordcircle;

class PoolEntryStack
{
	static PoolEntry empty;
	PoolEntry[] items = new PoolEntry[0];
	int size = 0;

	public final PoolEntryStack self2() { return this; }

	public final int getSize()
	{
		return this.size;
	}

	public final PoolEntry pop()
	{
		this.size--;

		PoolEntry o = this.items[this.size];

		this.items[this.size] = PoolEntryStack.empty;

		return o;
	}
}
