/*
 * LIFO stack of LgItem objects in a growable array; pop gives null when empty and overwrites the
 * vacated slot with the static nullItem.
 */
package com.solvelix.wordcircle;

class LgPool {
  static LgItem nullItem;
  LgItem[] items = new LgItem[0];
  int count = 0;
  public final LgPool self() {
    return this;
  }
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final LgItem pop() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      LgItem top = this.items[last];
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void push(LgItem obj) {
    // Grow the backing array when it is full.
    if (this.count == StringUtil.getLength(this.items)) {
      // The new capacity is count*2+10: 0 slots become 10, then 30.
      this.items = (LgItem[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, LgItem.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
