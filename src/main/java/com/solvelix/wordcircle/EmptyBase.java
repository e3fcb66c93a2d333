/*
 * Subclass of FloatList that adds no members or behavior of its own.
 */
package com.solvelix.wordcircle;

class EmptyBase extends FloatList {
}
