/*
 * Growable array stack of EventSlot. pop overwrites the vacated slot with the shared sentinel and
 * returns null when the stack is empty.
 */
package com.solvelix.wordcircle;

class RecycledStack
{
	static EventSlot sentinel;
	EventSlot[] items;
	int size;

	{
		items = new EventSlot[0];
		size = 0;
	}

	public final RecycledStack self() {
		return this;
	}


	public final boolean isEmpty() {
		return size == 0;
	}

	public final EventSlot pop() {
		if (size > 0) {
			EventSlot top = items[--size];
			items[size] = RecycledStack.sentinel;
			return top;
		}
		return null;
	}

	/**
	 * When full, capacity grows to size * 2 + 10, giving 10, then 30, then 70.
	 */
	public final void push(EventSlot item) {
		if (size == StringUtil.getLength(items)) {
			items = (EventSlot[]) StringUtil.resizeArray(items, (size * 2) + 10, EventSlot.class);
		}
		items[size++] = item;
	}

}
