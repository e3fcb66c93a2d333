/*
 * Growable array-backed stack of BoneFollower items. push grows the array to twice the size plus
 * ten when it is full, and pop takes the top item and overwrites its slot with the static empty
 * value.
 */
package com.solvelix.wordcircle;

class BoneFollowerStack
{
	static BoneFollower empty;
	BoneFollower[] items = new BoneFollower[0];
	int size = 0;

	public final int getSize()
	{
		return this.size;
	}

	public final BoneFollower pop()
	{
		// pop needs a non-empty stack: on an empty one, size becomes -1 and the array read throws.
		this.size--;

		BoneFollower o = this.items[this.size];

		this.items[this.size] = BoneFollowerStack.empty;

		return o;
	}

	public final void push(BoneFollower item)
	{
		if (this.size == StringUtil.getLength(this.items))
			this.items = (BoneFollower[]) StringUtil.resizeArray(this.items, this.size * 2 + 10, BoneFollower.class);

		this.items[this.size] = item;

		this.size++;
	}

	public final BoneFollowerStack self() { return this; }
}
