/*
 * Circular buffer of AssetLoader references in which head is the first element's slot, tail is the
 * slot after the last, and both wrap at capacity. addLast grows the buffer before it can fill, so
 * head equal to tail always means empty. Positions passed to moveRange and returned by indexOf are
 * logical offsets from head, mapped to slots as (head + offset) % capacity.
 */
package com.solvelix.wordcircle;

class RingDeque {
   AssetLoader[] items = new AssetLoader[4];
   /**
    * capacity starts at 0 rather than the initial array length, so the first addLast calls grow
    * and replaces the 4-slot array with a 10-slot one.
    */
   int capacity = 0;
   int tail = 0;
   int head = 0;
   static AssetLoader emptySlot = null;

   public final RingDeque asSelf() {
      return this;
   }

   /**
    * Copies the elements into a new array of oldCapacity * 2 + 10 so they start at slot 0. Wrapped
    * example with capacity 10, head 7 and tail 3: slots 7 to 9 go to 0 to 2, slots 0 to 2 go to 3
    * to 5, and then tail becomes 6, head 0 and capacity 30.
    */
   public final void grow() {
      int oldCapacity = this.capacity;
      AssetLoader[] grown = new AssetLoader[oldCapacity * 2 + 10];
      int index;
      if(this.head <= this.tail) {
         for(index = this.head; index < this.tail; ++index) {
            grown[index - this.head] = this.items[index];
         }

         this.tail -= this.head;
         this.head = 0;
      } else {
         index = 0;

         while(index < oldCapacity - this.head) {
            grown[index] = this.items[this.head + index];
            ++index;
         }

         for(int wrapped = 0; wrapped < this.tail; ++wrapped) {
            grown[(oldCapacity - this.head) + wrapped] = this.items[wrapped];
         }

         this.tail += oldCapacity - this.head;
         this.head = 0;
      }

      this.capacity = StringUtil.getLength(grown);
      this.items = grown;
   }

   public final boolean isEmpty() {
      boolean empty;
      if(this.head == this.tail) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public final int size() {
      int count;
      if(this.tail >= this.head) {
         count = this.tail - this.head;
      } else {
         // Wrapped count: capacity 10, head 7 and tail 3 give 3 + 3 = 6.
         count = this.tail + (this.capacity - this.head);
      }

      return count;
   }

   // Moves the element at fromIndex to toIndex, shifting the elements in between.
   public final void moveRange(int toIndex, int fromIndex) {
      // Both positions are clamped to the range 0 through size - 1; an empty deque clamps both to
      // 0 and nothing moves.
      int count = this.size();
      if(toIndex >= count) {
         toIndex = count - 1;
      }

      int target = toIndex;
      if(toIndex < 0) {
         target = 0;
      }

      int source;
      if(fromIndex >= count) {
         source = count - 1;
      } else {
         source = fromIndex;
      }

      if(source < 0) {
         source = 0;
      }

      // Moving forward shifts the elements in between one step toward head, so [A, B, C, D] with
      // fromIndex 0 and toIndex 2 becomes [B, C, A, D]. The reverse case, fromIndex 3 and toIndex
      // 0, gives [D, A, B, C].
      if(source < target) {
         AssetLoader moved = this.items[(source + this.head) % this.capacity];

         for(int i = source; i < target; ++i) {
            this.items[(this.head + i) % this.capacity] = this.items[(this.head + i + 1) % this.capacity];
         }

         this.items[(this.head + target) % this.capacity] = moved;
      } else if(source > target) {
         AssetLoader moved = this.items[(source + this.head) % this.capacity];

         for(int i = source; i > target; --i) {
            this.items[(this.head + i) % this.capacity] = this.items[(this.head + i - 1) % this.capacity];
         }

         this.items[(this.head + target) % this.capacity] = moved;
      }

   }

   public final void moveTo(AssetLoader item, int position) {
      // An absent item leaves the deque unchanged.
      int index = this.indexOf(item);
      if(index >= 0) {
         this.moveRange(position, index);
      }

   }

   // Returns the offset of the item from the head, or -1 when it is not queued.
   public final int indexOf(AssetLoader item) {
      // Matching is by reference. offset counts the slots scanned, and when the buffer is wrapped
      // the scan covers head to capacity, then 0 to tail.
      int offset = 0;
      boolean found = false;
      if(this.tail >= this.head) {
         for(int i = this.head; i < this.tail; ++i) {
            if(this.items[i] == item) {
               found = true;
               break;
            }

            ++offset;
         }
      } else {
         for(int i = this.head; i < this.capacity; ++i) {
            if(this.items[i] == item) {
               found = true;
               break;
            }

            ++offset;
         }

         if(!found) {
            for(int i = 0; i < this.tail; ++i) {
               if(this.items[i] == item) {
                  found = true;
                  break;
               }

               ++offset;
            }
         }
      }

      if(found) {
         return offset;
      }

      return -1;
   }

   public final AssetLoader removeFirst() {
      AssetLoader first;
      if(this.size() > 0) {
         first = this.items[this.head];
         // The slot is nulled so the deque keeps no reference to the removed loader.
         this.items[this.head] = emptySlot;
         ++this.head;
         if(this.head == this.capacity) {
            if(this.tail == this.capacity) {
               this.tail = 0;
            }

            this.head = 0;
         }
      } else {
         first = null;
      }

      return first;
   }

   public final void addLast(AssetLoader item) {
      // Growing when size + 1 >= capacity keeps at least one slot free; for example, capacity 10
      // holds at most 9 elements, which keeps a full buffer from looking empty.
      if(this.size() + 1 >= this.capacity) {
         this.grow();
      }

      this.items[this.tail] = item;
      ++this.tail;
      // tail wraps to slot 0 once it reaches capacity.
      if(this.tail == this.capacity) {
         this.tail = 0;
      }

   }
}
