/*
 * check always throws a NullPointerException, since throw null raises one.
 */
package com.solvelix.wordcircle;

class BooleanStub {
  public final boolean check() {
    throw null;
  }
}
