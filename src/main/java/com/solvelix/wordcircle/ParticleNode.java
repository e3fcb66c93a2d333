package com.solvelix.wordcircle;

/**
 * Node of StateStack's circular list of particles. The sentinel holds no particle and links to
 * itself while the list is empty.
 */
class ParticleNode {
  ParticleNode prev = null;
  ParticleNode next = null;
  Particle value = null;

  public final ParticleNode reset() {
    this.prev = this;
    this.next = this;
    this.value = null;
    return this;
  }

  /**
   * Links a new node holding particle between after and before (before is after.next).
   */
  public static ParticleNode insertBetween(ParticleNode after, ParticleNode before, Particle particle) {
    ParticleNode node = new ParticleNode();
    node.prev = after;
    node.next = before;
    after.next = node;
    before.prev = node;
    node.value = particle;
    return node;
  }

  /**
   * Takes the node out of its list; a node already out is left alone.
   */
  public final int unlink() {
    if (this.prev != null) {
      this.prev.next = this.next;
      this.next.prev = this.prev;
    }
    this.prev = null;
    this.next = null;
    this.value = null;
    return 0;
  }
}
