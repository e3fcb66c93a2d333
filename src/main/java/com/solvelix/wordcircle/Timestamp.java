/*
 * Holds a millisecond clock reading set by touch. toInt keeps only the low 32 bits, so 2^32 + 5 ms
 * gives 5.
 */
package com.solvelix.wordcircle;

class Timestamp {
   public long timeMillis = 0L;

   public int toInt() {
      return (int)(this.timeMillis & 4294967295L);
   }

   public void touch() {
      this.timeMillis = System.currentTimeMillis();
   }
}
