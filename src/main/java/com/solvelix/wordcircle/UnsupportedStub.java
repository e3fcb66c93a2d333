/*
 * Its one method always throws, since throw null raises NullPointerException.
 */
package com.solvelix.wordcircle;

class UnsupportedStub {
   public final int unsupportedSize() {
      throw null;
   }
}
