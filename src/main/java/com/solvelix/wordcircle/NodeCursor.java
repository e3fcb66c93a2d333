/*
 * Walks TreeNode25 nodes via successor from the head given to setHead, returning each node's int
 * key.
 */
package com.solvelix.wordcircle;

class NodeCursor {
  TreeNode25 head = null;

  public final NodeCursor setHead(TreeNode25 newHead) {
    head = newHead;
    return this;
  }

  public final boolean hasNext() {
    return head != null;
  }

  public final int next() {
    TreeNode25 node = head;
    head = node.successor();
    return node.key;
  }
}
