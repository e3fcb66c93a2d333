/*
 * Finds a named button region and switches enabled, visible and reset state.
 */
package com.solvelix.wordcircle;

interface Atlas
{
	FrameRegion findButton(String name);

	void setEnabled(boolean value);

	void hide();

	void show();

	void reset();
}
