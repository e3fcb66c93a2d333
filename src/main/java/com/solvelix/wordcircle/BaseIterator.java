package com.solvelix.wordcircle;

/**
 * Pooled forward iterator over the actors of a HandleList. release() queues it for Task2's drain
 * at the end of the frame, and run() then puts it back into the pool, so it must not be kept.
 * ActorIterator walks the same list backwards.
 */
class BaseIterator extends Task2 {
  static BaseIteratorPool pool = new BaseIteratorPool();
  HandleList list = null;
  int position = 0;

  public static BaseIterator obtain(HandleList actors) {
    BaseIterator iterator;
    if (BaseIterator.pool.isEmpty()) {
      iterator = new BaseIterator();
      iterator.setUp();
    } else {
      iterator = BaseIterator.pool.pop();
    }
    iterator.list = actors;
    iterator.position = 0;
    iterator.release();
    return iterator;
  }

  public final BaseIterator setUp() {
    super.getThis();
    return this;
  }

  /**
   * Returns to the pool with the list cleared.
   */
  @Override
  public int run() {
    this.list = null;
    BaseIterator.pool.push(this);
    return 0;
  }

  /**
   * The size is read on every call, so actors added during iteration are still visited.
   */
  public boolean hasNext() {
    return this.position < this.list.size();
  }

  public Actor next() {
    return this.list.items[this.position++];
  }
}
