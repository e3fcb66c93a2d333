/*
 * Int-keyed tree subclass that orders keys by subtracting them. init calls the parent's withCache
 * and returns this.
 */
package com.solvelix.wordcircle;

class IntComparator2 extends IntRedBlackTree2
{
    public final IntComparator2 init()
    {
        super.withCache();
        return this;
    }

    @Override
    public final int compareKeys(int a, int b)
    {
        return a - b;
    }
}
