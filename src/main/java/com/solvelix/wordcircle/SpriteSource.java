/*
 * Declares a sprite lookup by index that returns a ResultCallback, plus an int count.
 */
package com.solvelix.wordcircle;

class SpriteSource {
   public final ResultCallback getSprite(int index) {
      throw null;
   }

   public final int getCount() {
      throw null;
   }
}
