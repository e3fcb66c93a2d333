package com.solvelix.wordcircle;

/**
 * First-in first-out queue of TextOption: the sound-preload requests a SkeletonLoader receives
 * before its skeleton is loaded, replayed in order once it is.
 */
class TextOptionQueue {
  TextOption[] items = new TextOption[0];
  int head = 0;
  int tail = 0;

  public final TextOptionQueue init() {
    this.items = new TextOption[0];
    this.head = 0;
    this.tail = 0;
    return this;
  }

  public final boolean isEmpty() {
    return this.head == this.tail;
  }

  public final void enqueue(TextOption option) {
    if (this.tail == StringUtil.getLength(this.items)) {
      // Taken slots before head are dropped when the array grows: capacity becomes count*2+10.
      int count = this.tail - this.head;
      TextOption[] grown = new TextOption[count * 2 + 10];
      for (int i = 0; i < count; i++) {
        grown[i] = this.items[this.head + i];
      }
      this.items = grown;
      this.head = 0;
      this.tail = count;
    }
    this.items[this.tail] = option;
    this.tail++;
  }

  /**
   * Returns null when the queue is empty.
   */
  public final TextOption poll() {
    if (this.head == this.tail) {
      return null;
    }
    TextOption option = this.items[this.head];
    this.items[this.head] = null;
    this.head++;
    if (this.head == this.tail) {
      this.head = 0;
      this.tail = 0;
    }
    return option;
  }
}
