/*
 * Script value of type 5 holding text, unescaped with JsonParser2.unescape unless noParse is true;
 * describe returns it.
 */
package com.solvelix.wordcircle;

class TextValue extends ScriptValue
{
	String text = "";

	public final TextValue setText(String txt, boolean noParse)
	{
		super.self();
		type = 5;
		if (!noParse)
		{
			this.text = JsonParser2.unescape(txt);
			String quote = "\"";
			txt=quote+txt+quote;
		}else
		{
			this.text =txt;
		}
		return this;
	}

	@Override
	public final String describe()
	{
		return text;
	}
}
