/*
 * Walks a linked chain of TreeNode25 entries from the head that push sets. Each pop returns the
 * node's Widget and moves to successor(); hasNext has to be true first.
 */
package com.solvelix.wordcircle;

class WidgetIterator
{
	TreeNode25 head = null;

	public final WidgetIterator push(TreeNode25 item)
	{
		head = item;
		return this;
	}

	public final boolean hasNext()
	{
		return head != null;
	}

	public final Widget pop()
	{
		TreeNode25 node = head;

		head = node.successor();

		Widget a = node.value;

		return a;
	}
}
