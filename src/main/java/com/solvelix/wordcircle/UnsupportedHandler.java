/*
 * handle always throws, because throw null raises a NullPointerException.
 */
package com.solvelix.wordcircle;

class UnsupportedHandler {
  public final void handle(ObjectNode node) {
    throw null;
  }
}
