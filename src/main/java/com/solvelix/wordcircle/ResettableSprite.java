/*
 * reset3 runs the inherited FloatList2 self() setup and returns this.
 */
package com.solvelix.wordcircle;

class ResettableSprite extends FloatList2
{
   public final ResettableSprite reset3()
   {
      super.self();
      return this;
   }
}
