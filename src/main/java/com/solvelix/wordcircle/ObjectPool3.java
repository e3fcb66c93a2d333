package com.solvelix.wordcircle;

/**
 * LIFO stack of LevelIterator, the free list behind LevelIterator's pool. pop on an empty stack returns null;
 * capacity grows 0, 10, 30, 70 as count*2+10.
 */
class ObjectPool3 {
  static LevelIterator nullItem;
  LevelIterator[] items = new LevelIterator[0];
  int count = 0;
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final LevelIterator pop() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      LevelIterator top = this.items[last];
      // The vacated slot is cleared so the stack keeps no reference to a handed-out item.
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void push(LevelIterator obj) {
    if (this.count == StringUtil.getLength(this.items)) {
      this.items = (LevelIterator[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, LevelIterator.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
