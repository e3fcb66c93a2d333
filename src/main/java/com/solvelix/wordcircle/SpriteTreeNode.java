/*
 * Tree node with left, right and parent links, an int key, a color value and a widget. set fills
 * every field except the child links.
 */
package com.solvelix.wordcircle;

class SpriteTreeNode {
   int key2 = 0;

   SpriteTreeNode left = null;

   SpriteTreeNode right = null;

   NativeWidget value = null;

   int color2 = 0;

   SpriteTreeNode parent = null;

   public final SpriteTreeNode set(int key, NativeWidget value, int color, SpriteTreeNode parent) {
      this.key2 = key;
      this.value = value;
      this.color2 = color;
      this.parent = parent;
      return this;
   }
}
