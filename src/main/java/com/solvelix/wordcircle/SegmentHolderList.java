package com.solvelix.wordcircle;

/**
 * Growable list of SegmentHolder: SceneNode3's queue of deferred commands, in the order queued.
 */
class SegmentHolderList {
  static SegmentHolder nullItem;
  SegmentHolder[] items = new SegmentHolder[0];
  int count = 0;

  public final void add(SegmentHolder item) {
    if (this.count == StringUtil.getLength(this.items)) {
      this.items = (SegmentHolder[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, SegmentHolder.class);
    }
    this.items[this.count] = item;
    this.count++;
  }

  public final int size() {
    return this.count;
  }

  public final SegmentHolder get(int index) {
    return this.items[index];
  }

  /**
   * Later entries move down one place; the freed last slot is blanked.
   */
  public final SegmentHolder removeAt(int index) {
    SegmentHolder removed = this.items[index];
    for (int i = index; i < this.count - 1; i++) {
      this.items[i] = this.items[i + 1];
    }
    this.count--;
    this.items[this.count] = nullItem;
    return removed;
  }

  public final void clear() {
    for (int i = 0; i < this.count; i++) {
      this.items[i] = nullItem;
    }
    this.count = 0;
  }
}
