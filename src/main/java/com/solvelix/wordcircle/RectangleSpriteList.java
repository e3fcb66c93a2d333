/*
 * Growable list of RectangleSprite with bounds-checked reads and a clear that keeps the array.
 * iterator hands out either a ReverseItemIterator or a TokenIterator, depending on a static flag.
 */
package com.solvelix.wordcircle;

class RectangleSpriteList {
  static RectangleSprite emptySlot;
  RectangleSprite[] items = new RectangleSprite[0];
  int size = 0;

  public final RectangleSpriteList self() {
    return this;
  }

  public final void clear() {
    int processedCount = 0;
    while (processedCount < this.size) {
      // Only used slots are overwritten with emptySlot; the array keeps its capacity for reuse.
      this.items[processedCount] = emptySlot;
      processedCount++;
    }
    this.size = 0;
  }

  public final RectangleSprite get(int index) {
    int idx = index;
    // Indexes below 0, or at or past size, return null.
    if (idx >= 0) {
      if (idx < this.size) {
        return this.items[idx];
      }
    }
    return null;
  }

  public final int getSize() {
    return this.size;
  }

  /**
   * Static, so every RectangleSpriteList shares it: after the first iterator call on any list, all
   * lists use TokenIterator.obtain.
   */
  static int initialized = 0;

  // The first call goes through ReverseItemIterator, every later call through TokenIterator.obtain.
  public final TokenIterator iterator() {
    int init = initialized;
    TokenIterator acquired = init != 0 ? TokenIterator.obtain(this) : ReverseItemIterator.ofItems(this);
    initialized = 1;
    return acquired;
  }

  public final void add(RectangleSprite item) {
    RectangleSprite newItem = item;
    int currentLength = ArrayUtil.getLength(this.items);
    // When full, capacity grows to size*2+10.
    if (this.size == currentLength) {
      RectangleSprite[] resized = (RectangleSprite[]) ArrayUtil.resizeArray(this.items, this.size * 2 + 10, RectangleSprite.class);
      this.items = resized;
    }
    this.items[this.size] = newItem;
    this.size++;
  }
}
