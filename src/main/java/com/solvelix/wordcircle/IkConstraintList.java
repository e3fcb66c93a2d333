/*
 * Growable array list of ResultCallback4 items: add appends, growing the array to count*2+10 when
 * full (0, 10, 30, 70 slots), and get reads the array directly without checking count.
 */
package com.solvelix.wordcircle;

class IkConstraintList {
   ResultCallback4[] items = new ResultCallback4[0];
   int count = 0;

   public final IkConstraintList self() {
      return this;
   }

   public final ResultCallback4 get(int _index) {
      return this.items[_index];
   }

   public final void add(ResultCallback4 _item) {
      if(this.count == ArrayUtil.getLength(this.items)) {
         this.items = (ResultCallback4[])ArrayUtil.resizeArray(this.items, this.count * 2 + 10, ResultCallback4.class);
      }

      this.items[this.count] = _item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }
}
