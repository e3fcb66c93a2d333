package com.solvelix.wordcircle;

/**
 * Pooled cursor that walks a StrokeLineStack from the bottom up. OePool2 is the top-down variant.
 * Like the other pooled iterators it is queued with release() when handed out, and run() puts it
 * back into the pool.
 */
class Scene extends Task2 {
    static ScenePool pool = new ScenePool();
    StrokeLineStack source = null;
    int index = 0;

    public static Scene obtain(StrokeLineStack source) {
        Scene cursor = pool.isEmpty() ? new Scene() : pool.pop();
        cursor.source = source;
        cursor.index = 0;
        cursor.release();
        return cursor;
    }

    /**
     * Drops the source and returns the cursor to the pool.
     */
    @Override
    public int run() {
        this.source = null;
        pool.push(this);
        return 0;
    }

    public boolean hasMore() {
        return this.index < this.source.size;
    }

    /**
     * Check hasMore first.
     */
    public StrokeLine next() {
        return this.source.items[this.index++];
    }
}
