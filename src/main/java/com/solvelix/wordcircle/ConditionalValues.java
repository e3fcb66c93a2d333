package com.solvelix.wordcircle;

/**
 * Simple selectors that pick between two values.
 */
class ConditionalValues
{
	/** Returns trueValue when condition is true, otherwise falseValue. */
	public static String selectString(boolean condition, String trueValue, String falseValue)
	{
		// Java evaluates both value arguments before the call, so unlike an inline ternary the
		// unused one is still computed.
		return (condition ? trueValue : falseValue);
	}
	
	/** Returns trueValue when condition is true, otherwise falseValue. */
	public static int selectInt(boolean condition, int trueValue, int falseValue)
	{
		return (condition ? trueValue : falseValue);
	}
	
	/** Returns trueValue when condition is true, otherwise falseValue. */
	public static float selectFloat(boolean condition, float trueValue, float falseValue)
	{
		return (condition ? trueValue : falseValue);
	}
	 
	/** Returns trueValue when condition is true, otherwise falseValue. */
	public static boolean selectBoolean(boolean condition, boolean trueValue, boolean falseValue)
	{
		return (condition ? trueValue : falseValue);
	}
}
