package com.solvelix.wordcircle;

/**
 * Node of the int -> StringComparator15 red-black tree (RedBlackTree9, the skin attachments per slot).
 * Colors: -1 is red, 1 is black.
 */
class RedBlackNode {
	int key = 0;
	StringComparator15 value = null;
	int color = 0;
	RedBlackNode left = null;
	RedBlackNode right = null;
	RedBlackNode parent = null;

	/**
	 * Sets the payload, colour and parent; the child links are left as they are.
	 */
	public final RedBlackNode init(int key, StringComparator15 value, int color, RedBlackNode parent) {
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;
		return this;
	}

	/**
	 * The node that follows in key order. The tree keeps larger keys to the left, so this is the
	 * rightmost node of the left subtree, or else the first ancestor reached from its right side;
	 * null after the largest key.
	 */
	public final RedBlackNode successor() {
		if (this.left != null) {
			RedBlackNode n = this.left;
			while (n.right != null) {
				n = n.right;
			}
			return n;
		}
		RedBlackNode t = this;
		RedBlackNode p = this.parent;
		while (p != null && t == p.left) {
			t = p;
			p = p.parent;
		}
		return p;
	}
}
