/*
 * A LIFO stack of ElementStack4 on a growable array, which grows to twice the size plus 10 when
 * full. Callers must check isEmpty before pop.
 */
package com.solvelix.wordcircle;

class ItemStack9 {
  ElementStack4[] items;
  int size;
  static ElementStack4 emptyItem;

  ItemStack9() {
    this.items = new ElementStack4[0];
    this.size = 0;
  }

  public final boolean isEmpty() {
    return (this.size == 0);
  }

  public final ElementStack4 pop() {
    int top = this.size;
    this.size = (top - 1);
    top = this.size;
    // pop reads the slot at size - 1 and then overwrites that slot with emptyItem, so the stack
    // keeps no reference to the popped element.
    ElementStack4 element = this.items[top];
    this.items[this.size] = emptyItem;
    return element;
  }

  public final void push(ElementStack4 element) {
    if (this.size == ArrayUtil.getLength(this.items)) {
      this.items = (ElementStack4[]) ArrayUtil.resizeArray(this.items,
                                         ((this.size * 2) + 10),
                                         ElementStack4.class);
    }
    this.items[this.size] = element;
    this.size = (this.size + 1);
  }

  public final ItemStack9 getSelf() {
    return this;
  }
}
