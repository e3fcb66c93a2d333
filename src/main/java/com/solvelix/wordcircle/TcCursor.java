/*
 * Pooled forward cursor over an AlList's items. obtain binds the list and resets index to 0.
 * hasMore compares index against source.size(), and next returns items[index++]. run clears source
 * and pushes the cursor onto the static pool so acquirePooled can hand it out again.
 */
package com.solvelix.wordcircle;

class TcCursor extends Task2 {
    AlList source = null;
    int index = 0;

    public TcCursor() {
    }

    public static TcCursor obtain(AlList source) {
        TcCursor task = acquirePooled();
        task.source = source;
        task.index = 0;
        task.release();
        return task;
    }

    public static TcCursor acquirePooled() {
        TcCursor result;

        if (pool.isEmpty()) {
            result = new TcCursor();
            result.init();
        } else {
            result = pool.pop();
        }

        return result;
    }

    @Override
    public int run() {
        source = null;
        pool.push(this);
        return 0;
    }

    public boolean hasMore() {
        return index < source.size();
    }

    public TextFitLabel next() {
        return source.items[index++];
    }

    public final TcCursor init() {
        super.getThis();
        return this;
    }

    static ElementStack5 pool;
}
