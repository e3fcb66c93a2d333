package com.solvelix.wordcircle;

/**
 * Node of the String -> boolean red-black tree (RedBlackTree11, the word sets). Colors: -1 is red,
 * 1 is black. Larger keys sit to the left, so next() (one step right) walks towards smaller keys
 * and previous() (one step left) towards larger keys.
 */
class WordTreeNode {
	String key = "";
	boolean value = false;
	int color = 0;
	WordTreeNode left = null;
	WordTreeNode right = null;
	WordTreeNode parent = null;

	/**
	 * Sets the payload, colour and parent; the child links are left as they are.
	 */
	public final WordTreeNode init(String key, boolean value, int color, WordTreeNode parent) {
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;
		return this;
	}

	/**
	 * Same as init, but also clears both child links, for a node taken back from the pool.
	 */
	public final int reset(String key, boolean value, int color, WordTreeNode parent) {
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;
		this.left = null;
		this.right = null;
		return 0;
	}

	public final String getKey() {
		return this.key;
	}

	public final boolean getValue() {
		return this.value;
	}

	public final void setValue(boolean value) {
		this.value = value;
	}

	/**
	 * Returns count plus the number of nodes in this subtree; pass 0 to get the subtree size.
	 */
	public final int count(int count) {
		int result = count;
		if (this.right != null) {
			result = this.right.count(result);
		}
		if (this.left != null) {
			result = this.left.count(result);
		}
		return result + 1;
	}

	/**
	 * The node just right of this one in tree order: the leftmost node of the right subtree, or
	 * else the first ancestor reached from its left side. Null at the rightmost node.
	 */
	public final WordTreeNode next() {
		if (this.right != null) {
			WordTreeNode n = this.right;
			while (n.left != null) {
				n = n.left;
			}
			return n;
		}
		WordTreeNode t = this;
		WordTreeNode p = this.parent;
		while (p != null && t == p.right) {
			t = p;
			p = p.parent;
		}
		return p;
	}

	/**
	 * The node just left of this one in tree order: the rightmost node of the left subtree, or
	 * else the first ancestor reached from its right side. Null at the leftmost node.
	 */
	public final WordTreeNode previous() {
		if (this.left != null) {
			WordTreeNode n = this.left;
			while (n.right != null) {
				n = n.right;
			}
			return n;
		}
		WordTreeNode t = this;
		WordTreeNode p = this.parent;
		while (p != null && t == p.left) {
			t = p;
			p = p.parent;
		}
		return p;
	}

	/**
	 * Unlinks this node (and, when recursive, its whole subtree, right side first) and pushes it
	 * to the pool. With a null pool the nodes are only unlinked.
	 */
	public final int release(PooledStack pool, boolean recursive) {
		if (recursive) {
			if (this.right != null) {
				this.right.release(pool, true);
			}
			if (this.left != null) {
				this.left.release(pool, true);
			}
		}
		this.parent = null;
		this.left = null;
		this.right = null;
		if (pool != null) {
			pool.push(this);
		}
		return 0;
	}
}
