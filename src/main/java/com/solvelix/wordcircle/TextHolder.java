/*
 * Mutable string holder that starts empty; setText returns this for chaining.
 */
package com.solvelix.wordcircle;

class TextHolder
{

	String text = "";

	public final TextHolder setText(String text)
	{
		this.text = text;
		return this;
	}

	public final String getText()
	{
		return this.text;
	}
}
