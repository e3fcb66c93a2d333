package com.solvelix.wordcircle;

/**
 * The effects an AnimatedScene has attached to its skeleton's bones, by effect name. Entries are
 * kept in name order; putting a name again replaces its follower.
 */
class FxManager {
  BoneFollowerNode first = null;
  int count = 0;

  public final FxManager init() {
    this.first = null;
    this.count = 0;
    return this;
  }

  public final void put(String name, BoneFollower follower) {
    BoneFollowerNode previous = null;
    BoneFollowerNode node = this.first;
    while (node != null && node.key.compareTo(name) < 0) {
      previous = node;
      node = node.nextNode();
    }
    if (node != null && node.key.compareTo(name) == 0) {
      node.value = follower;
      return;
    }
    BoneFollowerNode added = new BoneFollowerNode().init(name, follower, node);
    if (previous == null) {
      this.first = added;
    } else {
      previous.next = added;
    }
    this.count++;
  }

  /**
   * Returns null when no effect is registered under name.
   */
  public final BoneFollower getFollower(String name) {
    for (BoneFollowerNode node = this.first; node != null; node = node.nextNode()) {
      if (node.key.compareTo(name) == 0) {
        return node.value;
      }
    }
    return null;
  }

  /**
   * Unregisters name and returns its follower, or null when it was not registered.
   */
  public final BoneFollower remove(String name) {
    BoneFollowerNode previous = null;
    for (BoneFollowerNode node = this.first; node != null; node = node.nextNode()) {
      if (node.key.compareTo(name) == 0) {
        if (previous == null) {
          this.first = node.next;
        } else {
          previous.next = node.next;
        }
        this.count--;
        return node.value;
      }
      previous = node;
    }
    return null;
  }

  public final void clear() {
    this.first = null;
    this.count = 0;
  }

  public final FxManager getNodes() {
    return this;
  }

  /**
   * Walks the followers in name order, starting from the current first entry.
   */
  public final NodeIterator iterator() {
    return NodeIterator.obtain(this.first);
  }
}
