package com.solvelix.wordcircle;

class StubScreen extends GameScreen2
{
    /**
     * Both methods always throw NullPointerException, since throw null does so.
     */
    public final boolean isEnabled() {
        throw null;
    }

    public final boolean isVisible() {
        throw null;
    }
}
