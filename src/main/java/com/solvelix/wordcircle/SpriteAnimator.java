/*
 * Turns a ParticleEmitter's timing into emission calls on a RenderBatch. bind copies the emitter's
 * delay, duration and initial time into local counters through saveState. Each advance spends the
 * frame's time first on the start delay, then on the remaining hold time, and turns the rest times
 * rate into whole emissions, carrying the fraction in accumulator. stepStatus applies the same
 * tests and returns 1 while more emission can happen.
 */
package com.solvelix.wordcircle;

class SpriteAnimator {
	RenderBatch sprite = null;
	ParticleEmitter track = null;
	float frameDelay = 0.0F;
	float holdTime = 0.0F;
	float accumulator = 0.0F;

	public final SpriteAnimator attach(RenderBatch sprite, ParticleEmitter trackObj) {
		bind(sprite, trackObj);
		return this;
	}

	public final int detach() {
		sprite = null;
		// Only the sprite is cleared; track must still be set for the dispose call.
		track.disposeSprite();
		return 0;
	}

	public final SpriteAnimator bind(RenderBatch sprite, ParticleEmitter trackObj) {
		this.sprite = sprite;
		track = trackObj;
		trackObj.stepSprite();
		saveState();
		return this;
	}

	public final int stepStatus() {
		boolean seoCondition = track.seoEnabled;
		if (seoCondition) {
			return 0;
		}
		float frameDelayTemp = track.delay;
		float frameDelayTemp2 = frameDelay;
		float holdTimeTemp = track.duration;
		float holdTimeTemp2 = holdTime;
		float rateTemp = track.rate;
		float accumulatorTemp = accumulator;
		// Still inside the start delay, so emission is yet to come.
		if (frameDelayTemp > 0.0F && frameDelayTemp2 > 0.0F) {
			return 1;
		}
		// A finite duration has been used up.
		if (holdTimeTemp > 0.0F && holdTimeTemp2 <= 0.0F) {
			return 0;
		}
		// With no rate and less than one emission pending, nothing more will be emitted.
		if (rateTemp <= 0.0F && accumulatorTemp < 1.0F) {
			return 0;
		}
		return 1;
	}

	public final boolean isActive() {
		return track.isLoaded();
	}

	public final int saveState() {
		frameDelay = track.delay;
		holdTime = track.duration;
		accumulator = track.initialTime;
		return 0;
	}

	public final int advance(float deltaTime, float angle, float x, float y) {
		boolean seoCondition = track.seoEnabled;
		if (seoCondition) {
			return 0;
		}
		if (!track.isLoaded()) {
			return 0;
		}
		// degrees to radians
		float convertedAngle = angle * 0.017453292F;
		float delta = deltaTime;
		float frameDelayTemp = track.delay;
		float frameDelayTemp2 = frameDelay;
		float holdTimeTemp = track.duration;
		float holdTimeTemp2 = holdTime;
		float rateTemp = track.rate;
		if (frameDelayTemp > 0.0F && frameDelayTemp2 > 0.0F) {
			// Overshoot carries into this frame, e.g. frameDelay 0.1 with delta 0.25 leaves 0.15 s
			// for emission.
			frameDelay -= delta;
			float frameDelayTemp3 = frameDelay;
			if (frameDelayTemp3 < 0.0F) {
				delta = -frameDelayTemp3;
			} else {
				return 0;
			}
		}
		if (holdTimeTemp > 0.0F) {
			if (holdTimeTemp2 <= 0.0F) {
				return 0;
			}
			// The last step is clipped to the hold time left, e.g. 0.01 s left with delta 0.016
			// emits only for 0.01 s.
			if (holdTimeTemp2 < delta) {
				holdTime = 0.0F;
				delta = holdTimeTemp2;
			} else {
				holdTime -= delta;
			}
		}
		float r = delta * rateTemp;
		accumulator += r;
		// Whole emissions only, e.g. accumulator 0.6 plus 0.016*100 gives 2.2, so 2 are emitted
		// and 0.2 is kept.
		int emissionCount = (int) accumulator;
		if (emissionCount > 0) {
			track.emit(sprite, emissionCount, convertedAngle, x, y);
			accumulator -= emissionCount;
		}
		return 0;
	}
}
