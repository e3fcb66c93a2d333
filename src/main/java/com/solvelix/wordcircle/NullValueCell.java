/*
 * Text source whose readText always yields the literal text "null"; getInstance returns the static
 * instance field unchanged.
 */
package com.solvelix.wordcircle;

class NullValueCell extends TextSource {
    static NullValueCell instance;

    public final NullValueCell init() {
        super.self();
        return this;
    }

    @Override
    public final String readText() {
        return "null";
    }

    public static NullValueCell getInstance() {
        return instance;
    }

}
