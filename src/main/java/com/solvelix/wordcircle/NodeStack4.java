/*
 * Growable LIFO stack of Node; push grows the array to twice the size plus 10 when it is full.
 */
package com.solvelix.wordcircle;

class NodeStack4 {
    static Node blankNode;
    Node[] nodes = new Node[0];
    int size = 0;

    public final NodeStack4 self() {
        return this;
    }

    public final int getSize() {
        return size;
    }

    public final Node pop() {
        // Expects size > 0, since size is decremented before the read; the vacated slot gets
        // blankNode.
        size--;
        Node node = nodes[size];
        nodes[size] = blankNode;
        return node;
    }

    public final void push(Node item) {
        if (size == StringUtil.getLength(nodes)) {
            nodes = (Node[]) StringUtil.resizeArray(nodes, (size * 2) + 10, Node.class);
        }
        Node[] nodeArr = nodes;
        int i = size;
        nodeArr[i] = item;
        size = i + 1;
    }
}
