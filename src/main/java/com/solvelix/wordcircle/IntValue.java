/*
 * Script value wrapping one int.
 */
package com.solvelix.wordcircle;

class IntValue extends ScriptValue {
  int value = 0;

  public final IntValue setValue(int val) {
    IntValue node = this;
    super.self();
    // setValue tags the node as type 4 and stores the number; asFloat and asInt return it, and
    // describe gives its decimal text.
    node.type = 4;
    node.value = val;
    return node;
  }

  @Override
  public final float asFloat() {
    return this.value;
  }

  @Override
  public final int asInt() {
    return this.value;
  }

  @Override
  public final String describe() {
    String numStr = String.valueOf(this.value);
    return numStr;
  }
}
