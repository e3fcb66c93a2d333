/*
 * A single-method callback that maps one int to another.
 */
package com.solvelix.wordcircle;

interface IntTransform {
   int transform(int value);
}
