/*
 * Stores a word upper-cased with its index. The length is taken after upper-casing, so it can
 * differ from the input's length.
 */
package com.solvelix.wordcircle;

class WordToken {
	String	text		= "";
	int		length	= 0;
	int		index	= 0;

	public final WordToken set(String wordText, int wordIndex2) {
		String upperCaseText = wordText.toUpperCase();
		this.text = upperCaseText;

		this.length = upperCaseText.length();
		this.index = wordIndex2;

		return this;
	}
};
