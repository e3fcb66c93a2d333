/*
 * Holds a named node with a type, data, a parent link and prev/next sibling links. set fills every
 * field except the sibling links and returns this for chaining.
 */
package com.solvelix.wordcircle;

class TreeNode8 {

   String name;
   TreeNode8 prev;
   TreeNode8 next;
   RemoteFile data;
   int type;
   TreeNode8 parent;

   TreeNode8() {
      this.name = "";
      this.prev = null;
      this.next = null;
      this.data = null;
      this.type = 0;
      this.parent = null;
   }

   public final TreeNode8 set(String name, RemoteFile data, int type, TreeNode8 parent) {
      this.name = name;
      this.data = data;
      this.type = type;
      this.parent = parent;
      return this;
   }
}
