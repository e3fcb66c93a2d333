/*
 * Red-black tree node with a String key and a Binding value.
 */
package com.solvelix.wordcircle;

class TextNode {
  String key = "";
  TextNode left = null;
  TextNode right = null;
  Binding value = null;
  int color = 0;
  TextNode parent = null;
  public final TextNode initNode(String key, Binding value, int color, TextNode parent) {
    this.key = key;
    this.value = value;
    this.color = color;
    this.parent = parent;
    return this;
  }
  /**
   * Unlike initNode, reset also clears both children, so a reused node carries no old subtree
   * links.
   */
  public final int reset(String key, Binding value, int color, TextNode parent) {
    this.key = key;
    this.value = value;
    this.color = color;
    this.parent = parent;
    right = null;
    left = null;
    return 0;
  }
}
