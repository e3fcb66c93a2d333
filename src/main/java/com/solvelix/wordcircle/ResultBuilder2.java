/*
 * Builds a NodeCursor that starts at the source tree's lastNode. setSource must run before build,
 * because build reads source.
 */
package com.solvelix.wordcircle;

class ResultBuilder2
{
    public final ResultBuilder2 setSource(RedBlackTree16 source)
    {
        this.source = source;
        return this;
    }

    public final NodeCursor build()
    {
        NodeCursor nodeCursor = new NodeCursor();
        nodeCursor.setHead(source.lastNode());
        return nodeCursor;
    }

    RedBlackTree16 source = null;

}
