/*
 * Binary tree node with parent links and start and end ints, reused through an ElementPool.
 * recycle clears the links and pushes the node, reset reinitialises a reused node, and successor
 * finds the next node in order.
 */
package com.solvelix.wordcircle;

class TreeNode3
{
	TreeNode3 left;
	TreeNode3 right;
	TreeNode3 parent;
	int start;
	int end;
	boolean red;

	public final TreeNode3 init(int base, boolean tail, int capacity, TreeNode3 par)
	{
		start = base;
		end = capacity;
		parent = par;
		return this;
	}

	public final int recycle(ElementPool pool, boolean recurse)
	{
		// With recurse, both subtrees are recycled first, so each child is pushed before its
		// parent; a null pool only detaches.
		if (recurse)
		{
			if (left != null)
			{
				left.recycle(pool, true);
			}
			if (right != null)
			{
				right.recycle(pool, true);
			}
		}
		parent = null;
		left = null;
		right = null;
		if (pool != null)
		{
			pool.push(this);
		}
		return 0;
	}

	public final int reset(int newStart, boolean color, int newEnd, TreeNode3 p)
	{
		start = newStart;
		end = newEnd;
		parent = p;
		left = null;
		right = null;
		return 0;
	}

	public final TreeNode3 successor()
	{
		TreeNode3 current = this;
		if (current.right != null)
		{
			TreeNode3 node = current.right;
			while (node.left != null)
			{
				node = node.left;
			}
			return node;
		}
		// With no right subtree, climb while arriving from a right child. The first ancestor
		// reached from its left side is next, and the result is null after the last node.
		TreeNode3 node = current.parent;
		while (node != null && current == node.right)
		{
			current = node;
			node = node.parent;
		}
		return node;
	}

	TreeNode3()
	{
		parent = null;
		left = null;
		right = null;
		start = 0;
		end = 0;
	}
}
