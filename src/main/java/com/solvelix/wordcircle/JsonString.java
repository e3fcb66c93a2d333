/*
 * Holds one string as a TextSource: fromString reuses the static EMPTY instance for empty input
 * and otherwise wraps the text. getFloat and getInt parse the text, and readText wraps it in
 * double quotes with inner quotes backslash-escaped.
 */
package com.solvelix.wordcircle;

class JsonString extends TextSource
{
	static JsonString EMPTY;
	String value;

	public static JsonString fromString(String input)
	{
		JsonString sp;
		if (input.length() != 0)
		{
			sp = new JsonString();
			sp.setValue(input);
		}
		else
			sp = JsonString.EMPTY;
		return sp;
	}

	@Override
	public final boolean isEmpty()
	{
		// True for any text except "", "0" and "false" in any letter case: "False" gives false and
		// "no" gives true.
		if (value.length() != 0 && value.toLowerCase().compareTo("false") != 0 && value.compareTo("0") != 0)
			return true;
		return false;
	}

	@Override
	public final float getFloat()
	{
		float result = Float.parseFloat(value.trim());
		return result;
	}

	@Override
	public final int getInt()
	{
		int result = MiscUtils.parseCount(value);
		return result;
	}

	@Override
	public final String getString()
	{
		return value;
	}

	@Override
	public final String readText()
	{
		String text = StringUtil.replaceAll(value, "\"", "\\\"");
		text = "\"" + text + "\"";
		return text;
	}

	public final JsonString setValue(String s)
	{
		self();
		value = s;
		return this;
	}

	public JsonString()
	{
		value = "";
	}
}
