package com.solvelix.wordcircle;

/**
 * LIFO stack of PooledIterator2, the free list behind PooledIterator2's pool. pop on an empty stack returns null;
 * capacity grows 0, 10, 30, 70 as count*2+10.
 */
class PooledIterator2Stack {
  static PooledIterator2 nullItem;
  PooledIterator2[] items = new PooledIterator2[0];
  int count = 0;
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final PooledIterator2 pop() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      PooledIterator2 top = this.items[last];
      // The vacated slot is cleared so the stack keeps no reference to a handed-out item.
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void push(PooledIterator2 obj) {
    if (this.count == StringUtil.getLength(this.items)) {
      this.items = (PooledIterator2[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, PooledIterator2.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
