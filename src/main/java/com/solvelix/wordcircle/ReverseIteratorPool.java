package com.solvelix.wordcircle;

/**
 * LIFO stack of ReverseIterator, the free list behind ReverseIterator's pool. pop on an empty stack returns null;
 * capacity grows 0, 10, 30, 70 as count*2+10.
 */
class ReverseIteratorPool {
  static ReverseIterator nullItem;
  ReverseIterator[] items = new ReverseIterator[0];
  int count = 0;
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final ReverseIterator pop() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      ReverseIterator top = this.items[last];
      // The vacated slot is cleared so the stack keeps no reference to a handed-out item.
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void push(ReverseIterator obj) {
    if (this.count == StringUtil.getLength(this.items)) {
      this.items = (ReverseIterator[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, ReverseIterator.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
