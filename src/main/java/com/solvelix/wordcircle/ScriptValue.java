/*
 * Abstract value whose conversion methods by default log an error naming describe() and return
 * false, -1f or -1; subclasses override the conversions they support.
 */
package com.solvelix.wordcircle;

abstract class ScriptValue {
  int type = 7;
  public abstract String describe();
  public final ScriptValue self() {
    return this;
  }
  public boolean asBool() {
    StringUtil.logError("Unsupported conversion to Bool for " + describe());
    return false;
  }
  public float asFloat() {
    StringUtil.logError("Unsupported conversion to Float for " + describe());
    return -1f;
  }
  public int asInt() {
    StringUtil.logError("Unsupported conversion to Int for " + describe());
    return -1;
  }
}
