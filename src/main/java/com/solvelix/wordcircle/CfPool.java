package com.solvelix.wordcircle;

/**
 * LIFO stack of TaIterator objects backed by a growable array; pop returns null when the stack is
 * empty and overwrites the vacated slot with the static nullItem.
 */
class CfPool {
  static TaIterator nullItem;
  TaIterator[] items = new TaIterator[0];
  int count = 0;
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final TaIterator pop() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      TaIterator top = this.items[last];
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void push(TaIterator obj) {
    // Grow the backing array when it is full.
    if (this.count == StringUtil.getLength(this.items)) {
      // The new capacity is count*2+10, so the array grows from 0 to 10, then 30, then 70.
      this.items = (TaIterator[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, TaIterator.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
  public final CfPool self() {
    return this;
  }
}
