package com.solvelix.wordcircle;

/**
 * Pooled iterator over the nodes of a String -> boolean word set (RedBlackTree11), from the
 * smallest key (the tree's lastNode) upwards. Like the other pooled iterators it is queued with
 * release() when handed out, and run() puts it back into the pool.
 */
class TreeIterator extends Task2 {
	static TreeIteratorStack pool = new TreeIteratorStack();
	WordTreeNode node = null;

	public static TreeIterator of(WordTreeNode first) {
		TreeIterator it = pool.isEmpty() ? new TreeIterator() : pool.pop();
		it.node = first;
		it.release();
		return it;
	}

	@Override
	public int run() {
		// A pooled iterator keeps no reference to the tree it walked.
		this.node = null;
		pool.push(this);
		return 0;
	}

	public final boolean hasNext() {
		return this.node != null;
	}

	/**
	 * Returns the current node and steps to the next larger key; check hasNext first.
	 */
	public final WordTreeNode next() {
		WordTreeNode n = this.node;
		this.node = n.previous();
		return n;
	}
}
