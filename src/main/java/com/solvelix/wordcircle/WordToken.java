package com.solvelix.wordcircle;

class WordToken {
	String	text5		= "";
	int		wordLength	= 0;
	int		wordIndex	= 0;

	/**
	 * wordLength is measured after upper-casing, which can differ from wordText.length(). For
	 * example, "ß" becomes "SS".
	 */
	public final WordToken set(String wordText, int wordIndex2) {
		String upperCaseText = wordText.toUpperCase();
		this.text5 = upperCaseText;

		this.wordLength = upperCaseText.length();
		this.wordIndex = wordIndex2;

		return this;
	}
};
