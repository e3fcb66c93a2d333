package com.solvelix.wordcircle;

/**
 * Node of the String -> Level red-black map NodeCollection. Colors: -1 is red, 1 is black.
 */
class Node {
    String key = "";
    Level level = null;
    int color = 0;
    Node left = null;
    Node right = null;
    Node parent = null;

    public final String getKey() {
        return this.key;
    }

    public final Level getValue() {
        return this.level;
    }

    /**
     * Returns count plus the number of nodes in this subtree; pass 0 to get the subtree size.
     */
    public final int count(int count) {
        if (this.right != null) {
            count = this.right.count(count);
        }
        if (this.left != null) {
            count = this.left.count(count);
        }
        return count + 1;
    }

    /**
     * The node with the next larger key: larger keys sit to the left, so this is the rightmost
     * node of the left subtree, or else the first ancestor reached from its right side; null after
     * the largest key.
     */
    public final Node next() {
        if (this.left != null) {
            Node n = this.left;
            while (n.right != null) {
                n = n.right;
            }
            return n;
        }
        Node t = this;
        Node p = this.parent;
        while (p != null && t == p.left) {
            t = p;
            p = p.parent;
        }
        return p;
    }
}
