/*
 * Growable array list of LetterTile, with a bounds-checked get and a clear that resets the used
 * slots to blankItem before zeroing size.
 */
package com.solvelix.wordcircle;

class WordTileList {
    static LetterTile blankItem;
    /**
     * Shared by every list: it starts at 0 and becomes 1 after the first iterator call on any
     * list.
     */
    static int generation;
    LetterTile[] items = new LetterTile[0];
    int size = 0;

    public final WordTileList self() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < this.size; i++) {
            this.items[i] = blankItem;
        }
        this.size = 0;
    }

    public final LetterTile get(int i) {
        // An out-of-range index, including a negative one, returns null instead of throwing.
        if (i < 0 || i >= this.size) {
            return null;
        }
        return this.items[i];
    }

    public final int size() {
        return this.size;
    }

    public final PooledWordTileIterator iterator() {
        PooledWordTileIterator iterator;
        // Only the very first call across all lists goes to EmptyIterator.create; every later call
        // uses PooledWordTileIterator.of.
        if (generation != 0) {
            iterator = PooledWordTileIterator.of(this);
        } else {
            iterator = EmptyIterator.create(this);
        }
        generation = 1;
        return iterator;
    }

    public final void add(LetterTile tile) {
        if (this.size == StringUtil.getLength(this.items)) {
            // A full array grows to twice the size plus 10: 0, 10, 30, 70.
            this.items = (LetterTile[]) StringUtil.resizeArray(this.items, (this.size * 2) + 10, LetterTile.class);
        }
        this.items[this.size] = tile;
        this.size++;
    }
}
