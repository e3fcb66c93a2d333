/*
 * obtain binds a stack and sets the inherited index to its size, so next pre-decrements and
 * returns items from the last one down to index 0, and hasMore turns false at 0. run clears source
 * and pushes the cursor onto the static pool, where acquirePooled hands it out again.
 */
package com.solvelix.wordcircle;

/**
 * Pooled cursor that walks an StrokeLineStack from the top down.
 */
class OePool2 extends Scene {

    public OePool2() {
    }

    public static OePool2 obtain(StrokeLineStack source) {
        OePool2 task = acquirePooled();
        task.source = source;
        task.index = source.size;
        task.release();
        return task;
    }

    public static OePool2 acquirePooled() {
        OePool2 result;

        if (pool.isEmpty()) {
            result = new OePool2();
            result.init();
        } else {
            result = pool.pop();
        }

        return result;
    }

    @Override
    public final int run() {
        source = null;
        pool.push(this);
        return 0;
    }

    @Override
    public final boolean hasMore() {
        return index > 0;
    }

    @Override
    public final StrokeLine next() {
        return source.items[--index];
    }

    public final OePool2 init() {
        super.getThis();
        return this;
    }

    static NodeStack pool;
}
