/*
 * Counts Placeholder3 items and hands out pooled iterators; the first newIterator call in the
 * process goes through ResultCursorPool and every later one through ValueIterator.
 */
package com.solvelix.wordcircle;

class PlaceholderList
{
   static int initFlag;
   Placeholder3[] items = new Placeholder3[0];
   int count = 0;

   public final PlaceholderList asSelf()
   {
      return this;
   }

   public final int size()
   {
      return this.count;
   }

   public final ValueIterator newIterator()
   {
      ValueIterator iterator;
      if(initFlag != 0)
      {
         iterator = ValueIterator.obtain(this);
      }
      else
      {
         iterator = ResultCursorPool.obtain6(this);
      }

      initFlag = 1;
      return iterator;
   }
}
