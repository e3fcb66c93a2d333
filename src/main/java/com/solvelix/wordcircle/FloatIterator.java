package com.solvelix.wordcircle;

/**
 * Plain forward iterator over the values of a FloatList.
 */
class FloatIterator {
	FloatList list = null;
	int index = 0;

	public final FloatIterator init(FloatList list) {
		this.list = list;
		return this;
	}

	/**
	 * The size is read on every call, so values appended during iteration are still visited.
	 */
	public final boolean hasNext() {
		return this.index < this.list.size;
	}

	public final float next() {
		return this.list.data[this.index++];
	}
}
