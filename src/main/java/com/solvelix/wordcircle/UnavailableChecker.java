package com.solvelix.wordcircle;

/**
 * Helper for sku availability checks.
 */
class UnavailableChecker
{
	/** Not implemented: always throws a NullPointerException. */
	public final boolean isAvailable(String sku)
	{
		// throw null compiles because Java throws NullPointerException when the thrown reference
		// is null.
		throw null;
	}
}
