package com.solvelix.wordcircle;

/**
 * Pooled cursor over the WordBoards of an LrList, from the first to the last. LrIterator is the
 * last-to-first variant. Like the other pooled iterators it is queued with release() when handed
 * out, and run() puts it back into the pool.
 */
class PooledLrIterator extends Task2 {
	static PooledLrIteratorPool pool = new PooledLrIteratorPool();
	LrList source = null;
	int index = 0;

	public static PooledLrIterator obtain(LrList source) {
		PooledLrIterator it = pool.isEmpty() ? new PooledLrIterator() : pool.pop();
		it.source = source;
		it.index = 0;
		it.release();
		return it;
	}

	/**
	 * Drops the source and returns the cursor to the pool.
	 */
	@Override
	public int run() {
		this.source = null;
		pool.push(this);
		return 0;
	}

	public boolean hasMore() {
		return this.index < this.source.size;
	}

	/**
	 * Check hasMore first.
	 */
	public WordBoard next() {
		return this.source.elements[this.index++];
	}
}
