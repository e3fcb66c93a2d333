package com.solvelix.wordcircle;

/**
 * Functional interface for combining two int values.
 */
interface IntBinaryOperator
{
	 /** Applies the binary function to the given arguments and returns the result. */
	abstract int apply(int a, int p);
}
