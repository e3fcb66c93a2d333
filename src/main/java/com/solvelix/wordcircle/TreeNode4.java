/*
 * Linked tree node carrying a key, a slot and a SceneNode3 item, joined by parent, child and next
 * links.
 */
package com.solvelix.wordcircle;

class TreeNode4
{
    public final TreeNode4 init(int key, SceneNode3 item, int slot, TreeNode4 next) {
      this.key = key;
      this.item = item;
      this.slot = slot;
      this.next = next;
      return this;
   }

    /**
     * With a child, returns the topmost node up that child's parent chain; otherwise follows next
     * while the node just left is that node's child, returning the first other one, or null.
     */
    public final TreeNode4 nextNode() {
      TreeNode4 node = this.child;
      TreeNode4 step;
      if (node != null) {
         for (;;) {
            step = node.parent;
            if (step == null) {
               break;
            }
            node = step;
         }
         return node;
      }
      node = this.next;
      step = this;
      while ((node != null) && (step == node.child)) {
         step = node;
         node = node.next;
      }
      return node;
   }

    public final SceneNode3 getItem() {
      return this.item;
   }

   TreeNode4 parent = null;
   TreeNode4 child = null;
   TreeNode4 next = null;
   SceneNode3 item = null;
   int key = 0;
   int slot = 0;
}
