package com.solvelix.wordcircle;

/**
 * Pooled cursor over the WordRows of a UqPool, from the first to the last. ReverseIterator is the
 * last-to-first variant. Like the other pooled iterators it is queued with release() when handed
 * out, and run() puts it back into the pool.
 */
class WordRowIterator extends Task2 {
  static WordRowIteratorPool pool = new WordRowIteratorPool();
  UqPool source = null;
  int index = 0;

  public static WordRowIterator obtain(UqPool source) {
    WordRowIterator it = pool.isEmpty() ? new WordRowIterator().initIterator() : pool.pop();
    it.source = source;
    it.index = 0;
    it.release();
    return it;
  }

  public final WordRowIterator initIterator() {
    super.getThis();
    return this;
  }

  /**
   * Drops the source and returns the cursor to the pool.
   */
  @Override
  public int run() {
    this.source = null;
    pool.push(this);
    return 0;
  }

  public boolean hasNext() {
    return this.index < this.source.size;
  }

  /**
   * Check hasNext first.
   */
  public WordRow next() {
    return this.source.items[this.index++];
  }
}
