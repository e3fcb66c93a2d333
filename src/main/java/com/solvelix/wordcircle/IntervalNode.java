/*
 * Tree node holding a WordToken key and value, parent and child links, and a height. set and reset
 * fill a node for reuse, countSubtree counts nodes, and next steps to a neighbour.
 */
package com.solvelix.wordcircle;

class IntervalNode
{
	WordToken key;
	IntervalNode left;
	IntervalNode parent;
	IntervalNode right;
	WordToken value;
	int height;

	{
		this.key = null;
		this.left = null;
		this.right = null;
		this.value = null;
		this.height = 0;
		this.parent = null;
	}

	public final IntervalNode set(WordToken key, WordToken value, int height, IntervalNode parent)
	{
		this.key = key;
		this.value = value;
		this.height = height;
		this.parent = parent;
		return this;
	}

	/**
	 * Adds this subtree's node count to a, one per node after its children, so a leaf called with
	 * a=0 returns 1.
	 */
	public final int countSubtree(int a)
	{
		IntervalNode temp = this;
		if (temp.right != null)
		{
			a = temp.right.countSubtree(a);
		}
		if (temp.left != null)
		{
			a = temp.left.countSubtree(a);
		}
		a += 1;
		return a;
	}

	public final int reset(WordToken key, WordToken value, int height, IntervalNode parent)
	{
		this.key = key;
		this.value = value;
		this.height = height;
		this.parent = parent;
		// Unlike set, reset also clears both child links so a recycled node carries no old
		// subtree.
		this.right = null;
		this.left = null;
		return 0;
	}

	/**
	 * Returns the rightmost node of the left subtree. Otherwise it returns the nearest ancestor
	 * reached by climbing from a right child, and null when none exists.
	 */
	public final IntervalNode next()
	{
		IntervalNode r = this;
		if (r.left != null)
		{
			for (r = r.left; r.right != null; r = r.right)
			{
			}
			return r;
		}
		IntervalNode p = r.parent;
		while ((p != null) && (r == p.left))
		{
			r = p;
			p = p.parent;
		}
		return p;
	}
}
