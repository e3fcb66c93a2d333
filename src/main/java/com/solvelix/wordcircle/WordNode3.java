/*
 * A tree node linked to its parent, its first child and its next sibling, each node carrying a
 * label, a value and an index.
 */
package com.solvelix.wordcircle;

class WordNode3 {
    public WordNode3() {
        this.label = "";
        this.child = null;
        this.sibling = null;
        this.value = null;
        this.index = 0;
        this.parent = null;
    }

    public final WordNode3 init(String label, ScriptValue value, int index, WordNode3 parent) {
        this.label = label;
        this.value = value;
        this.index = index;
        this.parent = parent;
        return this;
    }

    /**
     * Adds this node, its sibling chain and all their descendants to count. A node with one leaf
     * child and one leaf sibling turns 0 into 3.
     */
    public final int countNodes(int count) {
        if (this.sibling != null) {
            count = this.sibling.countNodes(count);
        }
        if (this.child != null) {
            count = this.child.countNodes(count);
        }
        return count + 1;
    }

    public final String getLabel() {
        return this.label;
    }


    public final WordNode3 next() {
        // With children, returns the last node of the child's sibling chain. Otherwise it climbs
        // while the node is its parent's child link, and returns the parent where that stops, or
        // null at the root.
        if (this.child != null) {
            WordNode3 first = this.child;
            while (first.sibling != null) {
                first = first.sibling;
            }
            return first;
        }
        else {
            WordNode3 parent = this.parent;
            WordNode3 node = this;
            while ((parent != null) && (node == parent.child)) {
                node = parent;
                parent = parent.parent;
            }
            return parent;
        }
    }

    public final ScriptValue getValue() {
        return this.value;
    }

    String label;
    WordNode3 child;
    WordNode3 sibling;
    ScriptValue value;
    int index;
    WordNode3 parent;
}
