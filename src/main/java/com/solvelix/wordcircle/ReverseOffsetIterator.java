/*
 * Pooled iterator that walks an ItemList8 from its last item to its first; of takes an instance
 * from the static pool, and run puts it back.
 */
package com.solvelix.wordcircle;

class ReverseOffsetIterator extends ListIterator {
  static ReverseOffsetIteratorPool pool;

  public static ReverseOffsetIterator of(ItemList8 list) {
    ItemList8 lst = list;
    ReverseOffsetIterator itr = ReverseOffsetIterator.acquire();
    itr.source = lst;
    int listSize = lst.size;
    // Starting at size makes next pre-decrement: size 3 yields items[2], items[1] and items[0],
    // and then hasNext is false.
    itr.index = listSize;
    itr.release();
    return itr;
  }

  public static ReverseOffsetIterator acquire() {
    ReverseOffsetIterator nextItr;
    // Reuses a pooled iterator when one is free; otherwise builds one and resets it through
    // initialize.
    if (pool.isEmpty()) {
      ReverseOffsetIterator newItr = new ReverseOffsetIterator();
      newItr.initialize();
      nextItr = newItr;
    } else {
      ReverseOffsetIterator poppedItr = pool.pop();
      nextItr = poppedItr;
    }
    return nextItr;
  }

  // Returns this iterator to the pool.
  @Override
  public final int run() {
    // Clears source before pooling so the pool does not keep the list.
    this.source = null;
    pool.push(this);
    return 0;
  }

  @Override
  public final boolean hasNext() {
    return this.index > 0;
  }

  @Override
  public final ReverseOffset next() {
    int newIndex = this.index - 1;
    this.index = newIndex;
    return this.source.items[newIndex];
  }

  public final ReverseOffsetIterator initialize() {
    super.reset();
    return this;
  }
}
