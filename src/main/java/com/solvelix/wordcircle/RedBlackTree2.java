/*
 * Red-black tree mapping IntRange keys to int values through parent-linked IntervalNode2 nodes,
 * ordered by the subclass's compare. insert adds a red node, taken from the ObjectStack10 pool
 * when it holds one, and calls fixAfterInsert. deleteNode unlinks a node, passes it to release
 * with the pool when pooling is on, and calls fixAfterDelete if the node was black. Both fixes
 * rebalance with the two rotations, which also update root.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTree2
{
	/**
	 * Static switch read by initPool; when it is set, each tree that calls initPool gets its own
	 * node pool.
	 */
	static boolean usePool;
	ObjectStack10 pool;
	IntervalNode2 root;
	/**
	 * Node count: it rises only when insert adds a node, not when it updates a value, and drops on
	 * each deleteNode.
	 */
	int size;

	public final RedBlackTree2 initPool()
	{
		if (usePool)
			setPooling(true);
		return this;
	}

	public final IntervalNode2 put(IntRange key, int value)
	{
		return insert(key, value);
	}

	// Node colour is kept in IntervalNode2.end: 1 = black, -1 = red.
	public final int fixAfterDelete(IntervalNode2 x, IntervalNode2 parent)
	{
		// x took the removed black node's place and carries an extra black. A null x counts as
		// black, which is why parent is passed in separately.
		while (x != root && (x == null || x.end == 1))
		{
			if (x == parent.right)
			{
				IntervalNode2 w = parent.left;
				if (w.end == -1)
				{
					w.end = 1;
					parent.end = -1;
					rotateRight(parent);
					w = parent.left;
				}
				// When the sibling has two black children, paint the sibling red and move the
				// extra black up to parent.
				if ((w.right == null || w.right.end == 1)
						&& (w.left == null || w.left.end == 1))
				{
					w.end = -1;
					x = parent;
					parent = parent.parent;
				}
				else
				{
					if (w.left == null || w.left.end == 1)
					{
						w.right.end = 1;
						w.end = -1;
						rotateLeft(w);
						w = parent.left;
					}
					w.end = parent.end;
					parent.end = 1;
					w.left.end = 1;
					rotateRight(parent);
					x = root;
				}
			}
			else
			{
				IntervalNode2 w = parent.right;
				if (w.end == -1)
				{
					w.end = 1;
					parent.end = -1;
					rotateLeft(parent);
					w = parent.right;
				}
				if ((w.left == null || w.left.end == 1)
						&& (w.right == null || w.right.end == 1))
				{
					w.end = -1;
					x = parent;
					parent = parent.parent;
				}
				else
				{
					if (w.right == null || w.right.end == 1)
					{
						w.left.end = 1;
						w.end = -1;
						rotateRight(w);
						w = parent.right;
					}
					w.end = parent.end;
					parent.end = 1;
					w.right.end = 1;
					rotateLeft(parent);
					x = root;
				}
			}
		}
		if (x != null)
			x.end = 1;
		return 0;
	}

	public final IntervalNode2 maxNode()
	{
		// Returns the rightmost node. Because insert sends keys that compare greater to the left,
		// this node holds the key that compare ranks lowest.
		IntervalNode2 p = root;
		if (p == null)
			return null;
		while (p.right != null)
			p = p.right;
		return p;
	}

	public final int fixAfterInsert(IntervalNode2 x)
	{
		for (;;)
		{
			IntervalNode2 xp = x.parent;
			// Stop when x is root or its parent is black. A parent with no grandparent is the root
			// and only needs the recolour after the loop.
			if (xp == null || xp.end != -1)
				break;
			IntervalNode2 xpp = xp.parent;
			if (xpp == null)
				break;
			if (xp == xpp.right)
			{
				IntervalNode2 y = xpp.left;
				// With a red uncle, recolour the parent and uncle black and the grandparent red,
				// then repeat from the grandparent.
				if (y != null && y.end == -1)
				{
					y.end = xp.end = 1;
					xpp.end = -1;
					x = xpp;
				}
				else
				{
					if (x == xp.left)
					{
						x = xp;
						rotateRight(x);
					}
					xp = x.parent;
					xpp = xp.parent;
					xp.end = 1;
					xpp.end = -1;
					rotateLeft(xpp);
				}
			}
			else
			{
				IntervalNode2 y = xpp.right;
				if (y != null && y.end == -1)
				{
					y.end = xp.end = 1;
					xpp.end = -1;
					x = xpp;
				}
				else
				{
					if (x == xp.right)
					{
						x = xp;
						rotateLeft(x);
					}
					xp = x.parent;
					xpp = xp.parent;
					xp.end = 1;
					xpp.end = -1;
					rotateRight(xpp);
				}
			}
		}
		root.end = 1;
		return 0;
	}

	public final boolean isEmpty()
	{
		return root == null;
	}

	public final int deleteNode(IntervalNode2 p)
	{
		// With two children, the right subtree's leftmost node has no left child, so its item and
		// start are copied into p and that node is unlinked instead.
		IntervalNode2 replacement = p.right;
		if (replacement == null)
			replacement = p.left;
		else if (p.left != null)
		{
			while (replacement.left != null)
				replacement = replacement.left;
			IntervalNode2 replacementRightNode = replacement.right;
			p.item = replacement.item;
			p.start = replacement.start;
			p = replacement;
			replacement = replacementRightNode;
		}
		IntervalNode2 parent = p.parent;
		if (replacement != null)
			replacement.parent = parent;
		ObjectStack10 stack = pool;
		if (stack != null)
			p.release(stack, false);
		--size;
		if (parent == null)
		{
			root = replacement;
			return 0;
		}
		if (p == parent.right)
			parent.right = replacement;
		else
			parent.left = replacement;
		// Removing a red node keeps every black height, so only removing a black node needs a fix.
		if (p.end == 1)
			fixAfterDelete(replacement, parent);
		return 0;
	}

	public abstract int compare(IntRange a, IntRange b);

	/**
	 * Requires p.left. That child takes p's place, under p's old parent or as root, and p becomes
	 * its right child.
	 */
	public final int rotateRight(IntervalNode2 p)
	{
		IntervalNode2 l = p.left;
		p.left = l.right;
		if (p.left != null)
			l.right.parent = p;
		l.parent = p.parent;
		if (p.parent == null)
			root = l;
		else if (p == p.parent.right)
			p.parent.right = l;
		else
			p.parent.left = l;
		l.right = p;
		p.parent = l;
		return 0;
	}

	public final int rotateLeft(IntervalNode2 p)
	{
		IntervalNode2 r = p.right;
		p.right = r.left;
		if (p.right != null)
			r.left.parent = p;
		r.parent = p.parent;
		if (p.parent == null)
			root = r;
		else if (p == p.parent.left)
			p.parent.left = r;
		else
			p.parent.right = r;
		r.left = p;
		p.parent = r;
		return 0;
	}

	public final IntervalNode2 insert(IntRange key, int value)
	{
		IntervalNode2 t = root;
		IntervalNode2 parent = null;
		int cmp = 0;
		while (t != null)
		{
			parent = t;
			cmp = compare(key, t.item);
			// Keys that compare greater go left. If compare ranks 3 below 5, inserting 5 and then
			// 3 makes 3 the right child of 5, so in-order walks run from highest to lowest.
			if (cmp > 0)
				t = t.left;
			else if (cmp < 0)
				t = t.right;
			else
			{
				// On an equal key only the value changes and size stays the same; the null return
				// tells the caller that no node was added.
				t.start = value;
				return null;
			}
		}
		if (pool == null || pool.size() <= 0)
		{
			t = new IntervalNode2();
			t.init(key, value, -1, parent);
		}
		else
		{
			t = pool.pop();
			t.reset(key, value, -1, parent);
		}
		++size;
		if (parent != null)
		{
			if (cmp > 0)
				parent.left = t;
			else
				parent.right = t;
			fixAfterInsert(t);
			return t;
		}
		root = t;
		return t;
	}

	public final int setPooling(boolean b)
	{
		if (pool != null)
		{
			if (!b)
				pool = null;
			return 0;
		}
		if (b)
		{
			ObjectStack10 s = new ObjectStack10();
			s.self();
			pool = s;
		}
		return 0;
	}

	RedBlackTree2()
	{
		pool = null;
		root = null;
		size = 0;
	}
}
