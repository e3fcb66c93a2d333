/*
 * LIFO stack of RedBlackNode2 items; pop requires size() > 0 and overwrites the freed slot with
 * the shared sentinel.
 */
package com.solvelix.wordcircle;

class SlotPool {
	RedBlackNode2[] items = new RedBlackNode2[0];
	int count = 0;
	static RedBlackNode2 sentinel;
	public final SlotPool asPool() {
		return this;
	}
	public final int size() {
		return count;
	}
	public final RedBlackNode2 pop() {
		count--;
		RedBlackNode2 result = items[count];
		items[count] = sentinel;
		return result;
	}
}
