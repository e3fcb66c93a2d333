/*
 * LIFO stack of ReverseIterator3 entries on a growable array; pop returns null when the stack is
 * empty rather than throwing.
 */
package com.solvelix.wordcircle;

class ItemStack2 {
  public final ItemStack2 self() {
    return this;
  }

  public final boolean isEmpty() {
    return this.count == 0;
  }

  public final ReverseIterator3 pop() {
    if (this.count > 0) {
      this.count = this.count - 1;

      ReverseIterator3 last = this.items[this.count];

      // The vacated slot is overwritten with emptyItem so the stack keeps no reference to the
      // popped entry.
      this.items[this.count] = ItemStack2.emptyItem;

      return last;
    } else {
      return null;
    }
  }

  public final void push(ReverseIterator3 item) {
    if (this.count == StringUtil.getLength(this.items)) {
      // Capacity grows to count * 2 + 10, giving 0, 10, 30, 70.
      this.items = (ReverseIterator3[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, ReverseIterator3.class);
    }

    this.items[this.count] = item;

    this.count = this.count + 1;
  }

  ReverseIterator3[] items;
  int count;

  {
    this.items = new ReverseIterator3[0];
    this.count = 0;
  }

  static ReverseIterator3 emptyItem = null;
}
