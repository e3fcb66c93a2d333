/*
 * Keeps a count and a linked set of CircularNode entries hanging off a HeadNode root made in the
 * constructor. acquire counts and creates a node for an Actor between root.next and the root.
 * createSnapshot returns a RingIterator started on this pool.
 */
package com.solvelix.wordcircle;

class NodePool {
  NodePool() {
    super();

    HeadNode anon = new HeadNode();
    anon.init();

    this.root = anon;
  }

  public final NodePool self() {
    return this;
  }

  public final CircularNode acquire(Actor data) {
    this.count = this.count + 1;

    return CircularNode.create(this.root.next, this.root, data);
  }

  public final int release(CircularNode node) {
    if (node.detached) {
      this.count = this.count + 1;
    }

    if (node != null) {
      node.relink(this.root.next, null);
    }

    return 0;
  }

  public final RingIterator createSnapshot() {
    RingIterator iter = new RingIterator();

    iter.start(this);

    return iter;
  }

  int count;
  static ViewBase sharedCache;
  /**
   * Created once in the constructor and never replaced; every acquire and release links relative
   * to it.
   */
  CircularNode root;

  {
    this.count = 0;
  }
}
