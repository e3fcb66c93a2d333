package com.solvelix.wordcircle;

/**
 * Marks a screen that listens to the game screen; nothing is called through this type.
 */
interface ScreenListener {
}
