/*
 * Node of a first-child, next-sibling tree, keyed by an int and carrying a SceneNode3 value, its
 * depth and a parent link; nodes go back to an ObjectStack12 when released.
 */
package com.solvelix.wordcircle;

class TreeNode
{
	int key;
	TreeNode next;
	TreeNode child;
	SceneNode3 value;
	TreeNode parent;
	int depth;

	TreeNode()
	{
		super();
		this.key = 0;
		this.next = null;
		this.child = null;
		this.value = null;
		this.parent = null;
		this.depth = 0;
		return;
	}

	public final TreeNode init(int key1, SceneNode3 value, int depth, TreeNode parent)
	{
		this.key = key1;
		this.value = value;
		this.depth = depth;
		this.parent = parent;
		return this;
	}

	public final int release(ObjectStack12 pool1, boolean recursive)
	{
		if (recursive)
		{
			// With recursive true, the child subtree and then all following siblings are released
			// first, depth first.
			if (child != null)
				child.release(pool1, true);
			if (next != null)
				next.release(pool1, true);
		}
		// Links are cut before pooling so a recycled node holds no old references; a null pool
		// only detaches the node.
		parent = (null);
		child = (null);
		next = (null);
		if (pool1 != null)
		{
			pool1.push(this);
		}
		return 0;
	}

	public final int reset(int key1, SceneNode3 value, int depth, TreeNode parent)
	{
		this.key = key1;
		this.value = value;
		this.depth = depth;
		this.parent = parent;
		// Unlike init, reset also clears child and next, so a recycled node starts with no links.
		this.child = null;
		this.next = null;
		return 0;
	}

	public final SceneNode3 getValue()
	{
		return value;
	}
}
