/*
 * Singly linked node that holds only a reference to the next node.
 */
package com.solvelix.wordcircle;

class LinkNode {
   LinkNode next;

   public final LinkNode getNext() {
      throw null;
   }
}
