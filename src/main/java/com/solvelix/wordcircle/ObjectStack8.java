/*
 * Growable last-in-first-out stack of ListNode2 entries. When the backing array is full, it grows
 * to size*2+10 slots.
 */
package com.solvelix.wordcircle;

class ObjectStack8 {
   static ListNode2 nullEntry;
   ListNode2[] items;
   int size;

   public ObjectStack8() {
      this.items = new ListNode2[0];
      this.size = 0;
   }

   public final int size() {
      return this.size;
   }

   /**
    * There is no empty check, so callers must test size() > 0 before popping.
    */
   public final ListNode2 pop() {
      int top = this.size - 1;
      this.size = top;
      ListNode2[] entries = this.items;
      ListNode2 entry = entries[top];
      // The slot is overwritten with nullEntry so the array no longer holds the popped entry.
      entries[top] = nullEntry;
      return entry;
   }

   public final void push(ListNode2 entry) {
      if(this.size == StringUtil.getLength(this.items)) {
         ListNode2[] current = this.items;
         int count = this.size;
         this.items = (ListNode2[])StringUtil.resizeArray(current, count * 2 + 10, ListNode2.class);
      }

      ListNode2[] entries = this.items;
      int count = this.size;
      entries[count] = entry;
      this.size = count + 1;
   }

   public final ObjectStack8 self() {
      return this;
   }
}
