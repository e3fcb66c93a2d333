package com.solvelix.wordcircle;

/**
 * Walks a StateStack's particles from the newest to the oldest. The next node is read before a
 * particle is handed out, so the caller may recycle that particle while walking.
 */
class ParticleCursor {
  ParticleNode sentinel = null;
  ParticleNode current = null;

  public final ParticleCursor init(StateStack stack) {
    this.sentinel = stack.state;
    this.current = stack.state.next;
    return this;
  }

  public final boolean hasNext() {
    return this.current != this.sentinel;
  }

  public final Particle next() {
    Particle particle = this.current.value;
    this.current = this.current.next;
    return particle;
  }
}
