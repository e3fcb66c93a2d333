/*
 * Pooled forward iterator over an ItemList5. obtain takes an instance from the static pool or
 * builds one, points it at the list and starts at index 0; run clears the list reference and
 * pushes the instance back to the pool.
 */
package com.solvelix.wordcircle;

class ItemIterator3 extends Task2 {
  static ObjectPool5 pool;
  ItemList5 source = null;
  int index = 0;
  public static ItemIterator3 obtain(ItemList5 source) {
    ItemIterator3 iterator = ItemIterator3.acquire();
    iterator.source = source;
    iterator.index = 0;
    iterator.release();
    return iterator;
  }
  public static ItemIterator3 acquire() {
    ItemIterator3 iterator = null;
    if (pool.isEmpty()) {
      iterator = new ItemIterator3();
      iterator.reinit();
    } else {
      iterator = pool.pop();
    }
    return iterator;
  }
  @Override
  public int run() {
    this.source = null;
    pool.push(this);
    return 0;
  }
  public final ItemIterator3 reinit() {
    super.getThis();
    return this;
  }
  public boolean hasNext() {
    return this.index < this.source.size();
  }
  /**
   * Does no bounds check, so call hasNext before each next.
   */
  public Owner next() {
    return this.source.items[(this.index++)];
  }
}
