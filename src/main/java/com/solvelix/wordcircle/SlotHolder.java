/*
 * Holds an array of Slot3 entries that starts empty rather than null.
 */
package com.solvelix.wordcircle;

class SlotHolder
{
    Slot3[] slots;
    
    public final SlotHolder self() {
        return this;
    }
    
    public SlotHolder() {
        this.slots = new Slot3[0];
    }
}
