/*
 * Tree ordered by String.compareTo; init runs the parent's self setup.
 */
package com.solvelix.wordcircle;

class StringOrderSet extends RedBlackTree7 {
    @Override
    public final int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }

    public final StringOrderSet init() {
        super.self();
        return this;
    }
}
