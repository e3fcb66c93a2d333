package com.solvelix.wordcircle;

/**
 * Pooled cursor over the SceneNode3s of a SortableItemList, from the first to the last.
 * PooledIterator4 is the last-to-first variant. Like the other pooled iterators it is queued with
 * release() when handed out, and run() puts it back into the pool.
 */
class TaIterator extends Task2 {
	static CfPool pool = new CfPool();
	SortableItemList source = null;
	int index = 0;

	public static TaIterator obtain(SortableItemList source) {
		TaIterator it = pool.isEmpty() ? new TaIterator() : pool.pop();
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

	public boolean hasNext() {
		return this.index < this.source.count;
	}

	/**
	 * Check hasNext first.
	 */
	public SceneNode3 next() {
		return this.source.items[this.index++];
	}
}
