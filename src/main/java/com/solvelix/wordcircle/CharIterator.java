package com.solvelix.wordcircle;

/**
 * Pooled iterator over the word dictionary (RedBlackTree13): yields each node's WordToken key,
 * following IntervalNode.next() from the node it is given. Like the other pooled iterators it is
 * queued with release() when handed out, and run() puts it back into the pool.
 */
class CharIterator extends Task2 {
	static OgPool pool = new OgPool();
	IntervalNode node = null;

	public static CharIterator of(IntervalNode first) {
		CharIterator it = pool.isEmpty() ? new CharIterator() : pool.pop();
		it.node = first;
		it.release();
		return it;
	}

	/**
	 * Drops the node and returns the iterator to the pool.
	 */
	@Override
	public int run() {
		this.node = null;
		pool.push(this);
		return 0;
	}

	public final boolean hasNext() {
		return this.node != null;
	}

	/**
	 * Returns the current key and moves on; check hasNext first.
	 */
	public final WordToken next() {
		IntervalNode current = this.node;
		this.node = current.next();
		return current.key;
	}
}
