/*
 * Growable last-in, first-out stack of TreeNode22 frames. push stores at count and grows the array
 * to count * 2 + 10 when it is full. pop returns the top frame and puts the shared nullFrame
 * placeholder in its slot.
 */
package com.solvelix.wordcircle;

class TreeNodeStack {
   static TreeNode22 nullFrame;
   TreeNode22[] frames = new TreeNode22[0];
   int count = 0;

   public final int size() {
      return this.count;
   }

   public final TreeNode22 pop() {
      // There is no empty check: pop at size 0 indexes -1 and throws
      // ArrayIndexOutOfBoundsException.
      TreeNode22 frame = this.frames[--this.count];
      this.frames[this.count] = nullFrame;
      return frame;
   }

   public final void push(TreeNode22 frame) {
      if(this.count == ArrayUtil.getLength(this.frames)) {
         this.frames = (TreeNode22[])ArrayUtil.resizeArray(this.frames, this.count * 2 + 10, TreeNode22.class);
      }

      this.frames[this.count] = frame;
      ++this.count;
   }

   public final TreeNodeStack self() {
      return this;
   }
}
