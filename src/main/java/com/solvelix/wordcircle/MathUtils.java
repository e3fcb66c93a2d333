/*
 * Small int and float helpers for absolute value, clamping, and two-way minimum and maximum.
 */
package com.solvelix.wordcircle;

class MathUtils {
   public static int abs(int value) {
      int result;
      if(value >= 0) {
         result = value;
      } else {
         // Negating Integer.MIN_VALUE overflows back to itself, so abs returns a negative value
         // for that one input.
         result = -value;
      }

      return result;
   }

   public static float absFloat(float value) {
      float result;
      if(value >= 0.0F) {
         result = value;
      } else {
         result = -value;
      }

      return result;
   }

   /**
    * Checked in this order, so if min exceeds max a value below min still returns min: clamp(5,
    * 10, 3) gives 10.
    */
   public static int clamp(int value, int min, int max) {
      if(value < min) {
         value = min;
      } else if(value > max) {
         value = max;
      }

      return value;
   }

   public static int maxInt(int first, int second) {
      if(first <= second) {
         first = second;
      }

      return first;
   }

   public static float maxFloat(float first, float second) {
      // Written as !(first > second), so a NaN in either argument returns second.
      if(!(first > second)) {
         first = second;
      }

      return first;
   }

   public static int minInt(int first, int second) {
      if(first >= second) {
         first = second;
      }

      return first;
   }

   public static float minFloat(float first, float second) {
      if(!(first < second)) {
         first = second;
      }

      return first;
   }
}
