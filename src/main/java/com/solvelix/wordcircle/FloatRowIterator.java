/*
 * Pooled forward iterator over the float[] rows of a FloatArrayPool. obtain takes an instance from
 * the static pool (or builds one), binds the source and rewinds it. run clears the source and
 * returns the instance to the pool, so it must not be used after that.
 */
package com.solvelix.wordcircle;

class FloatRowIterator extends Task2 {
	static FloatRowIteratorPool pool;
	FloatArrayPool source = null;
	int index = 0;

	public static FloatRowIterator obtain(FloatArrayPool source) {
		FloatRowIterator iter = acquire();
		iter.source = source;
		iter.index = 0;
		iter.release();
		return iter;
	}

	public boolean hasNext() {
		return this.index < this.source.size();
	}

	public static FloatRowIterator acquire() {
		FloatRowIterator result;
		if (pool.isEmpty()) {
			result = new FloatRowIterator();
			result.init();
		} else {
			result = pool.pop();
		}

		return result;
	}

	public float[] next() {
		++this.index;
		return this.source.items[this.index - 1];
	}

	public final FloatRowIterator init() {
		super.getThis();
		return this;
	}

	@Override
	public int run() {
		this.source = null;
		pool.push(this);
		return 0;
	}
}
