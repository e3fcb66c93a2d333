/*
 * Supplies the WordToken ordering for the parent tree class. init calls withPool and returns this.
 */
package com.solvelix.wordcircle;

class TokenComparator extends RedBlackTree13
{
    // Orders by length, then by index, then alphabetically.
    @Override
    public final int compare(WordToken a, WordToken b)
    {
        if (a.text.length() < b.text.length())
        {
            return -1;
        }
        if (a.text.length() > b.text.length())
        {
            return 1;
        }
        if (a.index < b.index)
        {
            return -1;
        }
        if (a.index > b.index)
        {
            return 1;
        }
        // Reached only when length and index tie. For example, "cat" and "dog" both at index 2
        // give a negative result; 0 comes only from equal text.
        return a.text.compareTo(b.text);
    }

    public final TokenComparator init()
    {
        super.withPool();
        return this;
    }
}
