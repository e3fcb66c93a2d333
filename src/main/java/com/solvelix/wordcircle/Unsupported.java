/*
 * Its one method never returns, since throw null raises NullPointerException.
 */
package com.solvelix.wordcircle;

class Unsupported 
{
    public final int fail()
    {
        throw null;
    }
}
