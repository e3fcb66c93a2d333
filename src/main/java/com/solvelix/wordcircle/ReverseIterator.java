/*
 * Pooled iterator that walks a UqPool's items from the last index down to 0, yielding WordRow
 * values.
 */
package com.solvelix.wordcircle;

class ReverseIterator extends WordRowIterator {
  static ReverseIteratorPool pool;

  /**
   * index starts at list.size and next decrements before reading: size 3 yields items[2],
   * items[1], items[0], and size 0 yields nothing.
   */
  public static ReverseIterator obtain(UqPool list) {
    ReverseIterator iterator;
    iterator = acquire();
    iterator.source = list;
    iterator.index = list.size;
    iterator.release();
    return iterator;
  }

  public static ReverseIterator acquire() {
    return pool.isEmpty() ? new ReverseIterator().reset() : pool.pop();
  }

  /**
   * Drops the list and pushes this iterator back onto the static pool for the next acquire.
   */
  @Override
  public final int run() {
    source = null;
    pool.push(this);
    return 0;
  }

  @Override
  public final boolean hasNext() {
    return index > 0;
  }

  @Override
  public final WordRow next() {
    index--;
    WordRow value = source.items[index];
    return value;
  }

  public final ReverseIterator reset() {
    super.initIterator();
    return this;
  }
}
