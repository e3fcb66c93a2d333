/*
 * Walks a chain of TreeNode4 from head via nextNode; pop needs hasNext to be true, because a null
 * head throws NullPointerException.
 */
package com.solvelix.wordcircle;

class LinkedStack {
  TreeNode4 head = null;

  public final LinkedStack setHead(TreeNode4 newHead) {
    head = newHead;
    return this;
  }

  public final boolean hasNext() {
    return head != null;
  }

  public final TreeNode4 pop() {
    TreeNode4 node = head;
    head = node.nextNode();
    return node;
  }
}
