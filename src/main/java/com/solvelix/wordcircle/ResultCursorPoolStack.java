/*
 * Growable array stack of ResultCursorPool. pop puts the shared sentinel into the vacated slot and
 * returns null when the stack is empty.
 */
package com.solvelix.wordcircle;

class ResultCursorPoolStack
{

	public final ResultCursorPoolStack self() {
		return this;
	}

	static ResultCursorPool sentinel;

	{
		items = new ResultCursorPool[0];
		size = 0;
	}

	ResultCursorPool[] items;
	int size;

	public final boolean isEmpty() {
		return size == 0;
	}

	public final ResultCursorPool pop() {
		if (size > 0) {
			ResultCursorPool top = items[--size];
			items[size] = ResultCursorPoolStack.sentinel;
			return top;
		}
		return null;
	}

	/**
	 * When the array is full, capacity grows to size * 2 + 10, so 10, 30, 70 and so on.
	 */
	public final void push(ResultCursorPool item) {
		if (size == StringUtil.getLength(items)) {
			items = (ResultCursorPool[]) StringUtil.resizeArray(items, (size * 2) + 10, ResultCursorPool.class);
		}
		items[size++] = item;
	}

}
