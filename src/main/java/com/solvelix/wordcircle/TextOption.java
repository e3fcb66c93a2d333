/*
 * Label text and enabled flag for an option, set together by configure, which returns this.
 */
package com.solvelix.wordcircle;

class TextOption {
    PlaceholderView element;
    String label = "";
    boolean enabled = false;

    public final TextOption configure(PlaceholderView placeholderView, String str, boolean z) {
        this.label = str;
        this.enabled = z;
        return this;
    }
}
