/*
 * Pooled forward iterator over a PlaceholderList's items from index 0 up to size(); obtain resets
 * the index, so a reused iterator starts over.
 */
package com.solvelix.wordcircle;

class ValueIterator extends Task2 {
  static ValueIteratorPool pool;
  PlaceholderList source = null;
  int index = 0;

  public static ValueIterator obtain(PlaceholderList list) {
    ValueIterator iterator = acquire();
    iterator.source = list;
    iterator.index = 0;
    iterator.release();
    return iterator;
  }

  public static ValueIterator acquire() {
    return pool.isEmpty() ? new ValueIterator().reset() : pool.pop();
  }

  /**
   * Drops the list and pushes this iterator onto ValueIteratorPool; hasNext then needs a new
   * obtain, because source is null.
   */
  @Override
  public int run() {
    source = null;
    pool.push(this);
    return 0;
  }

  public final ValueIterator reset() {
    super.getThis();
    return this;
  }

  public boolean hasNext() {
    return index < source.size();
  }

  public Placeholder3 next() {
    Placeholder3 value = source.items[index];
    index++;
    return value;
  }
}
