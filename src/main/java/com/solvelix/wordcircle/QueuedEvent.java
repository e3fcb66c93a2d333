/*
 * Pooled Task2 carrying a SortedStringMap source. obtain reuses an instance from the static pool
 * or creates one. run drops the source and pushes the instance back for reuse.
 */
package com.solvelix.wordcircle;

class QueuedEvent extends Task2 {
  public static QueuedEvent obtain(SortedStringMap source) {
    QueuedEvent instance = QueuedEvent.obtainEmpty();

    instance.source = source;
    instance.release();

    return instance;
  }

  public static QueuedEvent obtainEmpty() {
    if (QueuedEvent.pool.isEmpty()) {
      QueuedEvent instance = new QueuedEvent();

      instance.setup();

      return instance;
    } else {
      return QueuedEvent.pool.pop();
    }
  }

  @Override
  public final int run() {
    this.source = null;

    QueuedEvent.pool.push(this);

    return 0;
  }

  public final QueuedEvent setup() {
    super.getThis();

    return this;
  }

  public final EntryIterator createHandle() {
    // Starts from the map's last entry, so the source must be set; obtain sets it and run clears
    // it.
    return EntryIterator.of(this.source.last());
  }

  SortedStringMap source;

  {
    this.source = null;
  }

  static TileStack pool = null;
}
