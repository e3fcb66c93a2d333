/*
 * Pooled iterator that walks an AjPool from its last item to its first; run drops the batch and
 * pushes the instance back to the static pool for later obtain9 calls.
 */
package com.solvelix.wordcircle;

class ObjectIterator extends LevelIterator {
  static ObjectPool4 pool15;
  public static ObjectIterator obtain9(AjPool batch) {
    ObjectIterator iterator = ObjectIterator.acquire();
    iterator.batch = batch;
    // Starting at size and pre-decrementing in next gives, for size 3, items 2, 1 and 0, after
    // which hasNext is false.
    iterator.index = batch.size;
    iterator.release();
    return iterator;
  }
  public static ObjectIterator acquire() {
    ObjectIterator iterator = null;
    if (pool15.isEmpty()) {
      iterator = new ObjectIterator();
      iterator.reinit();
    } else {
      iterator = pool15.pop();
    }
    return iterator;
  }
  @Override
  public final int run() {
    this.batch = null;
    pool15.push(this);
    return 0;
  }
  @Override
  public final boolean hasNext() {
    return this.index > 0;
  }
  @Override
  public final Level next() {
    return this.batch.items[(--this.index)];
  }
  public final ObjectIterator reinit() {
    super.init();
    return this;
  }
}
