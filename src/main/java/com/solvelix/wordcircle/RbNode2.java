/*
 * One node of an int-keyed red-black tree holding a ResourceCallback. init sets key, value, color
 * and parent, but leaves left and right unchanged.
 */
package com.solvelix.wordcircle;

class RbNode2 {
    int key = 0;
    RbNode2 left = null;
    RbNode2 right = null;
    ResourceCallback value = null;
    RbNode2 parent = null;
    int color = 0;

    public final RbNode2 init(int key, ResourceCallback value, int color, RbNode2 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
