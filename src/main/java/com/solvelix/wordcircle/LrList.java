/*
 * Append-only growable array of WordBoard values with a bounds-checked get, a clear, and a static
 * flag that picks the iterator kind.
 */
package com.solvelix.wordcircle;

class LrList {
	static WordBoard nullElement;
	WordBoard[] elements = new WordBoard[0];
	int size = 0;
	static int iteratorHandle;

	public final LrList init() {
		return this;
	}

	public final void clear() {
		int i = 0;

		// Slots are reset to nullElement and size to 0, but the capacity is kept.
		while (i < this.size) {
			this.elements[i++] = nullElement;
		}

		this.size = 0;
	}

	public final WordBoard get(int index) {
		return index >= 0 && index < this.size ? this.elements[index] : null;
	}

	public final int getSize() {
		return this.size;
	}

	/**
	 * iteratorHandle is static and shared by every LrList: only the first iterator call overall
	 * uses LrIterator.obtain, and every later one uses PooledLrIterator.obtain.
	 */
	public final PooledLrIterator iterator() {
		PooledLrIterator iter;
		if (iteratorHandle != 0)
			iter = PooledLrIterator.obtain(this);
		else
			iter = LrIterator.obtain(this);

		iteratorHandle = 1;
		return iter;
	}

	public final void add(WordBoard el) {
		if (this.size == StringUtil.getLength(this.elements)) {
			this.elements = (WordBoard[]) StringUtil.resizeArray(this.elements, 2 * this.size + 10, WordBoard.class);
		}

		this.elements[this.size++] = el;
	}
}
