/*
 * Growable array of TileSprite used both as a LIFO stack and as an indexed list.
 */
package com.solvelix.wordcircle;

class TileSpriteList {
  static TileSprite emptySlot;
  TileSprite[] items = new TileSprite[0];
  int size = 0;

  public final TileSpriteList self() {
    return this;
  }

  public final TileSprite get(int index) {
    TileSprite result;
    // Indexes below 0, or at or past size, return null.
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

  public final TileSprite pop() {
    TileSprite popped;
    // An empty list pops null; otherwise the vacated slot gets emptySlot.
    if (this.size > 0) {
      this.size = this.size - 1;
      TileSprite topItem = this.items[this.size];
      this.items[this.size] = emptySlot;
      popped = topItem;
    } else {
      popped = null;
    }
    return popped;
  }

  public final void push(TileSprite item) {
    TileSprite value = item;
    // When full, capacity becomes size*2+10: 0 goes to 10, then 30, then 70.
    if (this.size == ArrayUtil.getLength(this.items)) {
      this.items = (TileSprite[]) ArrayUtil.resizeArray(this.items, this.size * 2 + 10, TileSprite.class);
    }
    this.items[this.size] = value;
    this.size = this.size + 1;
  }
}
