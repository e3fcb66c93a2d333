/*
 * Drains TreeNode20 nodes from the head: pop returns the head's name and moves to its successor(),
 * so check hasItems first.
 */
package com.solvelix.wordcircle;

class StringStack {
    TreeNode20 head = null;

    public final StringStack setHead(TreeNode20 head) {
        this.head = head;
        return this;
    }

	public final boolean hasItems() {
        return this.head != null;
	}

	public final String pop() {
        TreeNode20 e = this.head;
        this.head = e.successor();
        return e.name;
	}
}
