/*
 * Growable String list with a separate size count, where vacated slots are filled with the static
 * emptyValue. Lookups go through the overridable matches, and reads that miss return an empty
 * string instead of throwing, so a miss cannot be told from a stored empty string. Removals either
 * shift later items down or, when compactRemove is set, move the last item into the gap, which
 * changes order.
 */
package com.solvelix.wordcircle;

class StringList2 {
    /**
     * Static flag shared by every list: obtainPooled uses PooledStringStack.obtain5 while it is
     * zero and StringListIterator.obtain once it is set.
     */
    static int pooledFlag;

    String[] items = StringUtil.emptyStrings;
    int size = 0;
    boolean compactRemove = false;

    public final void clear() {
        for (int i = 0; i < this.size; i++) {
            this.items[i] = emptyValue;
        }
        this.size = 0;
    }

    public final boolean contains(String needle) {
        for (int i = 0; i < this.size; i++) {
            if (matches(this.items[i], needle)) {
                return true;
            }
        }
        return false;
    }

    public final StringList2 self() {
        return this;
    }

    /**
     * Not final, so a subclass can change the equality used by contains, indexOf and
     * removeAllMatching; a null item as a makes compareTo throw NullPointerException.
     */
    public boolean matches(String a, String b) {
        return a.compareTo(b) == 0;
    }

    /**
     * start is used as given, so a negative start on a non-empty list reads items[start] and
     * throws.
     */
    public final int indexOf(String needle, int start) {
        int i = start;
        while (i < this.size) {
            String a = this.items[i];
            String b = needle;
            if (!matches(a, b)) {
                i++;
            } else {
                return i;
            }
        }
        return -1;
    }

    public final String get(int index) {
        if (index < 0 || index >= this.size) {
            return "";
        }
        return this.items[index];
    }

    public final String peekLast() {
        if (this.size <= 0) {
            return "";
        }
        return this.items[this.size - 1];
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final boolean notEmpty() {
        return this.size > 0;
    }

    public final int size() {
        return this.size;
    }

    public final StringListIterator obtainPooled() {
        StringListIterator result;
        if (pooledFlag != 0) {
            result = StringListIterator.obtain(this);
        } else {
            result = PooledStringStack.obtain5(this);
        }
        pooledFlag = 1;
        return result;
    }

    public final String popLast() {
        if (this.size <= 0) {
            return "";
        }
        int index = this.size - 1;
        this.size = index;
        String item = this.items[index];
        this.items[index] = emptyValue;
        return item;
    }

    /**
     * With compactRemove set, removeAt(0) moves the last item to the front, so repeated calls do
     * not return items in insertion order.
     */
    public final String removeFirst() {
        if (this.size <= 0) {
            return "";
        }
        String item = get(0);
        removeAt(0);
        return item;
    }

    public final void add(String item) {
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = StringUtil.resizeStrings(this.items, (this.size * 2) + 10);
        }
        this.items[this.size] = item;
        this.size++;
    }

    /**
     * Clamps only the ends: addRange(v, -2, 5) on a 10-item array computes end 3 and then adds
     * v[0], v[1] and v[2].
     */
    public final void addRange(String[] values, int start, int count) {
        int endExclusive = start + count;
        int index = start;
        if (index < 0) {
            index = 0;
        }
        if (endExclusive > StringUtil.getLength(values)) {
            endExclusive = StringUtil.getLength(values);
        }
        while (index < endExclusive) {
            add(values[index]);
            index++;
        }
    }

    public final void addAll(String[] values) {
        addRange(values, 0, StringUtil.getLength(values));
    }

    public final void shuffle() {
        if (this.size == 0) {
            return;
        }
        // Builds the order in a new array of the same capacity, using the old array as scratch:
        // each pick is copied out and the last remaining item is moved into its slot, so picks
        // come only from the remaining entries.
        String[] shuffled = StringUtil.newEmptyStrings(StringUtil.getLength(this.items));
        int remaining = this.size;
        for (int i = 0; i < this.size; i++) {
            int pick = (int) RandomUtil.randomUpTo(remaining);
            shuffled[i] = this.items[pick];
            remaining--;
            if (pick < remaining) {
                String[] strArr = this.items;
                strArr[pick] = strArr[remaining];
            }
        }
        this.items = shuffled;
    }

    public final boolean removeAt(int index) {
        if (index < 0 || index >= this.size) {
            return false;
        }
        // Example [a,b,c,d] with removeAt(1): compact mode gives [a,d,c], shifting gives [a,c,d].
        if (this.compactRemove) {
            if (this.size > 0) {
                this.items[index] = this.items[this.size - 1];
            }
        } else {
            int i = index;
            while (i < this.size - 1) {
                int nextIndex = i + 1;
                this.items[i] = this.items[nextIndex];
                i = nextIndex;
            }
        }
        int index2 = this.size - 1;
        this.size = index2;
        this.items[index2] = emptyValue;
        return true;
    }

    /**
     * Keeps the order of the survivors: [x,a,x,b] with needle x ends with write at 2, so a and b
     * sit in slots 0 and 1 and size drops to 2.
     */
    public final int removeAllMatching(String needle) {
        int removed = 0;
        int write = 0;
        for (int read = 0; read < this.size; read++) {
            String a = this.items[read];
            String b = needle;
            if (!matches(a, b)) {
                if (read != write) {
                    this.items[write] = this.items[read];
                }
                write++;
            } else {
                removed++;
            }
        }
        // size() still reports the old count here, because size is reduced only afterwards, so
        // this clears every slot from write to the old end.
        while (write < size()) {
            this.items[write] = emptyValue;
            write++;
        }
        this.size -= removed;
        return removed;
    }

    /**
     * A count of zero or less, or one not below the size, returns the whole list; size 5 with
     * count 3 returns the first three.
     */
    public final String[] toArray(int count) {
        int total = size();
        int n = count;
        if (n <= 0 || total <= n) {
            n = total;
        }
        String[] result = StringUtil.newEmptyStrings(n);
        for (int i = 0; i < n; i++) {
            result[i] = this.items[i];
        }
        return result;
    }

    static String emptyValue;
}
