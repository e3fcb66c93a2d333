/*
 * LIFO store of spare ValueIterator objects used by ValueIterator.acquire and run; pop on empty
 * returns null, and each vacated slot is set to the static spare.
 */
package com.solvelix.wordcircle;

class ValueIteratorPool {
  static ValueIterator spare;
  ValueIterator[] items = new ValueIterator[0];
  int size = 0;

  public final ValueIteratorPool self() {
    return this;
  }

  public final boolean isEmpty() {
    return size == 0;
  }

  public final ValueIterator pop() {
    if (size > 0) {
      size--;
      ValueIterator value = items[size];
      items[size] = spare;
      return value;
    }
    return null;
  }

  /**
   * When full, the array grows to size*2+10, so capacity goes 0 to 10 to 30 to 70.
   */
  public final void push(ValueIterator value) {
    if (size == ArrayUtil.getLength(items)) {
      items = (ValueIterator[]) ArrayUtil.resizeArray(items, size * 2 + 10, ValueIterator.class);
    }
    items[size] = value;
    size++;
  }
}
