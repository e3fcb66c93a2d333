/*
 * Mutable pair of integer x and y coordinates held in public fields, with no behaviour.
 */
package com.solvelix.wordcircle;

@SuppressWarnings("unused")
class Point2
{
  public int x, y;
}
