/*
 * A script value of type 2 that holds its elements in order in a linked list. describe writes them
 * as a bracketed, comma-separated list of each element's own describe text, so three elements give
 * "[x,y,z]" and an empty array gives "[]".
 */
package com.solvelix.wordcircle;

class JsonArray extends ScriptValue {
   LinkedNodeList items;

   @Override
   public final String describe() {
      boolean first = true;
      StringList builder = new StringList();
      // The capacity allows one entry per element, one per comma, plus room for the brackets:
      // 2n+5, so 3 elements reserve 11.
      builder.withCapacity(this.items.size() * 2 + 5);
      builder.add("[");
      LinkIterator iterator = this.items.iterator();

      while (iterator.hasNext()) {
         ScriptValue value = iterator.next();
         // A comma goes before every element except the first, so the result has no trailing
         // comma.
         if (first) {
            first = false;
         } else {
            builder.add(",");
         }

         builder.add(value.describe());
      }

      builder.add("]");
      return builder.join();
   }

   public final JsonArray reset() {
      super.self();
      this.type = 2;
      return this;
   }

   public final void add(ScriptValue value) {
      this.items.append(value);
   }

   public final LinkIterator createIterator() {
      return this.items.iterator();
   }

   JsonArray() {
      LinkedNodeList list = new LinkedNodeList();
      list.self();
      this.items = list;
   }
}
