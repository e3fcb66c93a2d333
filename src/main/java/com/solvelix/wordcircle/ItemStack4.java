package com.solvelix.wordcircle;

class ItemStack4 {
  static CounterBatch emptySlot;
  CounterBatch[] items = new CounterBatch[0];
  int size = 0;

  public final boolean isEmpty() {
    return size == 0;
  }

  /**
   * The vacated slot is set to emptySlot. An empty stack returns null.
   */
  public final CounterBatch pop() {
    if (size > 0) {
      size--;
      CounterBatch value = items[size];
      items[size] = emptySlot;
      return value;
    }
    return null;
  }

  /**
   * Capacity grows to size*2+10: 0, then 10, 30, 70.
   */
  public final void push(CounterBatch value) {
    if (size == ArrayUtil.getLength(items)) {
      items = (CounterBatch[]) ArrayUtil.resizeArray(items, size * 2 + 10, CounterBatch.class);
    }
    items[size] = value;
    size++;
  }

  public final ItemStack4 self() {
    return this;
  }
}
