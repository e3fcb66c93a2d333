/*
 * Numeric script value of type 3 that can be set from a float or from text; text is parsed into a
 * float on the first read by asFloat, asInt or describe, and the result is kept.
 */
package com.solvelix.wordcircle;

class VariantValue2 extends ScriptValue
{
	float floatValue;
	String stringValue;
	boolean needsParse;
	
	VariantValue2()
	{
		this.floatValue = 0.0f;
		this.stringValue = "";
		this.needsParse = false;
	}
	
	public final VariantValue2 setFloat(float f)
	{
		super.self();
		this.type = 3;
		this.floatValue = f;
		this.needsParse = false;
		return this;
	}
	
	public final VariantValue2 setString(String s)
	{
		super.self();
		this.type = 3;
		this.stringValue = s;
		// Parsing is deferred; invalid text throws NumberFormatException only when the value is
		// first read.
		this.needsParse = true;
		return this;
	}
	
	@Override
	public final float asFloat()
	{
		this.parseIfNeeded();
		return this.floatValue;
	}
	
	@Override
	public final int asInt()
	{
		this.parseIfNeeded();
		// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		return (int)this.floatValue;
	}
	
	@Override
	public final String describe()
	{
		this.parseIfNeeded();
		// Always prints the parsed float, so text " 3 " prints as 3.0.
		return String.valueOf(this.floatValue);
	}
	
	// Parses the stored text lazily on first numeric access
	public final void parseIfNeeded()
	{
		if (this.needsParse)
		{
			// Surrounding whitespace is trimmed before parsing.
			String s = this.stringValue.trim();
			this.floatValue = Float.parseFloat(s);
			this.needsParse = false;
		}
	}
}
