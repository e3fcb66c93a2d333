package com.solvelix.wordcircle;

/**
 * Free list of spare DisplayChangeQueues: release() keeps one, obtain() hands the last one kept back.
 * obtain() on an empty list returns null; capacity grows 0, 10, 30, 70 as count*2+10.
 */
class BatchSource {
  static DisplayChangeQueue nullItem;
  DisplayChangeQueue[] items = new DisplayChangeQueue[0];
  int count = 0;
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final DisplayChangeQueue obtain() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      DisplayChangeQueue top = this.items[last];
      // The vacated slot is cleared so the stack keeps no reference to a handed-out item.
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void release(DisplayChangeQueue obj) {
    if (this.count == StringUtil.getLength(this.items)) {
      this.items = (DisplayChangeQueue[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, DisplayChangeQueue.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
