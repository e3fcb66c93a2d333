/*
 * Growable list of ScoreBadge values with indexed access, ordered removal and clearing; vacated
 * slots are overwritten with nullItem so the array does not keep removed badges.
 */
package com.solvelix.wordcircle;

class ObjectPool
{
    static ScoreBadge nullItem;
    ScoreBadge[] items;
    int size;
    
    public ObjectPool(){
        this.items = new ScoreBadge[0];
        this.size = 0;
    }
    
    public final ObjectPool self() {
        return this;
    }
    
    public final void clear() {
        for (int i = 0; i < this.size; ++i) {
            this.items[i] = ObjectPool.nullItem;
        }
        this.size = 0;
    }
    
    /**
     * Not checked against size: the caller must keep index between 0 and size()-1, since slots
     * past size are not live entries.
     */
    public final ScoreBadge get(final int index) {
        return this.items[index];
    }
    
    public final boolean isEmpty() {
        return this.size == 0;
    }
    
    public final int size() {
        return this.size;
    }
    
    public final void add(final ScoreBadge scoreBadge) {
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (ScoreBadge[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ScoreBadge.class);
        }
        this.items[this.size] = scoreBadge;
        ++this.size;
    }
    
    public final void removeAt(int index) {
        // Shifts later entries left by one to keep their order, at a cost that grows with size
        // minus index; removing index 1 of [a,b,c] gives [a,c].
        while (index < this.size - 1) {
            this.items[index] = this.items[index + 1];
            ++index;
        }
        this.items[--this.size] = ObjectPool.nullItem;
    }
}
