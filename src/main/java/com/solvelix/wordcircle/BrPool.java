package com.solvelix.wordcircle;

/**
 * Growable list of WordGroup references with bounds-checked reads; clear resets the count without
 * shrinking the array and overwrites each used slot with the static nullItem.
 */
class BrPool {
  static WordGroup nullItem;
  WordGroup[] items = new WordGroup[0];
  int count = 0;
  public final void clear() {
    for (int i = 0; i < this.count; i++) {
      this.items[i] = nullItem;
    }
    this.count = 0;
  }
  /**
   * Returns null for any index outside 0 to count-1 instead of throwing.
   */
  public final WordGroup get(int index) {
    if (index >= 0 && index < this.count) {
      return this.items[index];
    }
    return null;
  }
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final int size() {
    return this.count;
  }
  public final void add(WordGroup obj) {
    // Grow the backing array when it is full.
    if (this.count == StringUtil.getLength(this.items)) {
      // The new capacity is count*2+10, so an empty list grows to 10 slots, then 30, then 70.
      this.items = (WordGroup[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, WordGroup.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
  public final BrPool self() {
    return this;
  }
}
