package com.solvelix.wordcircle;

/**
 * Node of the String -> String red-black tree SortedStringMap. Colors: -1 is red, 1 is black.
 */
class TreeEntry {
    String key = "";
    String value = "";
    int color = 0;
    TreeEntry left = null;
    TreeEntry right = null;
    TreeEntry parent = null;

    /**
     * Sets the payload, colour and parent; the child links are left as they are.
     */
    public final TreeEntry init(String key, String value, int color, TreeEntry parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * Same as init, but also clears both child links, for a node taken back from the pool.
     */
    public final int reset(String key, String value, int color, TreeEntry parent) {
        init(key, value, color, parent);
        this.left = null;
        this.right = null;
        return 0;
    }
}
