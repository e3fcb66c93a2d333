package com.solvelix.wordcircle;

/**
 * Base of the native store bridge (NativeStore). The bridge keeps all of its state in statics, so
 * the base holds nothing of its own.
 */
abstract class StoreBase {
}
