package com.solvelix.wordcircle;

/**
 * LIFO stack of RewardStateIterator, the free list behind RewardStateIterator's pool. pop on an empty stack returns null;
 * capacity grows 0, 10, 30, 70 as count*2+10.
 */
class RewardStateIteratorStack {
  static RewardStateIterator nullItem;
  RewardStateIterator[] items = new RewardStateIterator[0];
  int count = 0;
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final RewardStateIterator pop() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      RewardStateIterator top = this.items[last];
      // The vacated slot is cleared so the stack keeps no reference to a handed-out item.
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void push(RewardStateIterator obj) {
    if (this.count == StringUtil.getLength(this.items)) {
      this.items = (RewardStateIterator[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, RewardStateIterator.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
