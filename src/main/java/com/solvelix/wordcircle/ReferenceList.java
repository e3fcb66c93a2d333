/*
 * Holds Actor references in a growable array whose first count slots are in use, and compares them
 * by identity through isSame. Entries can be appended, searched from the end, or removed from the
 * end or by match, and copy wraps the list in an ActorListIterator.
 */
package com.solvelix.wordcircle;

class ReferenceList {
    static Actor nullValue;
    Actor[] items = new Actor[0];
    int count = 0;

    public final boolean contains(Actor item) {
        for (int i = 0; i < this.count; i++) {
            if (isSame(this.items[i], item)) {
                return true;
            }
        }
        return false;
    }

    public final int lastIndexOfFrom(Actor item, int fromIndex) {
        int i = fromIndex;
        // Scans down from fromIndex to 0. For example, fromIndex 2 checks slots 2, 1 and 0 and
        // returns -1 when none of them match.
        while (i >= 0) {
            if (isSame(this.items[i], item)) {
                return i;
            } else {
                i--;
            }
        }
        return -1;
    }

    public final int lastIndexOf(Actor item) {
        // On an empty list this passes -1, so the loop never runs and the result is -1.
        return lastIndexOfFrom(item, this.count - 1);
    }

    public final Actor get(int index) {
        return this.items[index];
    }

    public final int size() {
        return this.count;
    }

    public final ActorListIterator copy() {
        ActorListIterator iterator = new ActorListIterator();
        iterator.withList(this);
        return iterator;
    }

    public final Actor removeLast() {

        // Expects at least one entry, and the freed slot is set to nullValue only after its value
        // is read.
        int i = this.count - 1;
        this.count = i;
        Actor lastItem = this.items[i];
        this.items[this.count] = nullValue;

        return lastItem;
    }

    public final void add(Actor item) {
        if (this.count == ArrayUtil.getLength(this.items)) {
            this.items = (Actor[]) ArrayUtil.resizeArray(this.items, (this.count * 2) + 10, Actor.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void removeAll(Actor item) {
        int oldCount = this.count;
        int i = 0;
        while (i < this.count) {
            if (isSame(this.items[i], item)) {
                int next = i + 1;
                int j = next;
                while (j < this.count && isSame(this.items[j], item)) {
                    j++;
                }
                // shift the rest of the list over the run of matches
                int k = i;
                int l = j;
                while (l < this.count) {
                    this.items[k] = this.items[l];
                    k++;
                    l++;
                }
                // l ends at count and k ends at count minus the run length, so count drops by the
                // run length. For example, count 5 with matches at slots 1 and 2 leaves count 3.
                this.count -= l - k;
                // Slot i now holds the first entry after the run, which does not match, so the
                // scan resumes one slot past it.
                i = next;
            } else {
                i++;
            }
        }
        // Sets each slot between the new count and the old count to nullValue, so no removed entry
        // stays behind in the array.
        for (int n = this.count; n < oldCount; n++) {
            this.items[n] = nullValue;
        }
    }

    public final ReferenceList asView() {
        return this;
    }

    public final boolean isSame(Actor left, Actor right) {
        return left == right;
    }
}
