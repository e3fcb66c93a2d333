/*
 * Drains a chain of TreeNode25 from its head: pop returns the head and moves to its successor(),
 * so check hasItems first.
 */
package com.solvelix.wordcircle;

class LinkedNodeStack {
    TreeNode25 head = null;

    public final LinkedNodeStack setHead(TreeNode25 head) {
        this.head = head;
        return this;
    }

	public final boolean hasItems() {
        return this.head != null;
	}

	public final TreeNode25 pop() {
        TreeNode25 e = this.head;
        this.head = e.successor();
        return e;
	}
}
