/*
 * Holds one SoundHandleTracker, and the setter returns this so calls chain.
 */
package com.solvelix.wordcircle;

class SettingsHolder {
	SoundHandleTracker settings = null;
	public final SettingsHolder setSettings(SoundHandleTracker settingsIn) {
	this.settings = settingsIn;
	return this;
}
	
}
