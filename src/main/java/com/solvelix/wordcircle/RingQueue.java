/*
 * FIFO queue of Level entries in a circular buffer. head indexes the next item to poll and tail
 * the next free slot. push grows the buffer before it can fill, so head == tail means empty.
 */
package com.solvelix.wordcircle;

class RingQueue {
  public final RingQueue self() {
    return this;
  }

  public final void grow() {
    Level[] newArr = new Level[(this.capacity * 2) + 10];

    // Unwrapped case: the items sit in head..tail-1 and are copied to the front.
    if (this.head <= this.tail) {
      int i = this.head;

      while (i < this.tail) {
        newArr[i - this.head] = this.buffer[i];

        i++;
      }

      this.tail = this.tail - this.head;
    } else {
      // Wrapped case: copy head..capacity-1 first, then 0..tail-1; for example capacity 10, head 8
      // and tail 3 give 2 + 3 = 5 items and a new tail of 5.
      int head2end = this.capacity - this.head;

      for (int i = 0; i < head2end; i++) {
        newArr[i] = this.buffer[this.head + i];
      }

      for (int i = 0; i < this.tail; i++) {
        newArr[head2end + i] = this.buffer[i];
      }

      this.tail = this.tail + head2end;
    }

    this.head = 0;
    this.capacity = StringUtil.getLength(newArr);
    this.buffer = newArr;
  }

  public final int size() {
    if (this.tail >= this.head) {
      return this.tail - this.head;
    } else {
      return this.capacity - this.head + this.tail;
    }
  }

  public final Level poll() {
    if (this.size() > 0) {
      Level last = this.buffer[this.head];
      // The polled slot is overwritten with sentinel so the queue drops its reference.
      this.buffer[this.head] = this.sentinel;
      this.head = this.head + 1;

      if (this.head == this.capacity) {
        if (this.tail == this.capacity) {
          this.tail = 0;
        }

        this.head = 0;
      }

      return last;
    } else {
      return null;
    }
  }

  public final void push(Level item) {
    // Grows one step early, keeping at least one slot free so a full buffer never looks empty.
    if (this.size() + 1 >= this.capacity) {
      this.grow();
    }

    this.buffer[this.tail] = item;
    this.tail = this.tail + 1;

    if (this.tail == this.capacity) {
      this.tail = 0;
    }
  }

  Level[] buffer;
  int capacity;
  int tail;
  int head;

  {
    this.buffer = new Level[4];
    // capacity starts at 0 rather than the array length, so the first push calls grow, which
    // allocates 10 slots.
    this.capacity = 0;
    this.tail = 0;
    this.head = 0;
  }

  static Level sentinel;
}
