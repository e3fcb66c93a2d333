/*
 * Walks an M3List's items array from index 0 up to size(), returning each SceneNode3; setSource
 * must come first and does not reset index.
 */
package com.solvelix.wordcircle;

class ArrayIterator2 {
  M3List source = null;
  int index = 0;

  public final ArrayIterator2 setSource(M3List newSource) {
    source = newSource;
    return this;
  }

  public final boolean hasNext() {
    return index < source.size();
  }

  public final SceneNode3 next() {
    SceneNode3 value = source.items[index];
    index++;
    return value;
  }
}
