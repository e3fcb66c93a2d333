/*
 * A doubly linked list node carrying a ScriptValue; link splices it between two existing non-null
 * neighbours, rewiring their pointers before it stores the value.
 */
package com.solvelix.wordcircle;

class ListNode
{
    ListNode prev;
    ListNode next;
    ScriptValue value;
    
    public final ListNode link(final ListNode prev, final ListNode next, final ScriptValue value) {
        this.prev = prev;
        this.next = next;
        this.prev.next = this;
        this.next.prev = this;
        this.value = value;
        return this;
    }
    
    public final ListNode self() {
        return this;
    }
    
    public ListNode() {
        this.prev = null;
        this.next = null;
        this.value = null;
    }
}
