/*
 * Single test that accepts or rejects one String.
 */
package com.solvelix.wordcircle;

interface StringPredicate {
	boolean accept(String value);
}
