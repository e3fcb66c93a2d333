/*
 * Orders the parent tree's String keys with String.compareTo. init calls the parent's withPool and
 * returns this.
 */
package com.solvelix.wordcircle;

class StringComparator6 extends RedBlackTree11
{
    @Override
    public final int compare(String a, String b)
    {
        return a.compareTo(b);
    }

    public final StringComparator6 init()
    {
        super.withPool();
        return this;
    }
}
