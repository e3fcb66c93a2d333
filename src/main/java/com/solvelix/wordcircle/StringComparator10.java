/*
 * Orders map keys by String.compareTo, which compares strings by UTF-16 code unit; init calls the
 * parent's self setup.
 */
package com.solvelix.wordcircle;

class StringComparator10 extends ValueRedBlackMap {
    @Override
    public final int compare(String string,String string1) {
        return string.compareTo(string1);
    }
    public final StringComparator10 init() {
        super.self();
        return this;
    }
}
