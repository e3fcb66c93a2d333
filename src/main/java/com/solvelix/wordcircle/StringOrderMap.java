/*
 * Tree map whose keys compare by String.compareTo, in lexicographic UTF-16 order; init calls
 * ensurePooled.
 */
package com.solvelix.wordcircle;

class StringOrderMap extends RedBlackTree14 {
    @Override
    public final int compareKeys(String str1, String str2) {
        return str1.compareTo(str2);
    }

    public final StringOrderMap init() {
        super.ensurePooled();
        return this;
    }
}
