/*
 * Callback contract: score takes an int code and three PooledValue arguments and returns an int.
 */
package com.solvelix.wordcircle;

interface Scorer {
    int score(int code, PooledValue first, PooledValue second, PooledValue third);
}
