/*
 * Forward iterator over a KvList starting at index 0; setArray must be called before hasNext or
 * next.
 */
package com.solvelix.wordcircle;

class KvIterator {
  KvList array = null;
  int index = 0;
  public final KvIterator setArray(KvList array) {
    this.array = array;
    return this;
  }
  public final boolean hasNext() {
    return this.index < this.array.size();
  }
  public final ButtonConfig next() {
    return this.array.items[(this.index++)];
  }
}
