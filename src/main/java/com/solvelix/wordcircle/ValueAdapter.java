/*
 * Subclass of Task2 that declares no members of its own and only inherits from Task2.
 */
package com.solvelix.wordcircle;

class ValueAdapter extends Task2
{
}
