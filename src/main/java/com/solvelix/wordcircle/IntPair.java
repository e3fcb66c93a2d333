/*
 * Plain holder of two ints, first and second, both starting at zero.
 */
package com.solvelix.wordcircle;

class IntPair
{
    public final IntPair self() {
      return this;
   }

   int first = 0;
   int second = 0;
}
