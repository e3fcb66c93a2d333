package com.solvelix.wordcircle;

/**
 * LIFO stack of CommandList, the free list behind CommandList's pool. pop on an empty stack returns null;
 * capacity grows 0, 10, 30, 70 as count*2+10.
 */
class CommandListPool {
  static CommandList nullItem;
  CommandList[] items = new CommandList[0];
  int count = 0;
  public final boolean isEmpty() {
    return this.count == 0;
  }
  public final CommandList pop() {
    if (this.count > 0) {
      int last = this.count - 1;
      this.count = last;
      CommandList top = this.items[last];
      // The vacated slot is cleared so the stack keeps no reference to a handed-out item.
      this.items[last] = nullItem;
      return top;
    }
    return null;
  }
  public final void push(CommandList obj) {
    if (this.count == StringUtil.getLength(this.items)) {
      this.items = (CommandList[]) StringUtil.resizeArray(this.items, this.count * 2 + 10, CommandList.class);
    }
    this.items[this.count] = obj;
    this.count++;
  }
}
