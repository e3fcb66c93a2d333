/*
 * Particle list built on a ParticleNode sentinel. advance links each particle in directly after
 * the sentinel, so the newest one is at the front, and counts the insertions. hasChanged is true
 * once the sentinel's next link points elsewhere, and getRoot returns the particle right after the
 * sentinel. initHelper lazily creates one shared ObjectStack.
 */
package com.solvelix.wordcircle;

class StateStack {
   ParticleNode state;
   int counter;
   static ObjectStack helper = null;

   StateStack() {
      ParticleNode sentinel = new ParticleNode();
      sentinel.reset();
      this.state = sentinel;
      // counter only grows; nothing in this class decrements it.
      this.counter = 0;
   }

   public final StateStack asSelf() {
      return this;
   }

   public final ParticleNode advance(Particle particle) {
      ++this.counter;
      ParticleNode head = this.state;
      ParticleNode node = ParticleNode.insertBetween(head, head.next, particle);
      return node;
   }

   public final ParticleCursor snapshot() {
      ParticleCursor enumerator = new ParticleCursor();
      enumerator.init(this);
      return enumerator;
   }

   public final boolean hasChanged() {
      boolean notEmpty;
      ParticleNode head;
      if((head = this.state).next != head) {
         notEmpty = true;
      } else {
         notEmpty = false;
      }

      return notEmpty;
   }

   /**
    * Returns the particle most recently added by advance.
    */
   public final Particle getRoot() {
      return this.state.next.value;
   }

   public static int initHelper() {
      if(helper == null) {
         ObjectStack stack = new ObjectStack();
         stack.asSelf();
         helper = stack;
      }

      return 0;
   }
}
