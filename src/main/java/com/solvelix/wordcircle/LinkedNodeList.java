/*
 * Linked list of ScriptValue items built around a sentinel node: append gives ListNode.link the
 * sentinel, the sentinel's next node and the value, size counts nodes by walking prev links until
 * it is back at the sentinel, and toArray fills an array through a LinkIterator.
 */
package com.solvelix.wordcircle;

class LinkedNodeList {
    ListNode sentinel = new CircularListHead().resetSentinel();

    public final LinkedNodeList self() {
        return this;
    }

    public final ListNode append(ScriptValue value) {
        ListNode node = new ListNode();
        node.link(this.sentinel, this.sentinel.next, value);
        return node;
    }

    public final int size() {
        ListNode cur = this.sentinel.prev;
        int result = 0;
        while (cur != this.sentinel) {
            cur = cur.prev;
            result++;
        }
        return result;
    }

    public final LinkIterator iterator() {
        LinkIterator iter = new LinkIterator();
        iter.start(this);
        return iter;
    }

    public final ScriptValue[] toArray() {
        // The array is sized by a separate walk before iteration, so the list must not change
        // between the two passes.
        ScriptValue[] result = new ScriptValue[size()];
        LinkIterator it = iterator();
        int out = 0;
        while (it.hasNext()) {
            result[out] = it.next();
            out++;
        }
        return result;
    }
}
