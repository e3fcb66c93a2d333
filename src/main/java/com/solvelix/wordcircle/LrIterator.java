package com.solvelix.wordcircle;

/**
 * Pooled cursor over the WordBoards of an LrList, from the last to the first; run() returns it
 * to its own pool.
 */
class LrIterator extends PooledLrIterator {
	static LrIteratorPool pool2 = new LrIteratorPool();

	public static LrIterator obtain(LrList source) {
		LrIterator it = pool2.isEmpty() ? new LrIterator() : pool2.pop();
		it.source = source;
		// index starts at size and next pre-decrements it.
		it.index = source.size;
		it.release();
		return it;
	}

	@Override
	public final int run() {
		this.source = null;
		pool2.push(this);
		return 0;
	}

	@Override
	public final boolean hasMore() {
		return this.index > 0;
	}

	@Override
	public final WordBoard next() {
		return this.source.elements[--this.index];
	}
}
