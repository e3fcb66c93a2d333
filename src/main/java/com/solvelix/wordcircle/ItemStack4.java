package com.solvelix.wordcircle;

/**
 * Array-backed LIFO stack of MessageHub; pop on an empty stack returns null, and each vacated slot
 * is set to the static emptySlot.
 */
class ItemStack4 {
  static MessageHub emptySlot;
  MessageHub[] items = new MessageHub[0];
  int size = 0;

  public final boolean isEmpty() {
    return size == 0;
  }

  public final MessageHub pop() {
    if (size > 0) {
      size--;
      MessageHub value = items[size];
      items[size] = emptySlot;
      return value;
    }
    return null;
  }

  /**
   * When full, the array grows to size*2+10, so capacity goes 0 to 10 to 30 to 70.
   */
  public final void push(MessageHub value) {
    if (size == ArrayUtil.getLength(items)) {
      items = (MessageHub[]) ArrayUtil.resizeArray(items, size * 2 + 10, MessageHub.class);
    }
    items[size] = value;
    size++;
  }

  public final ItemStack4 self() {
    return this;
  }
}
