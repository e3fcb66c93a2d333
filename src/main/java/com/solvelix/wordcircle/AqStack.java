/*
 * Stack over a linked chain of TreeNode2 nodes: pop returns the head and moves to its successor,
 * and isNotEmpty tests for a head.
 */
package com.solvelix.wordcircle;

class AqStack {
    TreeNode2 head;

    public AqStack() {
        head = null;
    }

    public final AqStack withHead(TreeNode2 node) {
        head = node;
        return this;
    }

    public final boolean isNotEmpty() {
        return head != null;
    }

    public final TreeNode2 pop() {
        TreeNode2 current = head;
        head = head.successor();
        return current;
    }
}
