/*
 * LIFO free-list of StackIterator objects on a growable array; push grows the capacity to
 * count*2+10 when full, and pop returns null on an empty pool.
 */
package com.solvelix.wordcircle;

class StackIteratorPool
{
   static StackIterator emptyValue;
   StackIterator[] stack = new StackIterator[0];
   int count = 0;

   public final boolean isEmpty()
   {
      boolean empty;
      if(this.count == 0)
      {
         empty = true;
      }
      else
      {
         empty = false;
      }

      return empty;
   }

   public final StackIterator pop()
   {
      StackIterator value;
      if(this.count > 0)
      {
         --this.count;
         value = this.stack[this.count];
         // Clearing the popped slot with emptyValue keeps the array from holding an iterator that
         // has been handed out.
         this.stack[this.count] = emptyValue;
      }
      else
      {
         value = null;
      }

      return value;
   }

   public final void push(StackIterator value)
   {
      if(this.count == StringUtil.getLength(this.stack))
      {
         this.stack = (StackIterator[])StringUtil.resizeArray(this.stack, this.count * 2 + 10, StackIterator.class);
      }

      this.stack[this.count] = value;
      ++this.count;
   }

   public final StackIteratorPool asSelf()
   {
      return this;
   }
}
