/*
 * LIFO stack of NodeIterator2 kept in a growable array.
 */
package com.solvelix.wordcircle;

class NodeIterator2Stack {
  static NodeIterator2 emptySlot;
  NodeIterator2[] items = new NodeIterator2[0];
  int size = 0;

  public final NodeIterator2Stack self() {
    return this;
  }

  public final boolean isEmpty() {
    boolean result;
    boolean isZero = this.size == 0;
    result = isZero;
    return result;
  }

  public final NodeIterator2 pop() {
    NodeIterator2 popped;
    // An empty stack pops null.
    if (this.size > 0) {
      this.size = this.size - 1;
      NodeIterator2 topItem = this.items[this.size];
      // The vacated slot is overwritten with emptySlot instead of keeping the popped item.
      this.items[this.size] = emptySlot;
      popped = topItem;
    } else {
      popped = null;
    }
    return popped;
  }

  public final void push(NodeIterator2 item) {
    NodeIterator2 value = item;
    // When full, capacity becomes size*2+10: 0 goes to 10, then 30.
    if (this.size == ArrayUtil.getLength(this.items)) {
      this.items = (NodeIterator2[]) ArrayUtil.resizeArray(this.items, this.size * 2 + 10, NodeIterator2.class);
    }
    this.items[this.size] = value;
    this.size = this.size + 1;
  }
}
