/*
 * Pooled iterator over an ItemList3's items array. obtain takes an instance from the static pool,
 * or creates and inits one, sets the source, resets index and calls the inherited release. hasNext
 * and next then walk the items up to getSize(), and run drops the source and returns the instance
 * to the pool.
 */
package com.solvelix.wordcircle;

class PooledIterator extends Task2 {
	ItemList3 source = null;
	int index = 0;
	public static PooledIterator obtain(ItemList3 collection) {
		PooledIterator iter = PooledIterator.acquire();
		iter.source = collection;
		// A pooled instance keeps the index it last reached, so it is reset here before the new
		// walk.
		iter.index = 0;
		iter.release();
		return iter;
	}
	public static PooledIterator acquire() {
		PooledIterator result;
		if(PooledIterator.pool.isEmpty()){
			result = new PooledIterator();
			result.init();
		} else {
			PooledIterator iterFromPool = PooledIterator.pool.pop();
			result = iterFromPool;
		}
		return result;
	}
	@Override
	public int run() {
		this.source = null;
		PooledIterator.pool.push(this);
		return 0;
	}
	public final PooledIterator init() {
		super.getThis();
		return this;
	}
	public boolean hasNext() {
		return this.index<this.source.getSize();
	}
	public UnavailableChecker next() {
		UnavailableChecker result = this.source.items[(this.index) + 1-1];
		this.index += 1;
		return result;
	}
	static EffectStack pool = null;
}
