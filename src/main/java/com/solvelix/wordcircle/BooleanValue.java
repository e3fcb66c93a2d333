/*
 * Wraps one boolean as a TextSource. Numeric reads give 1 or 0 and text reads give "true" or
 * "false". of() returns one of the two shared static instances instead of allocating a new one.
 */
package com.solvelix.wordcircle;

class BooleanValue extends TextSource {
   static BooleanValue TRUE_VALUE;
   static BooleanValue FALSE_VALUE;
   boolean value;

   public BooleanValue() {
      this.value = false;
   }

   public static BooleanValue of(boolean flag) {
      return flag? TRUE_VALUE :FALSE_VALUE;
   }

   @Override
   public final boolean isEmpty() {
      return this.value;
   }

   @Override
   public final float getFloat() {
      byte numeric;
      if(this.value) {
         numeric = 1;
      } else {
         numeric = 0;
      }

      return (float)numeric;
   }

   @Override
   public final int getInt() {
      return this.value?1:0;
   }

   @Override
   public final String getString() {
      return this.value?"true":"false";
   }

   @Override
   public final String readText() {
      return this.value?"true":"false";
   }

   /**
    * Changes this object in place and returns it. Calling it on an instance from of() therefore
    * changes that shared value for every holder.
    */
   public final BooleanValue withValue(boolean value) {
      super.self();
      this.value = value;
      return this;
   }
}
