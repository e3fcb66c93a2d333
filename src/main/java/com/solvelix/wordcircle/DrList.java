package com.solvelix.wordcircle;

class DrList {
	Widget[] elements = new Widget[0];
	int size = 0;
	static int iteratorCreated;

	/**
	 * Out-of-range indexes, negative included, give null instead of throwing.
	 */
	public final Widget get(int index) {
		return index >= 0 && index < this.size ? this.elements[index] : null;
	}

	public final int getSize() {
		return this.size;
	}

	/**
	 * The static flag is shared by every DrList. Only the very first call overall uses
	 * ArrayIterator.obtain; all later calls use PooledIterator3.obtain.
	 */
	public final PooledIterator3 iterator() {
		PooledIterator3 iter;
		if (iteratorCreated != 0)
			iter = PooledIterator3.obtain(this);
		else
			iter = ArrayIterator.obtain(this);

		iteratorCreated = 1;
		return iter;
	}

	public final void add(Widget el) {
		if (this.size == StringUtil.getLength(this.elements)) {
			this.elements = (Widget[]) StringUtil.resizeArray(this.elements, 2 * this.size + 10, Widget.class);
		}

		this.elements[this.size++] = el;
	}

	public final DrList init() {
		return this;
	}
}
