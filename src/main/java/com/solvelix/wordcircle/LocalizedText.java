/*
 * A string stack whose localize returns ArrayUtil.join of the given text and the stack's current
 * contents taken as an array.
 */
package com.solvelix.wordcircle;

class LocalizedText extends StringStack2 {
  LocalizedText() {
    // nothing to do
  }

  public final LocalizedText reset() {
    super.getSelf();
    return this;
  }

  public final String localize(String text) {
    return ArrayUtil.join(text, this.toArray());
  }
}
