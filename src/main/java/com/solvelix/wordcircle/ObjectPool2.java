/*
 * A LIFO pool of IdIterator objects. give pushes an item, and take pops the most recent one, or
 * returns null when the pool is empty.
 */
package com.solvelix.wordcircle;

class ObjectPool2 {
	static IdIterator sharedEmpty;
	IdIterator[] items = new IdIterator[0];
	int count = 0;

	public final ObjectPool2 self() {
		return this;
	}

	public final boolean isEmpty() {
		return count == 0;
	}

	public final IdIterator take() {
		if (count > 0) {
			count--;
			IdIterator value = items[count];
			// The vacated slot is overwritten with the shared sharedEmpty value, so the array
			// stops referencing the item handed out.
			items[count] = sharedEmpty;
			return value;
		}
		return null;
	}

	public final void give(IdIterator item) {
		if (count == StringUtil.getLength(items)) {
			// Capacity grows to count*2+10, so the first push allocates 10 slots.
			items = (IdIterator[])StringUtil.resizeArray(items, count * 2 + 10, IdIterator.class);
		}
		items[count] = item;
		count++;
	}
}
