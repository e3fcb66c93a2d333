/*
 * Plain node record holding an int key, two SceneNode4 links, a red flag and a size count. set and
 * assign write all five fields in one call.
 */
package com.solvelix.wordcircle;

class PairTreeNode {
   int key;

   SceneNode4 left;

   SceneNode4 right;

   boolean red;

   int size;

   PairTreeNode() {
      this.key = 0;
      this.left = null;
      this.right = null;
      this.red = false;
      this.size = 0;
   }

   public final PairTreeNode set(
         int key, SceneNode4 left, SceneNode4 right, boolean red, int size,
         int ignored
   ) {
      this.assign(key, left, right, red, size, ignored);
      return this;
   }

   /**
    * Only the key and the links are reset; red and size keep their values.
    */
   public final int clear() {
      this.key = 0;
      this.left = null;
      this.right = null;
      return 0;
   }

   public final int assign(
         int key, SceneNode4 left, SceneNode4 right, boolean red, int size, int ignored
   ) {
      this.key = key;
      this.left = left;
      this.right = right;
      this.red = red;
      this.size = size;
      return 0;
   }
}
