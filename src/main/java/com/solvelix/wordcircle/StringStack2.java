/*
 * Growable stack of strings that starts on ArrayUtil.emptyStrings and grows to size*2+10 through
 * ArrayUtil.resizeStrings when full. pop and peek expect at least one entry, and pop and clear
 * overwrite freed slots with the static nullString. toArray returns a new array holding only the
 * first size entries, and copy wraps this stack in a StringIterator.
 */
package com.solvelix.wordcircle;

class StringStack2 {
    static String nullString;
    String[] items = ArrayUtil.emptyStrings;
    int size = 0;
    public final void clear() {
        int num1 = 0;
        while(num1<this.size) {
            this.items[num1] = StringStack2.nullString;
            num1++;
        }
        this.size = 0;
    }
    public final String getAt(int n) {
        return this.items[n];
    }
    public final boolean isEmpty() {
        return this.size==0;
    }
    public final int getSize() {
        return this.size;
    }
    public final StringIterator copy() {
        StringIterator iterator = new StringIterator();
        iterator.setList(this);
        return iterator;
    }
    public final String pop() {
        String string1;
        this.size--;
        string1 = this.items[this.size];
        this.items[this.size] = StringStack2.nullString;
        return string1;
    }
    public final void push(String string) {
        if(this.size==ArrayUtil.getLength(this.items)) {
            this.items = ArrayUtil.resizeStrings(this.items,this.size*2+10);
        }
        this.items[this.size] = string;
        this.size++;
    }
    public final String[] toArray() {
        String[] arr1 = ArrayUtil.newEmptyStrings(this.size);
        int num1 = 0;
        while(num1<this.size) {
            arr1[num1] = this.items[num1];
            num1++;
        }
        return arr1;
    }
    public final String peek() {
        // The top of the stack is at index size-1; peek leaves it in place.
        return this.items[this.size-1];
    }
    public final StringStack2 getSelf() {
        return this;
    }
}
