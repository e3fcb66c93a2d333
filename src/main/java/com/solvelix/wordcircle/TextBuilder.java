/*
 * withName2 runs the base build and returns this for chaining.
 */
package com.solvelix.wordcircle;

class TextBuilder extends FluentBuilder {
    public final TextBuilder withName2(String name) {
        super.build();
        return this;
    }
}
