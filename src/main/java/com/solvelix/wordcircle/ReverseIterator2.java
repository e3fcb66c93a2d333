/*
 * Pooled cursor that walks an AlList from its last item to its first. run() drops the source and
 * returns the cursor to pool8.
 */
package com.solvelix.wordcircle;

class ReverseIterator2 extends TcCursor
{
	static MfPool pool8;

	/**
	 * Index starts at count and next pre-decrements, so a count of 3 yields items[2], items[1],
	 * items[0]; an empty list has nothing to yield.
	 */
	public static ReverseIterator2 of(AlList source) {
		ReverseIterator2 cursor = acquire();
		cursor.source = source;
		cursor.index = source.count;
		cursor.release();
		return cursor;
	}

	public static ReverseIterator2 acquire() {
		ReverseIterator2 cursor;
		if (pool8.isEmpty()) {
			cursor = new ReverseIterator2();
			cursor.init5();
		} else {
			cursor = pool8.pop();
		}
		return cursor;
	}

	public final ReverseIterator2 init5() {
		super.init();
		return this;
	}

	@Override
	public final int run() {
		source = null;
		pool8.push(this);
		return 0;
	}

	@Override
	public final boolean hasMore() {
		return index > 0;
	}

	@Override
	public final TextFitLabel next() {
		return source.items[--index];
	}

}
