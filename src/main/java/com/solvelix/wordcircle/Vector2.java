/*
 * Holds a pair of float offsets, and self returns the same instance.
 */
package com.solvelix.wordcircle;

class Vector2 {
   float offsetX;
   float offsetY;

   public Vector2() {
      this.offsetX = 0.0F;
      this.offsetY = 0.0F;
   }

   public final Vector2 self() {
      return this;
   }
}
