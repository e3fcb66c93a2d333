/*
 * Holds SceneNode entries in a growable array whose first count slots are in use, and copy wraps
 * the list in a new ElementIterator.
 */
package com.solvelix.wordcircle;

class ElementList2 {
    SceneNode[] items = new SceneNode[0];
    int count = 0;

    public final ElementList2 asView() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final ElementIterator copy() {
        ElementIterator iterator = new ElementIterator();
        iterator.setList(this);
        return iterator;
    }

    public final void add(SceneNode element) {
        if (this.count == ArrayUtil.getLength(this.items)) {
            // When the array is full it grows to twice count plus ten, so the first add makes ten
            // slots.
            this.items = (SceneNode[]) ArrayUtil.resizeArray(this.items, (this.count * 2) + 10, SceneNode.class);
        }
        this.items[this.count] = element;
        this.count++;
    }
}
