/*
 * Growable list of Slot2 references: add grows the array to size*2+10 when full (0, 10, 30, 70
 * slots), and clear writes the static empty value into used slots before resetting size.
 */
package com.solvelix.wordcircle;

class ElementArray {
  static Slot2 empty;
  Slot2[] items;
  int size;
  
  ElementArray() {
    items = new Slot2[0];
    size = 0;
  }
  
  public final void clear() {
    for (int i = 0; i < size; ++i) {
      items[i] = empty;
    }
    size = 0;
  }
  
  public final Slot2 get(int index) {
    return items[index];
  }
  
  public final int size() {
    return size;
  }
  
  public final void add(Slot2 item) {
    final int size = this.size;
    if (size == ArrayUtil.getLength(items)) {
      items = (Slot2[]) ArrayUtil.resizeArray(items, size * 2 + 10, Slot2.class);
    }
    items[this.size++] = item;
  }
  
  public final ElementArray self() {
    return this;
  }
}
