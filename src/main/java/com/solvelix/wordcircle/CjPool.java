package com.solvelix.wordcircle;

/**
 * Growable list of LevelConfig references with bounds-checked reads; clear resets the count, keeps
 * the array and overwrites each used slot with the static nullItem.
 */
class CjPool {
  static LevelConfig nullItem;
  LevelConfig[] items = new LevelConfig[0];
  int count = 0;
  public final CjPool self() {
    return this;
  }
  public final void clear() {
    for (int i = 0; i < this.count; i++) {
      this.items[i] = nullItem;
    }
    this.count = 0;
  }
  /**
   * Returns null for an index outside 0 to count-1.
   */
  public final LevelConfig get(int index) {
    if (index >= 0 && index < this.count) {
      return this.items[index];
    }
    return null;
  }
  public final int size() {
    return this.count;
  }
  public final void add(LevelConfig obj) {
    // Grow the backing array when it is full.
    if (this.count == StringUtil.getLength(this.items)) {
      // The new capacity is count*2+10, so 0 slots become 10, then 30.
      this.items = (LevelConfig[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, LevelConfig.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
