package com.solvelix.wordcircle;

class SpinnerOverlay extends Actor {
	/**
	 * True once hideSpinner has started the fade-out; update removes the overlay only after that
	 * tween stops running.
	 */
	boolean spinning = false;
	TextFitLabel spinner = null;
	@Override
	public  final boolean isInteractive() {
	return false;
}
	

	@Override
	public  final int update(float floatDeltaTime) {
	// once the fade-out has finished, take the overlay off the screen
	if (spinning && !spinner.isRunning())
		GameScreen.removeActorAndRaise(this, true);
	return 0;
}
	

	public final SpinnerOverlay buildSpinner() {
	super.initWithName("spinner");

	createSprite();
	finishInit();
	spinner = addTween(1, true);
	spinner.setTargetValue(1.f);
	spinner.playIn(0.15f, false);
	GameScreen.addOverlayActor(this);
	return this;
}
	

	public final int hideSpinner() {
	// Repeated hide calls start the fade-out only once.
	if (!spinning) {
		spinner.playOut(0.15f, false, false, 0);
		spinning = true;
	}
	return 0;
}
	

	public final int createSprite() {
	Widget spinnerWidget = Widget.createScaledImage(getLayer(), 0.0f, 0.0f, 64.0f, 64.0f, 0x7e, 1, "spinner", -1, 0.0f, 0.0f, 1.f, 1.f);
	spinnerWidget.setTouchable(false);
	
	spinnerWidget.setStretch(0.5f, 0.5f);
	setAlpha(0.0f);
	return 0;
}
	
}
