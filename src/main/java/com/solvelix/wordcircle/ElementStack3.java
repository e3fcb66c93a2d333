/*
 * Array-backed stack of TextNode where count marks the top; pop hands back the top element and
 * overwrites its slot with the shared emptySlot value.
 */
package com.solvelix.wordcircle;

class ElementStack3
{
    TextNode[] items;
    int count;
    static TextNode emptySlot;

    public ElementStack3()
    {
        this.items = new TextNode[0];
        this.count = 0;
    }

    public final int size()
    {
        return this.count;
    }

    public final TextNode pop()
    {
        // Requires size() > 0; count is lowered first so that it indexes the current top element.
        --this.count;
        final TextNode textNode = this.items[this.count];
        this.items[this.count] = ElementStack3.emptySlot;
        return textNode;
    }

    public final ElementStack3 asSelf()
    {
        return this;
    }
}
