/*
 * Provides the dictionary button on the word screen: setup registers it with its owner,
 * transformRegion builds a non-touchable 72x72 sprite button, and a draw request for region 16
 * adds a shape to the view and submits the dictionary's words. startHideTimer disables the button
 * and onProgress counts the delay down each frame, enabling it again once the delay runs out.
 */
package com.solvelix.wordcircle;

class DictionaryButton extends DictionaryPanel2 {
	/**
	 * Starts at -1, so onProgress does nothing until startHideTimer arms it.
	 */
	float hideTimer=-1.0f;

	@Override
	public final Widget transformRegion(Widget parent,boolean portrait) {
		Widget button=Widget.createSpriteButton(parent,11.0f,14.0f,72.0f,72.0f,876,16,"button_dictionary","click",false,0.0f,false); 
		button.setStretch(0.5f, 0.5f);
		button.setTouchable(false);
		return button;
	}

	@Override
	public final int onDraw(int region,PooledValue dest,PooledValue payload) {
		// Only region 16 is acted on, which is the value passed to createSpriteButton above; other
		// regions return 0 untouched.
		if(region==16) {
			getView().addRectShape(0.25f,1.25f,0);
			WordSubmitter.submitWords(dictionary,false); 
		}
		return 0;
	}

	@Override
	public final int onProgress(float delta) {
		if(hideTimer>0.0f) {
			hideTimer-=delta;
			// The timer is clamped to 0 so later frames skip the countdown; a duration of 0 or
			// less passed to startHideTimer therefore leaves the button disabled.
			if(hideTimer<=0.0f) {
				hideTimer=0.0f;
				setEnabled(true);
			}
		}
		return 0;
	}

	public final DictionaryButton setup(IconScreen owner) {
		super.initWithParams(owner,4096, "dictionary2");
		setMode(2);
		setLayer(16);
		return this;
	}

	// Disables the button until the given time has elapsed.
	public final int startHideTimer(float duration) {
		setEnabled(false);
		hideTimer=duration;
		return 0;
	}

	@Override
	public final int animateIn() {
		if(view!=null) {
			view.enterFromTop(0.3f, 0);
		}
		return 0;
	}

	@Override
	public final int animateOut() {
		if(view!=null) {
			view.exitToTop(0.3f, 0);
		}
		return 0;
	}
}
