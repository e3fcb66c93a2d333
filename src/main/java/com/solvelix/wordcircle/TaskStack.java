/*
 * Growable LIFO stack of Task2: pop returns null when the stack is empty, and push grows the array
 * to twice the size plus 10 when it is full.
 */
package com.solvelix.wordcircle;

class TaskStack {
    static Task2 blankItem;
    Task2[] items = new Task2[0];
    int size = 0;

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final Task2 pop() {
        Task2 item = null;
        if (this.size > 0) {
            this.size--;
            item = this.items[this.size];
            // The vacated slot gets blankItem instead of keeping the popped reference.
            this.items[this.size] = blankItem;
        }
        return item;
    }

    public final void push(Task2 item) {
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (Task2[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, Task2.class);
        }
        this.items[this.size] = item;
        this.size++;
    }

    public final TaskStack self() {
        return this;
    }
}
