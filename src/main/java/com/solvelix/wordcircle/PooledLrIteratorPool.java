package com.solvelix.wordcircle;

/**
 * LIFO stack of PooledLrIterator, the free list behind PooledLrIterator's pool. pop on an empty stack returns null;
 * capacity grows 0, 10, 30, 70 as count*2+10.
 */
class PooledLrIteratorPool {
  static PooledLrIterator nullItem;
  PooledLrIterator[] items = new PooledLrIterator[0];
  int count = 0;
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final PooledLrIterator pop() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      PooledLrIterator top = this.items[last];
      // The vacated slot is cleared so the stack keeps no reference to a handed-out item.
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void push(PooledLrIterator obj) {
    if (this.count == StringUtil.getLength(this.items)) {
      this.items = (PooledLrIterator[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, PooledLrIterator.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
