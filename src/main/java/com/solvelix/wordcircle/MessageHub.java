/*
 * Keeps, for one Scorer owner, a reference count per SpriteBatch looked up by integer key.
 * increment adds the owner to a sprite on its first reference, decrement detaches it when the
 * count falls to zero, and release detaches the owner from every remaining sprite before returning
 * the hub to a static pool. obtain must set the owner before the counting methods are used.
 */
package com.solvelix.wordcircle;

class MessageHub {
  static ItemStack4 pool;
  Scorer owner = null;
  ShOrderComparator entries;
  MessageHub() {
    ShOrderComparator comparator;
    comparator = new ShOrderComparator();
    comparator.init();
    this.entries = comparator;
  }
  public static MessageHub obtain(Scorer owner) {
    MessageHub hub = null;
    if (pool.isEmpty()) {
      hub = (new MessageHub()).self();
    } else {
      hub = pool.pop();
    }
    hub.owner = owner;
    return hub;
  }
  public final int release() {
    // A hub without an owner was never obtained or was already released, so returning here keeps
    // it from entering the pool twice.
    if (this.owner == null) {
      return 0;
    }
    while (!this.entries.isEmpty()) {
      TreeNode5 node = this.entries.take();
      node.getItem().detach(this.owner);
      this.entries.returnNode(node);
    }
    this.owner = null;
    this.entries.clear();
    MessageHub.pool.push(this);
    return 0;
  }
  public final int increment(int key) {
    SpriteBatch sprite = NativeBridge2.findOrCreate(key, true);
    TreeNode5 node = this.entries.find(sprite);
    if (node != null) {
      node.setKey(node.getKey() + 1);
    } else {
      // On the first reference the count starts at 1 and the owner is added to the sprite once.
      this.entries.put(sprite, 1);
      sprite.add(this.owner);
    }
    return 0;
  }
  public final int decrement(int key) {
    SpriteBatch sprite = NativeBridge2.findOrCreate(key, false);
    // A key with no sprite is ignored, as is a sprite this hub never counted.
    if (sprite != null) {
      TreeNode5 node = this.entries.find(sprite);
      if (node != null) {
        node.setKey(node.getKey() - 1);
        if (node.getKey() == 0) {
          node.getItem().detach(this.owner);
          this.entries.returnNode(node);
        }
      }
    }
    return 0;
  }
  public final MessageHub self() {
    return this;
  }
}
