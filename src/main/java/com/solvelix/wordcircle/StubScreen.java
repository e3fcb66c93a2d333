/*
 * BaseScreen whose isEnabled and isVisible both throw NullPointerException when called.
 */
package com.solvelix.wordcircle;

class StubScreen extends BaseScreen
{
    public final boolean isEnabled() {
        throw null;
    }

    public final boolean isVisible() {
        throw null;
    }
}
