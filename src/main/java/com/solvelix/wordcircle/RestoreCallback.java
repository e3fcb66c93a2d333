package com.solvelix.wordcircle;

/**
 * Receives the result of NativeStore2.restore: 0 on success with the owned subscriptions, else the
 * failure code and an empty array.
 */
interface RestoreCallback {
   int onProductsLoaded(int result, TextLabel2[] restored);
}
