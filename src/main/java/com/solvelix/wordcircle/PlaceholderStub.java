/*
 * Its single method never returns normally, because throwing null raises a NullPointerException.
 */
package com.solvelix.wordcircle;

class PlaceholderStub {
    public final int fail() {
        throw null;
    }

}
