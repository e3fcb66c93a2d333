/*
 * A StringList2 whose items match only on exact string equality, read from and written to JSON
 * string arrays.
 */
package com.solvelix.wordcircle;

class StringList3 extends StringList2 {
   @Override
   public final boolean matches(String target, String item) {
      return target.compareTo(item) == 0;
   }

   public final StringList3 reset() {
      super.self();
      return this;
   }

   /**
    * Appends without clearing. A null array adds nothing, and "" is the fallback for each element.
    */
   public final void readFrom(JsonArray2 jsonArray) {
      if (jsonArray != null) {
         int jsonAmount = jsonArray.size();

         for (int i = 0; i < jsonAmount; i++) {
            this.add(jsonArray.getStringOrDefault(i, ""));
         }
      }
   }

   public final JsonArray2 toJsonArray() {
      JsonArray2 jsonArray = new JsonArray2();
      jsonArray.reset();

      for (int i = 0; i < this.size; i++) {
         jsonArray.addString(this.items[i]);
      }

      return jsonArray;
   }
}
