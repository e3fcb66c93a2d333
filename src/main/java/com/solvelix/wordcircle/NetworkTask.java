/*
 * Pooled Task2 that carries a StringTreeMap3 source. obtain reuses a pooled instance or builds
 * one, then sets the source before calling the inherited release. run clears the source and pushes
 * the instance back onto the static pool for the next obtain.
 */
package com.solvelix.wordcircle;

class NetworkTask extends Task2 {
  public static NetworkTask obtain(StringTreeMap3 source) {
    NetworkTask instance = NetworkTask.obtainEmpty();

    instance.source = source;
    instance.release();

    return instance;
  }

  public static NetworkTask obtainEmpty() {
    if (NetworkTask.pool.isEmpty()) {
      NetworkTask instance = new NetworkTask();

      instance.setup();

      return instance;
    } else {
      return NetworkTask.pool.pop();
    }
  }

  @Override
  public final int run() {
    this.source = null;

    NetworkTask.pool.push(this);

    return 0;
  }

  public final NetworkTask setup() {
    super.getThis();

    return this;
  }

  public final NodeIterator2 createHandle() {
    // Wraps the source's first node, so it needs a source: call it after obtain and before run.
    return NodeIterator2.of(this.source.firstNode());
  }

  StringTreeMap3 source;

  {
    this.source = null;
  }

  static ObjectStack11 pool = null;
}
