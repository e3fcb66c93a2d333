/*
 * Walks a SpriteAnimatorStack forward by index; setSource must run before hasNext or next, because
 * both read the source directly.
 */
package com.solvelix.wordcircle;

class CursorIterator {
    SpriteAnimatorStack source = null;
    int index = 0;

    public final CursorIterator setSource(SpriteAnimatorStack cursors) {
        this.source = cursors;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.source.size();
    }

    public final SpriteAnimator next() {
        SpriteAnimatorStack list = this.source;
        // Advances before reading, so the call returns the element at the old index.
        int i = this.index + 1;
        this.index = i;
        return list.elements[i - 1];
    }
}
