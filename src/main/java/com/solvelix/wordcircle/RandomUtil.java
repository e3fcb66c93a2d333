/*
 * Shared pseudo-random generator: one static seed feeds nextFloat, and the range helpers scale its
 * output.
 */
package com.solvelix.wordcircle;

class RandomUtil {
   static int seed;

   // Linear congruential generator; returns a value in [0, 1).
   public static float nextFloat() {
      RandomUtil.seed = 1664525 * RandomUtil.seed + 1013904223 | 0;
      // Keeps the 24 bits above the low 8, so dividing by 2^24 gives at most 16777215/16777216,
      // just under 1.
      int bits = RandomUtil.seed >> 8 & 16777215;
      return (float)bits / 1.6777216E7F;
   }

   public static float randomBetween(float min, float max) {
      // Returns a value in [min, max) when max > min.
      return min + randomUpTo(max - min);
   }

   public static float randomUpTo(float range) {
      return range * nextFloat();
   }
}
