/*
 * Growable list of Owner references compared by identity, backed by an array whose first count
 * slots are live and the rest spare capacity. add appends and grows the array when full, removeAll
 * compacts the survivors in order, and clear and removeAll overwrite vacated slots with the shared
 * emptyItem value.
 */
package com.solvelix.wordcircle;

class ItemList5
{
   /**
    * Zero until iterator() first runs, then 1 for every list, so only the first call in the
    * process takes the ReverseX4Iterator path.
    */
   static int initFlag;
   static Owner emptyItem;
   Owner[] items = new Owner[0];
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

   public final boolean contains(Owner item)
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
    * Identity comparison only, so two distinct but equal Owner objects do not match.
    */
   public final boolean matches(Owner first, Owner second)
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
    * Scans forward from start and returns -1 when nothing matches at or after start.
    */
   public final int indexOf(Owner item, int start)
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

   public final void add(Owner item)
   {
      // Full array: the new capacity is count*2+10, so 0 grows to 10, then 10 to 30.
      if(this.count == StringUtil.getLength(this.items))
      {
         this.items = (Owner[])StringUtil.resizeArray(this.items, this.count * 2 + 10, Owner.class);
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final Owner get(int index)
   {
      Owner item;
      // Out-of-range indexes return null instead of throwing.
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
      if(initFlag != 0)
      {
         iterator = ItemIterator3.obtain(this);
      }
      else
      {
         iterator = ReverseX4Iterator.obtain8(this);
      }

      initFlag = 1;
      return iterator;
   }

   public final int size()
   {
      return this.count;
   }

   public final int removeAll(Owner item)
   {
      int removed = 0;
      int kept = 0;

      // Example: for [a,b,a], removing a moves b to slot 0, leaving kept=1 and removed=2.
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

      // count is lowered only here, so the clearing loop above still runs up to the old size.
      this.count -= removed;
      return removed;
   }
}
