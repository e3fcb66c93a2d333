/*
 * Stack of TreeNode12 references offering only size and pop; pop removes the top item and
 * overwrites its slot with the static empty value.
 */
package com.solvelix.wordcircle;

class ItemStack10 {
  static TreeNode12 empty;
  TreeNode12[] items;
  int size;
  
  ItemStack10() {
    items = new TreeNode12[0];
    size = 0;
  }
  
  public final int size() {
    return size;
  }
  
  public final TreeNode12 pop() {
    final TreeNode12[] items = this.items;
    int size = this.size-1;
    this.size = size;
    final TreeNode12 return_value = items[size];
    items[size] = empty;
    return return_value;
  }
  
  public final ItemStack10 self() {
    return this;
  }
}
