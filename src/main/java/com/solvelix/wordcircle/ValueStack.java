/*
 * Stack of TreeNode19 references offering only size and pop; pop removes the top item and
 * overwrites its slot with the static empty value.
 */
package com.solvelix.wordcircle;

class ValueStack {
  static TreeNode19 empty;
  TreeNode19[] items;
  int size;
  
  ValueStack() {
    items = new TreeNode19[0];
    size = 0;
  }
  
  public final ValueStack self() {
    return this;
  }
  
  public final int size() {
    return size;
  }
  
  public final TreeNode19 pop() {
    final TreeNode19[] items = this.items;
    int size = this.size-1;
    this.size = size;
    final TreeNode19 return_value = items[size];
    items[size] = empty;
    return return_value;
  }
}
