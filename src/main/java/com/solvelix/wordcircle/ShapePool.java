/*
 * LIFO stack of TreeNode15 items; pop requires size() > 0 and overwrites the freed slot with the
 * shared sentinel.
 */
package com.solvelix.wordcircle;

class ShapePool {
	TreeNode15[] items = new TreeNode15[0];
	int count = 0;
	static TreeNode15 sentinel;
	public final ShapePool asPool() {
		return this;
	}
	public final int size() {
		return count;
	}
	public final TreeNode15 pop() {
		count--;
		TreeNode15 result = items[count];
		items[count] = sentinel;
		return result;
	}
}
