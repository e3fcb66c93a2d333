/*
 * Pooled iterator over a chain of BoneFollowerNode that yields each node's BoneFollower value;
 * obtain reuses a pooled instance when the static pool has one.
 */
package com.solvelix.wordcircle;

class NodeIterator extends Task2 {
  static NodeIteratorPool pool;
  BoneFollowerNode node = null;

  public static NodeIterator obtain(BoneFollowerNode entry) {
    NodeIterator iterator;
    iterator = acquire();
    iterator.node = entry;
    iterator.release();
    return iterator;
  }

  public static NodeIterator acquire() {
    return pool.isEmpty() ? new NodeIterator().reset() : pool.pop();
  }

  /**
   * Clears node and pushes this iterator back onto the static pool, so hasNext stays false until
   * the next obtain.
   */
  @Override
  public final int run() {
    node = null;
    pool.push(this);
    return 0;
  }

  public final NodeIterator reset() {
    super.getThis();
    return this;
  }

  public final boolean hasNext() {
    return node != null;
  }

  /**
   * Call only while hasNext is true; advances through nextNode.
   */
  public final BoneFollower next() {
    BoneFollowerNode entry = node;
    node = entry.nextNode();
    return entry.value;
  }
}
