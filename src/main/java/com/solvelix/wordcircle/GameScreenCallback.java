package com.solvelix.wordcircle;

/**
 * Marks the screen that the gift and daily-reward screens report back to; nothing is called
 * through this type.
 */
interface GameScreenCallback {
}
