/*
 * Forward cursor over an ItemList7's items array from position 0 up to getSize(); withSource must
 * set the list before hasNext is called.
 */
package com.solvelix.wordcircle;

class LxCursor {
    ItemList7 source = null;
    int position = 0;

    public LxCursor() {
    }

    public final LxCursor withSource(ItemList7 source) {
        this.source = source;
        return this;
    }

    public final boolean hasNext() {
        return position < source.getSize();
    }

    public final FriendProfile next() {
        return source.items[position++];
    }
}
