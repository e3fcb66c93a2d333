package com.solvelix.wordcircle;

/**
 * Plain forward iterator over the AssetLoaders of an ObjectList3 (the sound queue).
 */
class ListItemIterator {
    ObjectList3 list = null;
    int index = 0;

    public final ListItemIterator setList(ObjectList3 list) {
        this.list = list;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.list.size();
    }

    public final AssetLoader next() {
        return this.list.items[this.index++];
    }
}
