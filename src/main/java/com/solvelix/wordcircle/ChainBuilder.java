/*
 * Hands itself and the given name to the callback, if any, then returns itself.
 */
package com.solvelix.wordcircle;

class ChainBuilder
{
    public final ChainBuilder apply(String name, ResultCallback callback)
    {
        if (callback != null)
            callback.onResult(this, name);
        return this;
    }
}
