/*
 * Keeps PooledNodeCursor objects in last-in, first-out order. push stores at index count and grows
 * the backing array when it is full, and pop takes the top entry. count alone marks which slots
 * are in use.
 */
package com.solvelix.wordcircle;

class PooledNodeCursorStack
{
   static PooledNodeCursor emptyValue;
   PooledNodeCursor[] stack = new PooledNodeCursor[0];
   int count = 0;

   public final PooledNodeCursorStack asSelf()
   {
      return this;
   }

   public final boolean isEmpty()
   {
      boolean empty;
      // count cannot go below zero, because pop decrements it only when it is positive.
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

   /**
    * LIFO. The vacated slot is reset to emptyValue; returns null when empty.
    */
   public final PooledNodeCursor pop()
   {
      PooledNodeCursor value;
      if(this.count > 0)
      {
         --this.count;
         value = this.stack[this.count];
         this.stack[this.count] = emptyValue;
      }
      else
      {
         value = null;
      }

      return value;
   }

   public final void push(PooledNodeCursor value)
   {
      // Capacity grows 0, 10, 30, 70.
      if(this.count == StringUtil.getLength(this.stack))
      {
         this.stack = (PooledNodeCursor[])StringUtil.resizeArray(this.stack, this.count * 2 + 10, PooledNodeCursor.class);
      }

      // After any resize, slot count is free, because the new length is always larger than count.
      this.stack[this.count] = value;
      ++this.count;
   }
}
