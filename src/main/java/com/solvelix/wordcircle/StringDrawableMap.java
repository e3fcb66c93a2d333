package com.solvelix.wordcircle;

/**
 * String-keyed map of Drawables (the texture caches), in the plain UTF-16 order of the keys.
 */
class StringDrawableMap extends SortedStringTree {
    public final StringDrawableMap init() {
        super.self();
        return this;
    }

    @Override
    public final int compare(String key, String other) {
        return key.compareTo(other);
    }
}
