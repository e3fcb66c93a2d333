/*
 * Callback contract for reporting an event with category, action, detail, count and priority.
 */
package com.solvelix.wordcircle;

interface EventReporter
{
	public int report(String category, String action, String detail, int count, int priority);

}
