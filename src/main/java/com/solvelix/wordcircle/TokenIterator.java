/*
 * Pooled forward iterator over a RectangleSpriteList. obtain reuses an instance from the static
 * TokenStack pool or creates one, then sets the source and index 0; run clears the source and
 * pushes the instance back, so a pooled instance must go through obtain again before use.
 */
package com.solvelix.wordcircle;

class TokenIterator extends Task2 {
    RectangleSpriteList source = null;
    int index = 0;

    public static TokenIterator obtain(RectangleSpriteList source) {
        TokenIterator it = acquire();
        it.source = source;
        it.index = 0;
        it.release();
        return it;
    }

    public static TokenIterator acquire() {
        TokenIterator result;
        if (pool.isEmpty()) {
            result = new TokenIterator();
            result.init();
        } else {
            result = pool.pop();
        }
        return result;
    }

    @Override
    public int run() {
        this.source = null;
        pool.push(this);
        return 0;
    }

    public final TokenIterator init() {
        super.getThis();
        return this;
    }

    public boolean hasNext() {
        return this.index < this.source.getSize();
    }

    public RectangleSprite next() {
        RectangleSpriteList list = this.source;
        int i = this.index + 1;
        // Advances first and reads the old index, so a list of size 2 yields items 0 and 1.
        this.index = i;
        return list.items[i - 1];
    }

    static TokenStack pool;
}
