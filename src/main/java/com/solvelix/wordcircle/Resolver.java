/*
 * resolve always throws a NullPointerException, since throw null raises one, whatever its
 * arguments.
 */
package com.solvelix.wordcircle;

class Resolver {
  public final int resolve(String propertyName, Configurable propertyValue) {
    throw null;
  }
}
