/*
 * Growable array of Drawable items with bounds-checked reads.
 */
package com.solvelix.wordcircle;

class ImageList {
  Drawable[] items = new Drawable[0];
  int size = 0;

  public final Drawable get(int index) {
    Drawable result;
    // Indexes below 0, or at or past size, return null instead of throwing.
    if (index >= 0) {
      if (index < this.size) {
        result = this.items[index];
      } else {
        result = null;
      }
    } else {
      result = null;
    }
    return result;
  }

  public final int getSize() {
    int result;
    int currentSize = this.size;
    result = currentSize;
    return result;
  }

  public final void add(Drawable item) {
    Drawable value = item;
    // When full, capacity becomes size*2+10: 0 goes to 10, then 30, then 70.
    if (this.size == ArrayUtil.getLength(this.items)) {
      this.items = (Drawable[]) ArrayUtil.resizeArray(this.items, this.size * 2 + 10, Drawable.class);
    }
    this.items[this.size] = value;
    this.size = this.size + 1;
  }

  public final ImageList self() {
    return this;
  }
}
