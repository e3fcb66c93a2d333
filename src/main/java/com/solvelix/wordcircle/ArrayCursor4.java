/*
 * Steps through a SlotList's backing items array by position: hasNext bounds the index by the
 * list's size, and next returns the item and then advances the index.
 */
package com.solvelix.wordcircle;

/**
 * Index-based traversal of a slot list.
 */
class ArrayCursor4 {
    SlotList source = null;
    int index = 0;

    public final ArrayCursor4 setSource(SlotList terrainPage) {
        this.source = terrainPage;
        return (this);
    }

    public final boolean hasNext() {
        boolean has = this.index < this.source.size();
        return (has);
    }

    public final SlotSprite next() {
        SlotSprite entity = (this.source.items[this.index++]);
        return (entity);
    }

}
