package com.solvelix.wordcircle;

class ObjectList3 {
    static ListItem nullValue;
    ListItem[] items = new ListItem[0];
    int count = 0;

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = nullValue;
        }
        this.count = 0;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final int size() {
        return this.count;
    }

    public final ListItemIterator copy() {
        ListItemIterator iterator = new ListItemIterator();
        iterator.setList(this);
        return iterator;
    }

    public final void add(ListItem item) {
        if (this.count == ArrayUtil.getLength(this.items)) {
            this.items = (ListItem[]) ArrayUtil.resizeArray(this.items, (this.count * 2) + 10, ListItem.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final ObjectList3 asView() {
        return this;
    }
}
