/*
 * Growable list of MessageInfo backed by an array and a count. Only the first count slots hold
 * items, and emptied slots are set to the shared nullItem placeholder. add grows the array when it
 * is full, and removeAt shifts later items down so their order is kept.
 */
package com.solvelix.wordcircle;

class MessageInfoList {
   static MessageInfo nullItem;
   MessageInfo[] items = new MessageInfo[0];
   int count = 0;

   public final void clear() {
      for(int index = 0; index < this.count; ++index) {
         this.items[index] = nullItem;
      }

      this.count = 0;
   }

   public final MessageInfo get(int index) {
      return this.items[index];
   }

   public final int size() {
      return this.count;
   }

   public final void add(MessageInfo item) {
      if(this.count == ArrayUtil.getLength(this.items)) {
         // Capacity grows from 0 to 10, then 30, then 70.
         this.items = (MessageInfo[])ArrayUtil.resizeArray(this.items, this.count * 2 + 10, MessageInfo.class);
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final void removeAt(int index) {
      // Each later item moves one slot down, then the old last slot gets nullItem, so removed
      // items are no longer referenced by the array.
      while(index < this.count - 1) {
         this.items[index] = this.items[index + 1];
         ++index;
      }

      --this.count;
      this.items[this.count] = nullItem;
   }

   public final MessageInfoList asSelf() {
      return this;
   }
}
