/*
 * Pooled forward iterator over a WordTokenList; of takes an instance from the static pool and
 * points it at the list, and run returns it.
 */
package com.solvelix.wordcircle;

class WordTokenIterator extends Task2 {
  static WordTokenIteratorPool pool;
  WordTokenList source = null;
  int index = 0;

  public static WordTokenIterator of(WordTokenList src) {
    WordTokenList srcArray = src;
    WordTokenIterator it = WordTokenIterator.acquire();
    it.source = srcArray;
    // Resetting index here makes a pooled iterator restart at the first token.
    it.index = 0;
    it.release();
    return it;
  }

  public static WordTokenIterator acquire() {
    WordTokenIterator nextItr;
    // Reuses a pooled iterator when one is free; otherwise builds one and resets it.
    if (pool.isEmpty()) {
      WordTokenIterator newItr = new WordTokenIterator();
      newItr.reset();
      nextItr = newItr;
    } else {
      WordTokenIterator poppedItr = pool.pop();
      nextItr = poppedItr;
    }
    return nextItr;
  }

  // Returns this iterator to the pool.
  @Override
  public int run() {
    // Clears source before pooling so the pool does not keep the list.
    this.source = null;
    pool.push(this);
    return 0;
  }

  public final WordTokenIterator reset() {
    super.getThis();
    return this;
  }

  public boolean hasNext() {
    return this.index < this.source.size();
  }

  public WordToken next() {
    // Post-increment read: with 2 tokens, next returns items[0], then items[1], and then hasNext
    // is false.
    int newIndex = this.index + 1;
    this.index = newIndex;
    return this.source.items[newIndex - 1];
  }
}
