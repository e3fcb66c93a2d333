package com.solvelix.wordcircle;

class ResettableSprite extends ResettableUc
{
   /**
    * Base reset, returning this for chaining.
    */
   public final ResettableSprite reset3()
   {
      super.reset();
      return this;
   }
}
