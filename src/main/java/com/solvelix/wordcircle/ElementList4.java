/*
 * A growable array list of TextLabel2 items: add fills slots up to count and enlarges the backing
 * array when it is full, and toArray returns an exact-length copy of the used part.
 */
package com.solvelix.wordcircle;

class ElementList4 {
   TextLabel2[] elements = new TextLabel2[0];
   int count = 0;

   public final ElementList4 self() {
      return this;
   }

   /**
    * The only check is the array's own bounds, so an index at or above count but within capacity
    * returns null.
    */
   public final TextLabel2 get(int index) {
      return this.elements[index];
   }

   public final int size() {
      return this.count;
   }

   public final ArrayEnumerator copy() {
      ArrayEnumerator result = new ArrayEnumerator();
      result.setSource(this);
      return result;
   }

   public final void add(TextLabel2 item) {
      if (this.count == ArrayUtil.getLength(this.elements)) {
         // Capacity grows to count*2+10, so 0 becomes 10, then 30, then 70.
         this.elements = (TextLabel2[])ArrayUtil.resizeArray(this.elements, this.count * 2 + 10, TextLabel2.class);
      }

      this.elements[this.count] = item;
      this.count++;
   }

   public final TextLabel2[] toArray() {
      TextLabel2[] result = new TextLabel2[this.count];

      for (int i = 0; i < this.count; i++) {
         result[i] = this.elements[i];
      }

      return result;
   }
}
