package com.solvelix.wordcircle;

/**
 * Cursor that walks a PlaceholderList from its last item down to its first, and returns itself to the
 * shared pool when run.
 */
class ResultCursorPool extends ValueIterator {
    static ResultCursorPoolStack pool7;

    public static ResultCursorPool obtain6(PlaceholderList source) {
        ResultCursorPool result = acquireFromPool();
        result.source = source;
        // Iteration runs backwards, so the index starts at the count and next() decrements before
        // reading.
        result.index = source.count;
        result.release();
        return result;
    }

    public static ResultCursorPool acquireFromPool() {
        if (pool7.isEmpty()) {
            ResultCursorPool result = new ResultCursorPool();
            result.init();
            return result;
        } else {
            return pool7.pop();
        }
    }

    @Override
    public final int run() {
        source = null;
        // Dropping the source first means a pooled cursor keeps no reference to the array.
        pool7.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return index > 0;
    }

    @Override
    public final Placeholder3 next() {
        index -= 1;
        return source.items[index];
    }

    public final ResultCursorPool init() {
        super.reset();
        return this;
    }
}
