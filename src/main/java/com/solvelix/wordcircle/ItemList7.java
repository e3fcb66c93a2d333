/*
 * Growable array list of FriendProfile entries. When full, add grows the backing array to
 * size*2+10 slots (0, 10, 30, 70), and toNodeList wraps the list in an LxCursor.
 */
package com.solvelix.wordcircle;

class ItemList7 {
    FriendProfile[] items = new FriendProfile[0];
    int size = 0;
    public final FriendProfile getAt(int n) {
        // Only indexes below size hold added entries; no range check is done here.
        return this.items[n];
    }
    public final int getSize() {
        return this.size;
    }
    public final LxCursor toNodeList() {
        LxCursor cursor=new LxCursor();
        cursor.withSource(this);
        return cursor;
    }
    public final void add(FriendProfile profile) {
        if(this.size==ArrayUtil.getLength(this.items)) {
            this.items = (FriendProfile[]) ArrayUtil.resizeArray(this.items,this.size*2+10,FriendProfile.class);
        }
        this.items[this.size] = profile;
        this.size++;
    }
    public final ItemList7 getSelf() {
        return this;
    }
}
