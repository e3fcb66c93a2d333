/*
 * Growable array of NetworkCallback entries with append, clear and a NetworkCallbackIterator view
 * bound to this list.
 */
package com.solvelix.wordcircle;

class CallbackList {
  public final CallbackList self() {
    return this;
  }

  public final void clear() {
    for (int i = 0; i < this.size; ++i) {
      // Slots are overwritten with emptySlot so cleared callbacks are no longer referenced; the
      // array keeps its capacity.
      this.slots[i] = emptySlot;
    }

    this.size = 0;
  }

  public final int size() {
    return this.size;
  }

  public final NetworkCallbackIterator snapshot() {
    NetworkCallbackIterator iter = new NetworkCallbackIterator();

    iter.setSource(this);

    return iter;
  }

  public final void add(NetworkCallback item) {
    if (this.size == StringUtil.getLength(this.slots)) {
      // Capacity grows to size * 2 + 10, giving 0, 10, 30, 70, so repeated appends rarely copy.
      this.slots = (NetworkCallback[]) StringUtil.resizeArray(this.slots, this.size * 2 + 10, NetworkCallback.class);
    }

    this.slots[this.size] = item;

    this.size = this.size + 1;
  }

  NetworkCallback[] slots;
  int size;

  {
    this.slots = new NetworkCallback[0];
    this.size = 0;
  }

  static NetworkCallback emptySlot = null;
}
