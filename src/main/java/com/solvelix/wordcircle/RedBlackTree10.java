/*
 * Maps String keys to ShopOffer values in a red-black tree ordered by the subclass's compare. Keys
 * comparing greater go to the left child and smaller ones to the right, and rotateLeft and
 * rotateRight are mirrored to match. put inserts red nodes (color -1) and fixInsert recolours,
 * with 1 as black. Nodes come from nodePool when pooling is on, which init enables only if the
 * static initialized flag is set.
 */
package com.solvelix.wordcircle;

abstract class RedBlackTree10
{
	ValueStack nodePool = null;
	TreeNode19 root = null;
	int size = 0;
	static boolean initialized;

	public final RedBlackTree10 init()
	{
		if (initialized)
		{
			setPooling(true);
		}
		return this;
	}

	public abstract int compare(String c, String d);


	/**
	 * Descends right when the key compares less and left when it compares greater, matching put;
	 * returns null when the key is absent.
	 */
	public final TreeNode19 find(String key)
	{
		TreeNode19 current = this.root;
		while (current != null)
		{
			int c = compare(key, current.key);
			if (c == 0)
				return current;
			if (c < 0)
			{
				current = current.right;
			}
			else
			{
				current = current.left;
			}
		}
		return current;
	}

	public final ShopOffer get(String key)
	{
		TreeNode19 node = this.find(key);
		// A missing key and a key stored with a null value both return null.
		return node != null ? node.value : null;
	}

	public final int fixInsert(TreeNode19 p)
	{
		// Loops while the parent is red and a grandparent exists. A red uncle triggers recolouring
		// and continues two levels up; otherwise rotations end the loop.
		while ((p.parent != null) && (p.parent.color == -1) && (p.parent.parent != null))
		{
			TreeNode19 u;
			if (p.parent == p.parent.parent.right)
			{
				u = p.parent.parent.left;
				if ((u != null) && (u.color == -1))
				{
					p.parent.color = 1;
					u.color = 1;
					p = p.parent.parent;
					p.color = -1;
				}
				else
				{
					// When the node is the parent's inner child, rotating at the parent first
					// lines the nodes up, so the grandparent rotation balances them.
					if (p == p.parent.left)
					{
						p = p.parent;
						this.rotateLeft(p);
					}
					p.parent.color = 1;
					p.parent.parent.color = -1;
					this.rotateRight(p.parent.parent);
				}
			}
			else
			{
				u = p.parent.parent.right;
				if ((u != null) && (u.color == -1))
				{
					p.parent.color = 1;
					u.color = 1;
					p = p.parent.parent;
					p.color = -1;
				}
				else
				{
					if (p == p.parent.right)
					{
						p = p.parent;
						this.rotateRight(p);
					}
					p.parent.color = 1;
					p.parent.parent.color = -1;
					this.rotateLeft(p.parent.parent);
				}
			}
		}
		// The root is always recoloured black at the end.
		this.root.color = 1;
		return 0;
	}

	/**
	 * Lifts p's left child n into p's place: n's right subtree becomes p's left, p becomes n's
	 * right child, and root is updated when p had no parent.
	 */
	public final int rotateLeft(TreeNode19 p)
	{
		TreeNode19 n = p.left;
		p.left = n.right;
		if (n.right != null)
		{
			n.right.parent = p;
		}
		n.parent = p.parent;
		if (p.parent != null)
		{
			if (p == p.parent.right)
			{
				p.parent.right = n;
			}
			else
			{
				p.parent.left = n;
			}
		}
		else
		{
			this.root = n;
		}
		n.right = p;
		p.parent = n;
		return 0;
	}

	/**
	 * Mirror of rotateLeft, lifting p's right child with p becoming its left child.
	 */
	public final int rotateRight(TreeNode19 p)
	{
		TreeNode19 n = p.right;
		p.right = n.left;
		if (n.left != null)
		{
			n.left.parent = p;
		}
		n.parent = p.parent;
		if (p.parent != null)
		{
			if (p == p.parent.left)
			{
				p.parent.left = n;
			}
			else
			{
				p.parent.right = n;
			}
		}
		else
		{
			this.root = n;
		}
		n.left = p;
		p.parent = n;
		return 0;
	}

	/**
	 * An existing key has its value replaced and put returns null with size unchanged; a new key
	 * gets a red node, which is returned.
	 */
	public final TreeNode19 put(String key, ShopOffer value)
	{
		TreeNode19 node = this.root;
		TreeNode19 parent = null;
		int cmp = 0;
		while (node != null)
		{
			cmp = compare(key, node.key);
			parent = node;
			if (cmp > 0)
			{
				node = node.left;
			}
			else
			{
				if (cmp < 0)
				{
					node = node.right;
				}
				else
				{
					node.value = value;
					return null;
				}
			}
		}
		node = null;
		// nodePool is null unless setPooling(true) ran; pooled nodes are refilled by reset.
		if (nodePool != null && nodePool.size() > 0)
		{
			node = nodePool.pop();
			node.reset(key, value, -1, parent);
		}
		else
		{
			node = new TreeNode19();
			node.init(key, value, -1, parent);
		}
		this.size += 1;
		if (parent != null)
		{
			// cmp still holds the final comparison against parent, which picks the side the node
			// attaches to.
			if (cmp > 0)
			{
				parent.left = node;
			}
			else
			{
				parent.right = node;
			}
			this.fixInsert(node);
		}
		else
		{
			// The first node stays at color -1 until the next insert's fixInsert sets the root to
			// 1.
			this.root = node;
		}
		return node;
	}

	/**
	 * Enabling with no pool creates an empty ValueStack, and disabling drops the pool. Enabling
	 * again keeps the existing pool and its nodes.
	 */
	public final int setPooling(boolean pooling)
	{
		if (this.nodePool != null)
		{
			if (!pooling)
			{
				this.nodePool = null;
			}
		}
		else if (pooling)
		{
			this.nodePool = new ValueStack();
			this.nodePool.self();
		}
		return 0;
	}
}
