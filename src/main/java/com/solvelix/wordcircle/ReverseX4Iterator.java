/*
 * Pooled iterator that walks an ItemList5 from its last item to its first. obtain8 takes an
 * instance from the static pool13 (or creates one), binds the source and starts index at count.
 * run clears the source and pushes the instance back into the pool.
 */
package com.solvelix.wordcircle;

class ReverseX4Iterator extends ItemIterator3 {
	static ReverseX4IteratorPool pool13;

	public static ReverseX4Iterator obtain8(ItemList5 source) {
		ReverseX4Iterator iter = acquire8();
		iter.source = source;
		iter.index = source.count;
		iter.release();
		return iter;
	}

	@Override
	public final boolean hasNext() {
		return this.index > 0;
	}

	public static ReverseX4Iterator acquire8() {
		ReverseX4Iterator result;
		if (pool13.isEmpty()) {
			result = new ReverseX4Iterator();
			result.init();
		} else {
			result = pool13.pop();
		}

		return result;
	}

	@Override
	public final Owner next() {
		// Decrement first: with count 3 the calls return items 2, 1, 0, after which hasNext is
		// false.
		--this.index;
		return this.source.items[this.index];
	}

	public final ReverseX4Iterator init() {
		super.reinit();
		return this;
	}

	@Override
	public final int run() {
		this.source = null;
		pool13.push(this);
		return 0;
	}
}
