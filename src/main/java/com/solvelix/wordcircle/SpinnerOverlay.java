/*
 * Overlay actor showing a spinner image that starts at alpha 0 and fades in after a delay.
 * hideSpinner starts a fade-out, and update removes the actor once that fade ends.
 */
package com.solvelix.wordcircle;

class SpinnerOverlay extends Actor {
	boolean spinning = false;
	TextFitLabel spinner = null;
	@Override
	public  final boolean isActive() {
	return false;
}
	

	@Override
	public  final int update(float floatDeltaTime) {
	// once the fade-out has finished, take the overlay off the screen
	if (spinning && !spinner.hasTouchAt(16, true))
		ClockSource.removeActorAndRaise(this, true);
	return 0;
}
	

	public final SpinnerOverlay buildSpinner() {
	super.setup("spinner");

	// The sprite must exist before render and before the label is fetched.
	createSprite();
	render();
	spinner = getTextFitLabel(1, true);
	spinner.delayBy(1.f);
	spinner.fadeTo(0.15f, false);
	ClockSource.addOverlayActor(this);
	return this;
}
	

	public final int hideSpinner() {
	// The spinning flag makes only the first call start the fade-out and later calls do nothing.
	if (!spinning) {
		spinner.fadeToWith(0.15f, false, false, 0);
		spinning = true;
	}
	return 0;
}
	

	public final int createSprite() {
	Widget spinnerWidget = Widget.createScaledImage(getRootWidget(), 0.0f, 0.0f, 64.0f, 64.0f, 0x7e, 1, "spinner", -1, 0.0f, 0.0f, 1.f, 1.f);
	spinnerWidget.setTouchable(false);
	
	// setAlpha(0) makes the overlay start invisible until the delayed fade runs.
	spinnerWidget.setStretch(0.5f, 0.5f);
	setAlpha(0.0f);
	return 0;
}
	
}
