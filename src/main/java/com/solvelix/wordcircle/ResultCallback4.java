package com.solvelix.wordcircle;

/**
 * Receives an image loaded in the background (null when the load failed), with the key it was
 * asked for and the task that loaded it (null when handed on).
 */
interface ResultCallback4 {
  void onResult(AnimatedImage image, String key, Refreshable task);
}
