/*
 * LIFO stack of SpriteBatch kept in a growable array.
 */
package com.solvelix.wordcircle;

class SpriteBatchStack {
  static SpriteBatch emptySlot;
  SpriteBatch[] items = new SpriteBatch[0];
  int size = 0;

  public final boolean isEmpty() {
    boolean result;
    boolean isZero = this.size == 0;
    result = isZero;
    return result;
  }

  public final SpriteBatch pop() {
    SpriteBatch popped;
    // An empty stack pops null.
    if (this.size > 0) {
      this.size = this.size - 1;
      SpriteBatch topItem = this.items[this.size];
      // The vacated slot is overwritten with emptySlot instead of keeping the popped item.
      this.items[this.size] = emptySlot;
      popped = topItem;
    } else {
      popped = null;
    }
    return popped;
  }

  public final void push(SpriteBatch item) {
    SpriteBatch value = item;
    // When full, capacity becomes size*2+10: 0 goes to 10, then 30.
    if (this.size == ArrayUtil.getLength(this.items)) {
      this.items = (SpriteBatch[]) ArrayUtil.resizeArray(this.items, this.size * 2 + 10, SpriteBatch.class);
    }
    this.items[this.size] = value;
    this.size = this.size + 1;
  }

  public final SpriteBatchStack self() {
    return this;
  }
}
