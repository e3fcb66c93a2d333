package com.solvelix.wordcircle;

class ItemList5
{
   static int initFlag;
   static WordCell emptyItem;
   /**
    * Grows on demand; slots from count onward hold emptyItem.
    */
   WordCell[] items = new WordCell[0];
   int count = 0;
   boolean flag = false;

   public final ItemList5 asSelf()
   {
      return this;
   }

   public final void clear()
   {
      for(int index = 0; index < this.count; ++index)
      {
         this.items[index] = emptyItem;
      }

      this.count = 0;
   }

   public final boolean contains(WordCell item)
   {
      int index = 0;

      while(true)
      {
         if(index >= this.count)
         {
            return false;
         }

         if(this.matches(this.items[index], item))
         {
            break;
         }

         ++index;
      }

      return true;
   }

   /**
    * Identity comparison, not equals.
    */
   public final boolean matches(WordCell first, WordCell second)
   {
      boolean same;
      if(first == second)
      {
         same = true;
      }
      else
      {
         same = false;
      }

      return same;
   }

   /**
    * Returns -1 if there is no match at or after start. A negative start throws.
    */
   public final int indexOf(WordCell item, int start)
   {
      while(true)
      {
         if(start >= this.count)
         {
            return -1;
         }

         if(this.matches(this.items[start], item))
         {
            break;
         }

         ++start;
      }

      return start;
   }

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

   public final void add(WordCell item)
   {
      // Capacity grows 0, 10, 30, 70, i.e. count * 2 + 10.
      if(this.count == StringUtil.getLength(this.items))
      {
         this.items = (WordCell[])StringUtil.resizeArray(this.items, this.count * 2 + 10, WordCell.class);
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final WordCell get(int index)
   {
      WordCell item;
      // An out-of-range index returns null instead of throwing.
      if(index >= 0 && index < this.count)
      {
         item = this.items[index];
      }
      else
      {
         item = null;
      }

      return item;
   }

   public final ItemIterator3 iterator()
   {
      ItemIterator3 iterator;
      // initFlag is static, so only the first call across all lists gets the reverse iterator.
      if(initFlag != 0)
      {
         iterator = ItemIterator3.obtain(this);
      }
      else
      {
         iterator = ReverseWordCellIterator.obtain8(this);
      }

      initFlag = 1;
      return iterator;
   }

   public final int size()
   {
      return this.count;
   }

   public final int removeAll(WordCell item)
   {
      int removed = 0;
      int kept = 0;

      for(int index = 0; index < this.count; ++index)
      {
         if(this.matches(this.items[index], item))
         {
            ++removed;
         }
         else
         {
            if(index != kept)
            {
               this.items[kept] = this.items[index];
            }

            ++kept;
         }
      }

      // clear the slots behind the compacted items
      while(kept < this.size())
      {
         this.items[kept] = emptyItem;
         ++kept;
      }

      // count drops only here, so the clearing loop ran up to the old count.
      this.count -= removed;
      return removed;
   }
}
