package com.solvelix.wordcircle;

class ArrayIterator2 {
  HostList source = null;
  int index = 0;

  /**
   * index is left as is, so a reused iterator resumes at its old position.
   */
  public final ArrayIterator2 setSource(HostList newSource) {
    source = newSource;
    return this;
  }

  public final boolean hasNext() {
    return index < source.size();
  }

  public final Host next() {
    Host value = source.items[index];
    index++;
    return value;
  }
}
