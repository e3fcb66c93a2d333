/*
 * LIFO stack of PooledNodeList references backed by a growable array: push appends at size, and
 * pop takes from size - 1 and returns null once empty.
 */
package com.solvelix.wordcircle;

class ElementStack {
   PooledNodeList[] items = new PooledNodeList[0];
   int size = 0;
   static PooledNodeList nullValue = null;

   public final ElementStack asSelf() {
      return this;
   }

   public final boolean isEmpty() {
      boolean empty;
      if(this.size == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public final void push(PooledNodeList element) {
      if(this.size == StringUtil.getLength(this.items)) {
         PooledNodeList[] current = this.items;
         int count = this.size;
         // Capacity grows to count * 2 + 10, so 0 becomes 10, then 30.
         this.items = (PooledNodeList[])StringUtil.resizeArray(current, count * 2 + 10, PooledNodeList.class);
      }

      this.items[this.size] = element;
      ++this.size;
   }

   public final PooledNodeList pop() {
      PooledNodeList result;
      if(this.size > 0) {
         --this.size;
         PooledNodeList element = this.items[this.size];
         // The popped slot is nulled so the stack keeps no reference to the element.
         this.items[this.size] = nullValue;
         result = element;
      } else {
         result = null;
      }

      return result;
   }
}
