/*
 * Calling resolve always throws a NullPointerException, because throw null raises one.
 */
package com.solvelix.wordcircle;

class PlaceholderNode
{
    public final int resolve()
    {
        throw null;
    }
}
