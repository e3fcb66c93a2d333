/*
 * A growable list of TextSegment entries that uses the same growth rule as the other lists: twice
 * the size plus 10 when full. clear fills the used slots with the static nullEntry and keeps the
 * array.
 */
package com.solvelix.wordcircle;

class EntryList3 {
  TextSegment[] entries;
  int size;
  static TextSegment nullEntry;

  EntryList3() {
    this.entries = new TextSegment[0];
    this.size = 0;
  }

  public final void clear() {
    for (int i = 0; i < this.size; i = (i + 1)) {
      this.entries[i] = nullEntry;
    }
    this.size = 0;
  }

  public final TextSegment get(int index) {
    // The index is checked only against the array's capacity, not against size.
    return this.entries[index];
  }

  public final int count() {
    return this.size;
  }

  public final void add(TextSegment entry) {
    if (this.size == ArrayUtil.getLength(this.entries)) {
      this.entries = (TextSegment[]) ArrayUtil.resizeArray(this.entries,
                                           ((this.size * 2) + 10),
                                           TextSegment.class);
    }
    this.entries[this.size] = entry;
    this.size = (this.size + 1);
  }

  public final EntryList3 getSelf() {
    return this;
  }
}
