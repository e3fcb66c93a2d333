package com.solvelix.wordcircle;

class SharedArrays {
    /**
     * Nothing here assigns these, so they stay null until set elsewhere.
     */
    static String[] strings;
    static int[] ints;
}
