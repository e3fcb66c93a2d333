/*
 * Growable array stack of TreeNode5; each pop overwrites the freed slot with the shared blank
 * value.
 */
package com.solvelix.wordcircle;

class ObjectStack6
{
	static TreeNode5 blank;

	TreeNode5[] items = new TreeNode5[0];
	int size = 0;

	public final int getSize()
	{
		return this.size;
	}

	public final TreeNode5 pop()
	{
		// Callers must ensure getSize() > 0, because on an empty stack size drops to -1 and the
		// array access throws.
		this.size--;
		TreeNode5 a = this.items[this.size];
		this.items[this.size] = blank;
		return a;
	}

	public final void push(TreeNode5 a)
	{
		if (this.size == StringUtil.getLength(this.items))
		{
			this.items = (TreeNode5[]) StringUtil.resizeArray(this.items, this.size * 2 + 10, TreeNode5.class);
		}
		this.items[this.size] = a;
		this.size += 1;
	}

	public final ObjectStack6 self()
	{
		return this;
	}
}
