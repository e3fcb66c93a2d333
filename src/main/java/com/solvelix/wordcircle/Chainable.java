/*
 * Abstract base whose one method, self, hands back the same instance.
 */
package com.solvelix.wordcircle;

abstract class Chainable
{
    public final Chainable self() {
      return this;
   }
}
