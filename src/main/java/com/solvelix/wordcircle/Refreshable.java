/*
 * Declares a single refresh callback that takes no arguments and returns nothing.
 */
package com.solvelix.wordcircle;

interface Refreshable {
  void refresh();
}
