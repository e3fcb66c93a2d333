/*
 * Append-only growable array of IntHolder items with indexed access; itemAt checks only the array
 * bounds, not count.
 */
package com.solvelix.wordcircle;

class ItemList {
  public final IntHolder itemAt(int index) {
    return this.items[index];
  }

  public final int size() {
    return this.count;
  }

  public final ItemList self() {
    return this;
  }

  public final void add(IntHolder item) {
    if (this.count == StringUtil.getLength(this.items)) {
      // When the array is full, it grows to count * 2 + 10, giving 0, 10, 30, 70.
      this.items = (IntHolder[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, IntHolder.class);
    }

    this.items[this.count] = item;

    this.count = this.count + 1;
  }

  IntHolder[] items;
  int count;

  {
    this.items = new IntHolder[0];
    this.count = 0;
  }
}
