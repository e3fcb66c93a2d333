/*
 * A growable list of Widget2 items. add grows the array to twice the size plus 10 when it is full
 * (0, 10, 30, 70). clear overwrites the used slots with the static nullItem and keeps the
 * capacity. toDrawList hands the list to an ArrayCursor as its source.
 */
package com.solvelix.wordcircle;

class DrawList {
  Widget2[] items;
  int size;
  static Widget2 nullItem;

  DrawList() {
    this.items = new Widget2[0];
    this.size = 0;
  }

  public final DrawList getSelf() {
    return this;
  }

  public final void clear() {
    for (int i = 0; i < this.size; i = (i + 1)) {
      this.items[i] = nullItem;
    }
    this.size = 0;
  }

  public final int count() {
    return this.size;
  }

  public final ArrayCursor toDrawList() {
    ArrayCursor p = new ArrayCursor();
    p.setSource(this);
    return p;
  }

  public final void add(Widget2 item) {
    if (this.size == ArrayUtil.getLength(this.items)) {
      this.items = (Widget2[]) ArrayUtil.resizeArray(this.items,
                                         ((this.size * 2) + 10),
                                         Widget2.class);
    }
    this.items[this.size] = item;
    this.size = (this.size + 1);
  }
}
