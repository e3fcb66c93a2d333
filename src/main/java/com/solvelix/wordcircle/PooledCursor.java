/*
 * Pooled handle on a RedBlackTree14: obtain reuses a cursor from the static pool or creates and
 * sets one up, then binds the tree, run unbinds it and pushes it back for reuse, and toNodeCursor
 * starts a node cursor at the tree's last node.
 */
package com.solvelix.wordcircle;

class PooledCursor extends Task2
{
   static JStack pool;
   RedBlackTree14 source = null;

   public static PooledCursor obtain(RedBlackTree14 source)
   {
      PooledCursor cursor = acquire();
      cursor.source = source;
      cursor.release();
      return cursor;
   }

   public static PooledCursor acquire()
   {
      PooledCursor cursor;
      if(pool.isEmpty())
      {
         cursor = new PooledCursor();
         cursor.setup();
      }
      else
      {
         cursor = pool.pop();
      }

      return cursor;
   }

   @Override
   public final int run()
   {
      this.source = null;
      pool.push(this);
      return 0;
   }

   public final PooledCursor setup()
   {
      super.getThis();
      return this;
   }

   public final PooledNodeCursor toNodeCursor()
   {
      return PooledNodeCursor.of(this.source.lastNode());
   }
}
