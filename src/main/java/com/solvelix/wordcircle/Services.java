package com.solvelix.wordcircle;

class Services implements Refreshable, StateListener
{
    /**
     * Returns the shared instance, which is null until something assigns it.
     */
    public static StubBuilder getInstance()
    {
        return instance;
    }

    static StubBuilder instance = null;

    static boolean loaded = false;

}
