/*
 * A base class whose single method returns the instance itself for chaining.
 */
package com.solvelix.wordcircle;

class ChainBase
{
    public final ChainBase self()
    {
        return this;
    }
}
