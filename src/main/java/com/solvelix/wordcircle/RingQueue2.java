/*
 * FIFO circular queue of Drawable running from head, the next item to poll, to tail, the next free
 * slot. head == tail means empty, so offer grows the array before the last free slot would be
 * used. capacity starts at 0 although the array has 4 slots, so the first offer grows it to 10.
 */
package com.solvelix.wordcircle;

class RingQueue2 {
    static Drawable blankItem;
    Drawable[] items = new Drawable[4];
    int capacity = 0;
    int tail = 0;
    int head = 0;

    public final void grow() {
        int oldCapacity = this.capacity;
        Drawable[] drawableArr = new Drawable[(oldCapacity * 2) + 10];
        int start = this.head;
        // Unwrapped case: items head to tail-1 move to the front of the new array.
        if (start <= this.tail) {
            int end;
            while (true) {
                end = this.tail;
                if (start >= end) {
                    break;
                }
                drawableArr[start - this.head] = this.items[start];
                start++;
            }
            this.tail = end - this.head;
            this.head = 0;
        } else {
            // Wrapped: copy head..capacity first, then 0..tail after it
            int firstPart = oldCapacity - start;
            // Example: capacity 10, head 7, tail 3 copies slots 7-9 to 0-2 and slots 0-2 to 3-5,
            // leaving tail at 6.
            for (int i = 0; i < firstPart; i++) {
                drawableArr[i] = this.items[this.head + i];
            }
            int i = 0;
            int end;
            while (true) {
                end = this.tail;
                if (i >= end) {
                    break;
                }
                drawableArr[firstPart + i] = this.items[i];
                i++;
            }
            this.tail = end + firstPart;
            this.head = 0;
        }
        this.capacity = StringUtil.getLength(drawableArr);
        this.items = drawableArr;
    }

    public final boolean isEmpty() {
        return this.head == this.tail;
    }

    public final int size() {
        int i = this.tail;
        int i2 = this.head;
        if (i >= i2) {
            return i - i2;
        }
        // Wrapped count: capacity 10, head 7, tail 3 gives 3 + 3 = 6.
        return (this.capacity - i2) + i;
    }

    public final Drawable poll() {
        // Expects a non-empty queue; it does not compare head against tail.
        Drawable drawable = this.items[this.head];
        Drawable[] drawableArr = this.items;
        int i = this.head;
        drawableArr[i] = blankItem;
        this.head = i + 1;
        if (this.head == this.capacity) {
            this.head = 0;
        }
        return drawable;
    }

    public final void offer(Drawable drawable) {
        // Grows while one slot would still be free: with capacity 10 and 9 items queued, the tenth
        // offer first grows the array to 30.
        if (size() + 1 >= this.capacity) {
            grow();
        }
        Drawable[] drawableArr = this.items;
        int i = this.tail;
        drawableArr[i] = drawable;
        this.tail = i + 1;
        if (this.tail == this.capacity) {
            this.tail = 0;
        }
    }

    public final RingQueue2 self() {
        return this;
    }
}
