package com.solvelix.wordcircle;

interface Choices {
	int count();

	String label(boolean paramBoolean);

	int indexOf2(String paramString);

	boolean isReady();
}
