/*
 * Walks StringTreeNode nodes by successor from the head set in withHead. pop returns the current
 * node and advances, and hasItems turns false at null.
 */
package com.solvelix.wordcircle;

class NodeStack3 {
    StringTreeNode head = null;

    public final NodeStack3 withHead(StringTreeNode treeNode) {
        this.head = treeNode;
        return this;
    }

    public final boolean hasItems() {
        return this.head != null;
    }

    public final StringTreeNode pop() {
        StringTreeNode stringTreeNode = this.head;
        this.head = stringTreeNode.successor();
        return stringTreeNode;
    }
}
