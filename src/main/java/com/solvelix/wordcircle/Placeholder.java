/*
 * run always throws a NullPointerException, since throw null raises one.
 */
package com.solvelix.wordcircle;

class Placeholder {
  public final void run() {
    throw null;
  }
}
