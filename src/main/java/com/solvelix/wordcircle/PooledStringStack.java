package com.solvelix.wordcircle;

/**
 * Pooled iterator over a StringList2 from the last string to the first; StringListIterator is the
 * first-to-last variant. run() returns it to its own pool.
 */
class PooledStringStack extends StringListIterator
{
   static PooledStringStackPool pool5 = new PooledStringStackPool();

   public static PooledStringStack obtain5(StringList2 source)
   {
      PooledStringStack iterator;
      if(pool5.isEmpty())
      {
         iterator = new PooledStringStack();
         iterator.setup();
      }
      else
      {
         iterator = pool5.pop();
      }
      iterator.source = source;
      // index starts at size and nextString pre-decrements it.
      iterator.index = source.size();
      iterator.release();
      return iterator;
   }

   @Override
   public final int run()
   {
      this.source = null;
      pool5.push(this);
      return 0;
   }

   @Override
   public final boolean hasMore()
   {
      return this.index > 0;
   }

   /**
    * No bounds check; call only after hasMore returned true.
    */
   @Override
   public final String nextString()
   {
      --this.index;
      return this.source.items[this.index];
   }
}
