/*
 * Base type whose only member returns the same instance for call chaining.
 */
package com.solvelix.wordcircle;

class ChainableBase {
   public final ChainableBase self() {
      return this;
   }
}
