/*
 * Walks a chain of TreeNode6 nodes by holding its head and moving to each node's successor on pop.
 */
package com.solvelix.wordcircle;

// Cursor over a linked chain of nodes.
class NodeChain {
    TreeNode6 head = null;

    public final NodeChain setHead(TreeNode6 newHead) {
        this.head = newHead;
        return this;
    }

    public final boolean hasHead() {
        return this.head != null;
    }

    public final TreeNode6 pop() {
        TreeNode6 node = this.head;
        // An empty chain throws NullPointerException here, so check hasHead before each pop.
        this.head = this.head.successor();
        return node;
    }
}
