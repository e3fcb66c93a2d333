/*
 * A Task2 subclass that declares no members or overrides of its own.
 */
package com.solvelix.wordcircle;

class DefaultLayer extends Task2 {
}
