package com.solvelix.wordcircle;

/**
 * Int-keyed map of particle layers (StateStacks), ordered by the difference of the keys.
 */
class IntStateStackMap extends NodeSource {
   public final IntStateStackMap init() {
      return this;
   }

   @Override
   public final int compare(int a, int b) {
      return a - b;
   }
}
