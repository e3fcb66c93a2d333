package com.solvelix.wordcircle;

/**
 * The child definitions of an editor item definition (ActionRecorder.prefs), in metadata order.
 */
class ItemLookup {
  ActionRecorder[] items = new ActionRecorder[0];

  public final ActionRecorder getAt(int index) {
    return this.items[index];
  }

  public final DefaultLayer getCurrent() {
    throw null;
  }

  public final int size() {
    return this.items.length;
  }

  public final int add(ActionRecorder item) {
    this.items = java.util.Arrays.copyOf(this.items, this.items.length + 1);
    this.items[this.items.length - 1] = item;
    return 0;
  }
}
