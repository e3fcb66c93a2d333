/*
 * Four-method contract: saveProfile, loadProfile(String), canSave, and a label chosen by a
 * boolean.
 */
package com.solvelix.wordcircle;

interface Choices {
	int saveProfile();

	String label(boolean paramBoolean);

	int loadProfile(String paramString);

	boolean canSave();
}
