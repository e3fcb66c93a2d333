/*
 * Holds an ObjectTree and hands out a StringIterator2 starting at its max node; setRequest must
 * come first.
 */
package com.solvelix.wordcircle;

class RequestBuilder 
{
    public final RequestBuilder setRequest(ObjectTree request)
    {
        this.request = request;
        return this;
    }
    public final StringIterator2 iterator()
    {
        StringIterator2 iterator2 = new StringIterator2();
        iterator2.setSource(request.getMaxNode());
        return iterator2;
    }

    ObjectTree request = null;
}
