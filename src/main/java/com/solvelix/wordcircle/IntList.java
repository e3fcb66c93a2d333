/*
 * Integer list on IntStackBase that converts to and from JsonArray2 and supplies plain integer
 * subtraction and equality for the base class's comparisons.
 */
package com.solvelix.wordcircle;

class IntList extends IntStackBase {
   public final IntList setValues(int[] values) {
      super.init(values);
      return this;
   }

   public final IntList clearAll() {
      super.init();
      return this;
   }

   public final void addAll(JsonArray2 array) {
      if(array != null) {
         int count = array.size();

         for(int i = 0; i < count; ++i) {
            // Each element is read with getInt, passing 0 as its second argument; a null array
            // adds nothing.
            this.add(array.getInt(i, 0));
         }
      }

   }

   @Override
   public final int diff(int left, int right) {
      // The sign follows argument order: diff(3, 5) is -2 and diff(5, 3) is 2.
      return left - right;
   }

   @Override
   public final boolean isEqual(int left, int right) {
      boolean equal;
      if(left == right) {
         equal = true;
      } else {
         equal = false;
      }

      return equal;
   }

   /**
    * A fresh, reset JsonArray2 receives elements 0 to size - 1 in order.
    */
   public final JsonArray2 toList() {
      JsonArray2 array = new JsonArray2();
      array.reset();

      for(int i = 0; i < super.size; ++i) {
         array.addInt(super.items[i]);
      }

      return array;
   }
}
