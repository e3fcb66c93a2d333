/*
 * Pooled forward iterator over a StringList2's items: obtain binds a source and rewinds index to
 * 0, hasMore and nextString walk the items in order, and run detaches the source and pushes the
 * iterator back onto the static pool.
 */
package com.solvelix.wordcircle;

class StringListIterator extends Task2
{
   static StringListIteratorPool pool;
   StringList2 source = null;
   int index = 0;

   public static StringListIterator obtain(StringList2 source)
   {
      StringListIterator iterator = acquire();
      iterator.source = source;
      iterator.index = 0;
      iterator.release();
      return iterator;
   }

   public static StringListIterator acquire()
   {
      StringListIterator iterator;
      if(pool.isEmpty())
      {
         iterator = new StringListIterator();
         iterator.setup();
      }
      else
      {
         iterator = pool.pop();
      }

      return iterator;
   }

   @Override
   public int run()
   {
      this.source = null;
      pool.push(this);
      return 0;
   }

   public final StringListIterator setup()
   {
      super.getThis();
      return this;
   }

   public boolean hasMore()
   {
      boolean more;
      if(this.index < this.source.size())
      {
         more = true;
      }
      else
      {
         more = false;
      }

      return more;
   }

   public String nextString()
   {
      // The index is incremented first and then index-1 is read, so call this only after hasMore
      // returned true.
      ++this.index;
      return this.source.items[this.index - 1];
   }
}
