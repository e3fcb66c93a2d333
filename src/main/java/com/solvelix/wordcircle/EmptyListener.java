package com.solvelix.wordcircle;

/**
 * Implements ResultCallback and adds no members of its own.
 */
class EmptyListener implements ResultCallback {
}
