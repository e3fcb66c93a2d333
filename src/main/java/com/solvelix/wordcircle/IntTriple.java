/*
 * Holds three ints, width, height and depth, all starting at zero.
 */
package com.solvelix.wordcircle;

class IntTriple
{
    int width=0;
    int height=0;
    int depth=0;
    
    public final IntTriple getSelf()
    {
        return this;
    }
}
