/*
 * Array-backed stack of BoardCell references that also supports removal by index or by identity.
 * Growth follows size*2+10, and every removal writes the static nullSlot into slots that fall at
 * or past the new size.
 */
package com.solvelix.wordcircle;

class ObjectStack4 {
    BoardCell[] items = new BoardCell[0];
    int size = 0;
    public final BoardCell getAt(int n) {
        return this.items[n];
    }
    static BoardCell nullSlot;
    public final boolean isEmpty() {
        return this.size==0;
    }
    public final int getSize() {
        return this.size;
    }
    /**
     * Assumes a non-empty stack; with size 0 the index becomes -1.
     */
    public final BoardCell pop() {
        BoardCell item;
        this.size--;
        item = this.items[this.size];
        this.items[this.size] = nullSlot;
        return item;
    }
    public final void push(BoardCell item) {
        if(this.size==ArrayUtil.getLength(this.items)) {
            this.items = (BoardCell[]) ArrayUtil.resizeArray(this.items,this.size*2+10,BoardCell.class);
        }
        this.items[this.size] = item;
        this.size++;
    }
    public final void removeAt(int n) {
        int num1;
        for(num1=n;num1<this.size-1;num1+=1) {
            this.items[num1] = this.items[num1+1];
        }
        this.size--;
        this.items[this.size] = nullSlot;
    }
    /**
     * Identity comparison: two distinct BoardCell objects never count as the same here.
     */
    public final boolean isSame(BoardCell bd1,BoardCell bd2) {
        return bd1==bd2;
    }
    public final void removeAll(BoardCell x) {
        int num2;
        int num3;
        int num1;
        int resume;
        // Compacts in place: removing x from [A,x,x,B,x,C] ends with [A,B,C] and size 3. Each run
        // of x that is found is removed by shifting everything after it left, size shrinks by the
        // run's length, and scanning resumes one past the run's first index. num2 keeps the old
        // size for the cleanup below.
        num2 = this.size;
        num1 = 0;
        while(num1<this.size) {
            if(!(this.isSame(this.items[num1],x))) {
                num1++;
                continue;
            }
            num3 = num1+1;
            resume = num3;
            while(num3<this.size&&this.isSame(this.items[num3],x)) {
                num3++;
            }
            while(num3<this.size) {
                this.items[num1] = this.items[num3];
                num3++;
                num1++;
            }
            this.size-=num3-num1;
            num1 = resume;
        }
        // clear the slots freed at the end of the array
        num1 = this.size;
        while(num1<num2) {
            this.items[num1] = nullSlot;
            num1++;
        }
    }
    public final ObjectStack4 getSelf() {
        return this;
    }
}
