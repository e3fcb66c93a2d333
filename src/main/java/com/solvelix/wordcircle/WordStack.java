package com.solvelix.wordcircle;

class WordStack {
	TreeNode23[] stack = new TreeNode23[0];
	int count = 0;
	public final int getSize() {
	return count;
}
	

	/**
	 * Precondition: getSize() > 0. The popped slot is overwritten with blank so the array drops its
	 * reference.
	 */
	public final TreeNode23 pop() {
	count--;
	TreeNode23 result = stack[count];
	stack[count] = blank;
	return result;
}
	

	public final void push(TreeNode23 node) {
	if (count == StringUtil.getLength(stack))
		stack = (TreeNode23[])StringUtil.resizeArray(stack, count * 2 + 10, TreeNode23.class);
	stack[count++] = node;
}
	
	public final WordStack self() { return this; }
	static TreeNode23 blank;
}
