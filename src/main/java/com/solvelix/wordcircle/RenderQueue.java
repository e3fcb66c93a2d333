/*
 * Hands out integer slots for SceneNode3 hosts. push takes the first index from backBuffer, stores
 * the host in list under that index when it is below 32766, and swaps the two IndexStacks once
 * backBuffer runs empty. release drops the host held by a slot and calls removeValue on
 * frontBuffer with that slot. Both static entry points go through instance, which must be assigned
 * before they are used.
 */
package com.solvelix.wordcircle;

class RenderQueue {
    static RenderQueue instance;
    DifferenceOp list;
    IndexStack frontBuffer;
    IndexStack backBuffer;

    RenderQueue() {
        DifferenceOp differenceOp = new DifferenceOp();
        differenceOp.reset();
        this.list = differenceOp;
        IndexStack indexStack = new IndexStack();
        indexStack.resetRange(false);
        this.frontBuffer = indexStack;
        IndexStack indexStack2 = new IndexStack();
        indexStack2.resetRange(true);
        this.backBuffer = indexStack2;
    }

    public static int enqueue(SceneNode3 host) {
        return instance.push(host);
    }

    /**
     * Does something only when slot i holds a host: the host is dropped and i is freed.
     */
    public static int release(int i) {
        if (instance.list.removeKey(i) != null) {
            instance.frontBuffer.removeValue(i);
            return 0;
        }
        return 0;
    }

    public final int push(SceneNode3 host) {
        int last = this.backBuffer.pollFirst();

        // An index of 32766 or more is still returned to the caller, but no host is stored under
        // it.
        if (last < 32766) {
            this.list.insertValue(last, host);
        }

        // After the swap, the stack that release has been feeding becomes the one push draws from.
        if (this.backBuffer.isEmpty()) {
            IndexStack temp = this.backBuffer;
            this.backBuffer = this.frontBuffer;
            this.frontBuffer = temp;
        }

        return last;
    }

    public final RenderQueue self() {
        return this;
    }
}
