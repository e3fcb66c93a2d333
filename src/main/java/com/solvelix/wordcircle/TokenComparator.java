package com.solvelix.wordcircle;

class TokenComparator extends RedBlackTree13
{
    // Orders by length, then by index, then alphabetically.
    @Override
    public final int compare(WordToken a, WordToken b)
    {
        if (a.value.length() < b.value.length())
        {
            return -1;
        }
        if (a.value.length() > b.value.length())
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
        // This is zero only when length, index and text all match, so distinct tokens never
        // compare equal.
        return a.value.compareTo(b.value);
    }

    public final TokenComparator init()
    {
        super.withPool();
        return this;
    }
}
