/*
 * Abstract base class with a public no-argument constructor and a final isValid method that takes
 * a string.
 */
package com.solvelix.wordcircle;

abstract class Validator {
    public Validator() {
    }

    public final boolean isValid(String input) {
        throw null;
    }
}
