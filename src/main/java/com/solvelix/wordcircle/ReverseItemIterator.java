/*
 * Walks a RectangleSpriteList from its last item to its first, reusing instances through the
 * static pool12 stack; run clears the source and pushes the iterator back.
 */
package com.solvelix.wordcircle;

class ReverseItemIterator extends TokenIterator {
    public static ReverseItemIterator ofItems(RectangleSpriteList list) {
        ReverseItemIterator iterator = obtain();
        iterator.source = list;
        // Starting at size lets next pre-decrement before it reads. Example: size 3 yields items
        // 2, 1 and 0, and hasNext turns false at index 0.
        iterator.index = list.size;
        iterator.release();
        return iterator;
    }

    public static ReverseItemIterator obtain() {
        ReverseItemIterator iterator;
        if (ReverseItemIterator.pool12.isEmpty()) {
            iterator = new ReverseItemIterator();
            iterator.init9();
        } else {
            iterator = ReverseItemIterator.pool12.pop();
        }
        return iterator;
    }

    static ReverseItemIteratorStack pool12;

    @Override
    public final int run() {
        this.source = null;
        (ReverseItemIterator.pool12).push(this);

        return 0;
    }

    @Override
    public final boolean hasNext() {
        return this.index > 0;
    }

    @Override
    public final RectangleSprite next() {
        return (this.source.items[--this.index]);
    }

    public final ReverseItemIterator init9() {
        super.init();

        return this;
    }

}
