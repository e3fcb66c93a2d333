/*
 * Subclass of Task2 that adds no fields or methods.
 */
package com.solvelix.wordcircle;

class EmptyNode extends Task2
{
}
