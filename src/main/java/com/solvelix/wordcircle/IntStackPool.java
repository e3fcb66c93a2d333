/*
 * Growable last-in-first-out stack of PooledIntStack objects. push stores an item, and pop returns
 * the most recent one or null when the stack is empty.
 */
package com.solvelix.wordcircle;

class IntStackPool {
   static PooledIntStack blankItem;
   PooledIntStack[] items;
   int count;

   public IntStackPool() {
      this.items = new PooledIntStack[0];
      this.count = 0;
   }

   public final IntStackPool self() {
      return this;
   }

   public final boolean isEmpty() {
      return this.count == 0;
   }

   public final PooledIntStack pop() {
      int top = this.count;
      if(top > 0) {
         top += -1;
         this.count = top;
         PooledIntStack[] entries = this.items;
         PooledIntStack item = entries[top];
         // The vacated slot is overwritten with blankItem instead of keeping the popped item.
         entries[top] = blankItem;
         return item;
      } else {
         return null;
      }
   }

   public final void push(PooledIntStack item) {
      // When full, grows to count*2+10 slots: 0 becomes 10, then 30, then 70.
      if(this.count == StringUtil.getLength(this.items)) {
         PooledIntStack[] current = this.items;
         int size = this.count;
         this.items = (PooledIntStack[])StringUtil.resizeArray(current, size * 2 + 10, PooledIntStack.class);
      }

      PooledIntStack[] entries = this.items;
      int size = this.count;
      entries[size] = item;
      this.count = size + 1;
   }
}
