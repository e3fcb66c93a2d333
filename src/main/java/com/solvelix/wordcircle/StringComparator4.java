package com.solvelix.wordcircle;

class StringComparator4 extends ComparatorBase {
    @Override
    public final int compare(String a, String b) {
        // Plain lexicographic order of UTF-16 code units. A null argument throws.
        return a.compareTo(b);
    }

    public final StringComparator4 create() {
        super.self();
        return this;
    }
}
