/*
 * Stack threaded through WordNode3 links: head is the top, and pop follows next().
 */
package com.solvelix.wordcircle;

class LinkStack
{
    WordNode3 head = null;


    public final LinkStack setHead(WordNode3 head2)
    {
        this.head = head2;

        return this;
    }

    public final boolean hasHead() { return this.head != null; }

    public final WordNode3 pop()
    {
        // Precondition: hasHead() is true, or reading next() fails.
        WordNode3 head2 = this.head;
        this.head = head2.next();

        return head2;
    }
}
