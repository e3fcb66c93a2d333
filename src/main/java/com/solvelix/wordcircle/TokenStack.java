package com.solvelix.wordcircle;

class TokenStack
{
    Token[] items = new Token[0];


    int size = 0;


    public final TokenStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return size == 0;
    }

    public final Token pop()
    {
        if (size > 0)
        {
            size--;
            Token token = items[size];
            // Clear the slot so the popped token is not held. Popping an empty stack returns null.
            items[size] = placeholder;
            return token;
        }
        return null;
    }

    public final void push(Token item)
    {
        // Capacity grows to size * 2 + 10 when full.
        if (size == StringUtil.getLength(items))
        {
            items = StringUtil.resizeArray(items, size * 2 + 10, Token.class);
        }
        items[size] = item;
        size++;
    }

    static Token placeholder = null;

}
