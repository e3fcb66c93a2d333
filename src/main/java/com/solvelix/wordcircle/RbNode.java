/*
 * Red-black tree node with a float key and an AngleAccumulator value; init sets key, value, colour
 * and parent and returns the node, while both children start null.
 */
package com.solvelix.wordcircle;

class RbNode
{
    float key = 0.0F;
    RbNode left = null;
    RbNode right = null;
    AngleAccumulator value = null;
    int color = 0;
    RbNode parent = null;

    public final RbNode init(float key, AngleAccumulator value, int color, RbNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
