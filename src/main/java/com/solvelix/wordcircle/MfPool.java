/*
 * LIFO stack of ReverseIterator2 objects in a growable array; pop gives null when the stack is
 * empty and overwrites the vacated slot with the static nullItem.
 */
package com.solvelix.wordcircle;

class MfPool {
  static ReverseIterator2 nullItem;
  ReverseIterator2[] items = new ReverseIterator2[0];
  int count = 0;
  public final MfPool self() {
    return this;
  }
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final ReverseIterator2 pop() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      ReverseIterator2 top = this.items[last];
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void push(ReverseIterator2 obj) {
    // Grow the backing array when it is full.
    if (this.count == StringUtil.getLength(this.items)) {
      // The new capacity is count*2+10, so the array grows from 0 to 10 slots, then to 30.
      this.items = (ReverseIterator2[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, ReverseIterator2.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
