/*
 * Lifecycle and per-frame draw hooks; each body runs throw null, which raises
 * NullPointerException, so usable behavior must come from an override.
 */
package com.solvelix.wordcircle;

class BBGameDelegate
{
	void onInit()
	{
		throw null;
	}
	
	void onResize(int width, int height)
	{
		throw null;
	}
	
	void onPause()
	{
		throw null;
	}
	
	void onResume()
	{
		throw null;
	}
	
	void onDestroy()
	{
		throw null;
	}
	
	void onShow()
	{
		throw null;
	}
	
	void onDraw(int gameTimeMs, int stateFlags, float dt, float fps)
	{
		throw null;
	}
	
	void onHide()
	{
		throw null;
	}
}
