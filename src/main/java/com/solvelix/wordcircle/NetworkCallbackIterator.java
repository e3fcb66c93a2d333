/*
 * Forward iterator over a CallbackList's slots; setSource must run first, because hasNext reads
 * source.size().
 */
package com.solvelix.wordcircle;

class NetworkCallbackIterator {
  CallbackList source = null;
  int index = 0;

  public final boolean hasNext() {
    return this.index < this.source.size();
  }

  public final NetworkCallback next() {
    int newIndex = this.index + 1;
    this.index = newIndex;
    return this.source.slots[newIndex - 1];
  }

  /**
   * Leaves index unchanged, so a reused iterator continues from where it stopped.
   */
  public final NetworkCallbackIterator setSource(CallbackList src) {
    CallbackList srcList = src;
    NetworkCallbackIterator _this = this;
    _this.source = srcList;
    return _this;
  }
}
