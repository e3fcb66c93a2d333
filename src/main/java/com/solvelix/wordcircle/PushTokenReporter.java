/*
 * Static calls that forward to ClockSource: enableDebug(true) sets lowMemoryPending, false leaves
 * it unchanged, and the others trace text, trace a key-value pair or set a pending command.
 * getVersion and ignoreEvent do nothing and return 0.
 */
package com.solvelix.wordcircle;

class PushTokenReporter {
  public static int getVersion() {
    return 0;
  }

  public static int enableDebug(boolean enabled) {
    if (enabled) {
      ClockSource.lowMemoryPending = true;
    }
    return 0;
  }

  public static int submitString(String text) {
    ClockSource.traceMessage(text);
    return 0;
  }

  public static int setProperty(String key, String value) {
    ClockSource.traceKeyValue(key, value);
    return 0;
  }

  public static int setIndex(int properties) {
    ClockSource.setPendingCommand(properties);
    return 0;
  }

  public static int ignoreEvent(String event, int delta) {
    return 0;
  }
}
