/*
 * Array-backed last-in, first-out stack of SpriteAnimator. push writes at count and pop takes from
 * count - 1. Slots at or beyond count hold the shared nullElement placeholder, so popped animators
 * are no longer referenced by the array. createIterator hands the stack itself to a new
 * CursorIterator.
 */
package com.solvelix.wordcircle;

class SpriteAnimatorStack {
   static SpriteAnimator nullElement;
   SpriteAnimator[] elements = new SpriteAnimator[0];
   int count = 0;

   public final void clear() {
      for(int index = 0; index < this.count; ++index) {
         this.elements[index] = nullElement;
      }

      this.count = 0;
   }

   public final boolean isEmpty() {
      return this.count == 0;
   }

   public final int size() {
      return this.count;
   }

   public final CursorIterator createIterator() {
      CursorIterator iterator = new CursorIterator();
      iterator.setSource(this);
      return iterator;
   }

   public final SpriteAnimator pop() {
      // Popping an empty stack indexes -1 and throws ArrayIndexOutOfBoundsException, so callers
      // check isEmpty first.
      SpriteAnimator element = this.elements[--this.count];
      this.elements[this.count] = SpriteAnimatorStack.nullElement;
      return element;
   }

   public final void push(SpriteAnimator element) {
      if(this.count == ArrayUtil.getLength(this.elements)) {
         // When full, the array grows to count * 2 + 10, so the first push allocates 10 slots.
         this.elements = (SpriteAnimator[])ArrayUtil.resizeArray(this.elements, this.count * 2 + 10, SpriteAnimator.class);
      }

      this.elements[this.count] = element;
      ++this.count;
   }

   public final SpriteAnimatorStack asSelf() {
      return this;
   }
}
