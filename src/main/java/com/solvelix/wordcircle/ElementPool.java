/*
 * Growable LIFO stack of TreeNode3 items; push grows capacity to count * 2 + 10 (0, then 10, then
 * 30) and pop clears the freed slot.
 */
package com.solvelix.wordcircle;

class ElementPool {
	TreeNode3[] items = new TreeNode3[0];
	int count = 0;
	static TreeNode3 sentinel;
	public final int size() {
		return count;
	}
	public final TreeNode3 pop() {
		// Callers must check size() first; popping at zero indexes -1.
		count--;
		TreeNode3 result = items[count];
		items[count] = sentinel;
		return result;
	}
	public final void push(TreeNode3 item) {
		if (count == StringUtil.getLength(items)) {
			items = (TreeNode3[])StringUtil.resizeArray(items, count * 2 + 10, TreeNode3.class);
		}
		items[count] = item; count++;
	}
	public final ElementPool asPool() {
		return this;
	}
}
