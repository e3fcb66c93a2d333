package com.solvelix.wordcircle;

/**
 * Walks the keys of an int-keyed RedBlackTree9 in ascending order, starting from its minNode().
 */
class NodeStack2 {
	RedBlackNode head = null;

	public final NodeStack2 setHead(RedBlackNode head) {
		this.head = head;
		return this;
	}

	public final boolean hasNode() {
		return this.head != null;
	}

	/**
	 * Returns the head's key and moves to the next node; check hasNode first.
	 */
	public final int nextKey() {
		RedBlackNode n = this.head;
		this.head = n.successor();
		return n.key;
	}
}
