/*
 * Array-backed stack of TokenIterator items, where size counts the used slots from index 0.
 */
package com.solvelix.wordcircle;

class TokenStack
{
    TokenIterator[] items = new TokenIterator[0];


    int size = 0;


    public final TokenStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return size == 0;
    }

    /**
     * Takes the top item, or returns null on an empty stack, and overwrites its slot with
     * placeholder.
     */
    public final TokenIterator pop()
    {
        if (size > 0)
        {
            size--;
            TokenIterator token = items[size];
            items[size] = placeholder;
            return token;
        }
        return null;
    }

    /**
     * A full array is replaced by one of size * 2 + 10 slots, so capacity runs 10, 30, 70.
     */
    public final void push(TokenIterator item)
    {
        if (size == StringUtil.getLength(items))
        {
            items = (TokenIterator[]) StringUtil.resizeArray(items, size * 2 + 10, TokenIterator.class);
        }
        items[size] = item;
        size++;
    }

    static TokenIterator placeholder = null;

}
