/*
 * Abstract ResultCallback that adds no members; subclasses supply the implementation.
 */
package com.solvelix.wordcircle;

abstract class EmptyListener implements ResultCallback {
}
