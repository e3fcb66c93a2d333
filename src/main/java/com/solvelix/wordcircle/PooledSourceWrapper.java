/*
 * Pooled holder of a RedBlackTree whose iterator() starts a PooledEntryIterator at the tree's
 * first() entry; obtain sets the tree, and run clears it and hands the wrapper back to the static
 * pool.
 */
package com.solvelix.wordcircle;

class PooledSourceWrapper extends Task2 {
  static PooledSourceWrapperStack pool;
  RedBlackTree source = null;

  public static PooledSourceWrapper obtain(RedBlackTree tree) {
    PooledSourceWrapper iterator = acquire();
    iterator.source = tree;
    iterator.release();
    return iterator;
  }

  public static PooledSourceWrapper acquire() {
    return pool.isEmpty() ? new PooledSourceWrapper().reset() : pool.pop();
  }

  @Override
  public final int run() {
    source = null;
    pool.push(this);
    return 0;
  }

  public final PooledSourceWrapper reset() {
    super.getThis();
    return this;
  }

  /**
   * Needs a source set by obtain; after run the source is null.
   */
  public final PooledEntryIterator iterator() {
    return PooledEntryIterator.obtain(source.first());
  }
}
