/*
 * Runs a full-screen actor that waits for an ad to become ready, starts it and then fades itself
 * out. configure must be called first: it picks either a start delay or a short post delay from
 * the mode and the ad's readiness, builds the widgets, registers the actor and raises activeCount.
 * update then works through one phase per frame, in order: startDelay, postDelay (which starts the
 * ad), cooldown, then fadeTimer polling while the ad is on screen. When a phase ends without
 * returning early, the code reaches dismiss. Once the backdrop reports it is no longer enabled,
 * the actor removes itself, and onRemoved lowers the count.
 */
package com.solvelix.wordcircle;

// Full-screen overlay shown while an ad loads: a header label and a spinner.
class AdLoadingScreen extends Actor
{
	/**
	 * Raised once per configure call and lowered in onRemoved, so hasActiveScreens is true while
	 * any configured screen is still attached.
	 */
	static int activeCount = 0;
	boolean cvvMode;
	boolean interstitialMode;
	boolean paused;
	boolean finished;
	boolean awarded;
	boolean dismissed;
	/**
	 * The five float fields are seconds; update subtracts its delta from whichever phase is
	 * active.
	 */
	float cooldown;
	float fadeTimer;
	float holdTimer;
	float postDelay;
	float startDelay;
	RectangleSprite backdrop;
	RichTextLabel messageLabel;
	TextFitLabel overlay;

	public AdLoadingScreen()
	{
		this.cvvMode = false;
		this.interstitialMode = false;
		this.startDelay = 0;
		this.postDelay = 0;
		this.backdrop = null;
		this.overlay = null;
		this.messageLabel = null;
		this.finished = false;
		this.awarded = false;
		this.dismissed = false;
		this.fadeTimer = 0;
		this.holdTimer = 0;
		this.cooldown = 0;
		this.paused = false;
	}
	public static boolean hasActiveScreens() { return activeCount > 0; }
	@Override
	public final boolean onBackPressed()
	{
		// Back times out the ad only while polling is running and the two-second hold has run out.
		// It returns true in every case, so the back press is always consumed.
		if (!this.dismissed && this.fadeTimer > 0.0f && this.holdTimer <= 0.0f)
			onTimeout();
		return true;
	}
	@Override
	public final int onRemoved() { --activeCount; return 0; }
	@Override
	public final int onEvent(int eventType, PooledValue target, PooledValue button, PooledValue amount)
	{
		if (eventType == 10002)
		{
			// In CVV mode this event does not dismiss at once; the one-second cooldown runs out in
			// update, and update then dismisses.
			if (this.cvvMode)
			{
				this.cooldown = 1.0f;
				return 0;
			}
		}
		else if (eventType == 10010)
		{
			// Coins fly from the layout node with index 4, using its world position and scaled
			// size.
			SceneNode3 s = findNode(4, true);
			if (s != null)
			{
				IconBar.spawnCoins(PlayerProfile.getInt(22), s.getWorldX(), s.getWorldY(), s.getScaledWidth(), s.getScaledHeight());
			}
			this.cooldown = 0.0f;
		}
		else
		{
			return 0;
		}
		dismiss();
		return 0;
	}
	@Override
	public final int onAfterRefresh() { centerOn(this.backdrop); return 0; }
	@Override
	public final int onResume()
	{
		if (this.paused && this.fadeTimer > 0.0f)
		{
			this.paused = false;
			// After a resume during polling, the next readiness check comes 0.25 s later instead
			// of waiting out the rest of the current interval.
			this.fadeTimer = 0.25f;
		}
		return 0;
	}
	@Override
	public final int onPause() { if (this.fadeTimer > 0.0f) { this.paused = true; } return 0; }
	@Override
	public final int update(float delta)
	{
		if (this.dismissed)
		{
			// dismiss has already started the fades, so removal waits until the backdrop is no
			// longer enabled.
			if (!this.backdrop.isEnabled())
			{
				this.finished = true;
				ClockSource.removeActorAndRaise(this, true);
			}
			return 0;
		}
		if (this.startDelay > 0.0f)
		{
			if (this.interstitialMode && AdScheduler.canShowInterstitial())
			{
				this.startDelay = 0.0f;
				// The ad became ready during the wait, so the rest of the delay is skipped and the
				// ad starts 0.14 s later.
				this.messageLabel.fadeToWith(0.1f, false, false, 0);
				this.postDelay = 0.14f;
				return 0;
			}
			else if (this.cvvMode && AdScheduler.isBannerShowing())
			{
				this.startDelay = 0.0f;
				this.messageLabel.fadeToWith(0.11f, false, false, 0);
				this.postDelay = 0.14f;
				return 0;
			}
			else if ((this.startDelay -= delta) <= 0.0f)
			{
				// The wait ran out without the ad becoming ready; control falls through to
				// dismiss. For example, with startDelay 4 at 60 fps this takes about 240 frames.
				this.startDelay = 0.0f;
			}
			else
			{
				return 0;
			}
		}
		else if (this.postDelay > 0.0f)
		{
			if ((this.postDelay -= delta) <= 0.0f)
			{
				this.postDelay = 0.0f;
				if (this.cvvMode)
				{
					getSession().increment(10002);
					getSession().increment(10010);
					// If the ad fails to show, control falls through to dismiss.
					if (AdScheduler.tryShowFullscreen())
					{
						// The ad is checked again once a second, and back or the input flag can
						// end the wait only after 2 s.
						this.fadeTimer = 1.0f;
						this.holdTimer = 2.0f;
						return 0;
					}
				}
				else
				{
					getSession().increment(10002);
					if (AdScheduler.showInterstitialFullscreen())
					{
						// awarded is set only when the interstitial actually shows.
						this.awarded = true;
						this.fadeTimer = 1.0f;
						this.holdTimer = 2.0f;
						return 0;
					}
				}
			}
			else
			{
				return 0;
			}
		}
		else if (this.cooldown > 0.0f)
		{
			if ((this.cooldown -= delta) <= 0.0f)
			{
				this.cooldown = 0.0f;
			}
			else
			{
				return 0;
			}
		}
		else
		{
			if (this.fadeTimer > 0.0f)
			{
				if (this.holdTimer > 0.0f) { this.holdTimer -= delta; }
				if (this.holdTimer <= 0.0f && InputBridge.getFlagValue(0) != 0)
				{
					onTimeout();
					return 0;
				}
				if ((this.fadeTimer -= delta) <= 0.0f)
				{
					this.fadeTimer = 0.0f;
					if (this.cvvMode)
					{
						if (!AdScheduler.hasRewardedAd(false))
						{
							// No rewarded ad is left, so the screen waits one more second and then
							// dismisses.
							this.cooldown = 1.0f;
							return 0;
						}
						this.fadeTimer = 1.0f;
						return 0;
					}
					else
					{
						// The screen keeps polling while the interstitial is reported; once it is
						// gone, control falls through to dismiss.
						if (AdScheduler.hasInterstitial(false))
						{
							this.fadeTimer = 1.0f;
							return 0;
						}
					}
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return 0;
			}
		}
		dismiss();
		return 0;
	}
	public final int onTimeout()
	{
		// With fadeTimer at zero, update stops polling, and the screen advances only when an event
		// comes in.
		this.fadeTimer = 0.0f;
		NativeBridge2.sendBoolean(10002, false);
		if (this.cvvMode)
		{
			NativeBridge2.sendObjects(10020, PooledValue.ofString(ConditionalValues.selectString(false, "CVV", "NOTCOMPLETED")), null, null);
		}
		return 0;
	}
	public final AdLoadingScreen configure(boolean isCvv, boolean isInterstitial)
	{
		super.setup("ad");
		this.cvvMode = isCvv;
		this.interstitialMode = isInterstitial;

		// Delay before showing anything
		if (isInterstitial && !AdScheduler.canShowInterstitial())
		{
			AdScheduler.refreshInterstitial();
			// The ad was not ready, so the screen waits for a delay read from the profile while
			// the interstitial is refreshed.
			this.startDelay = PlayerProfile.getInt(46);
		}
		else if (isCvv && !AdScheduler.isBannerShowing())
		{
			this.startDelay = PlayerProfile.getInt(48);
			if (!AdScheduler.isInterstitialLoaded())
			{
				AdScheduler.refreshBanner();
				// The delay grows by half, for example 6 s becomes 9 s.
				this.startDelay += this.startDelay / 2.0f;
			}
		}
		else
		{
			// The ad is already available, so it starts after only 0.2 s.
			this.postDelay = 0.2f;
		}

		// The widgets must exist before the getRectangle and get-label lookups below can find them
		// by index.
		buildLayout();
		render();

		// Backdrop
		this.backdrop = getRectangle(1, true);
		this.backdrop.fadeTo(0.15f, false);
		centerOn(this.backdrop);

		this.overlay = getTextFitLabel(2, true);
		SpinEffect.create(this.overlay, 1.0f, -1);
		this.overlay.fadeTo(0.15f, false);

		// Message label
		this.messageLabel = getRichTextLabel(3, true);
		if (isInterstitial)
		{
			this.messageLabel.setText3("WORD MOCHA");
			this.messageLabel.fadeTo(0.15f, false);
		}
		else if (isCvv && !AdScheduler.isBannerShowing())
		{
			this.messageLabel.setText3("LOADING VIDEO");
			this.messageLabel.fadeTo(0.15f, false);
		}

		ClockSource.addOverlayActor(this);
		// This is balanced by onRemoved().
		++activeCount;
		return this;
	}
	public final int dismiss()
	{
		// The guard stops a second call from restarting the fades or starting another session.
		if (!this.dismissed)
		{
			AdScheduler.startSession();
			this.backdrop.fadeToWith(0.15f, false, false, 0);
			this.overlay.fadeToWith(0.15f, false, false, 0);
			this.messageLabel.fadeToWith(0.15f, false, false, 0);
			this.dismissed = true;
		}
		return 0;
	}
	public final boolean isFinished() { return this.finished; }
	public final int centerOn(SceneNode3 node)
	{
		if (node != null)
		{
			// Moving against the clock offset and sizing to the last screen size keeps the node
			// covering the whole screen.
			node.setPositionXY(-ClockSource.offsetX, -ClockSource.offsetY);
			node.setSizeXY(GameBridge.getLastWidth(), GameBridge.getLastHeight());
		}
		return 0;
	}
	public final int buildLayout()
	{
		Widget root = getRootWidget();
		// Backdrop
		Widget panel = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 1, 0);
		panel.setAlternateAlpha(0.6f);
		panel.setTouchable(false);
		// Header text
		Widget header = Widget.createLabelWithImage(root, 0.0f, -26.0f, 200.0f, 32.0f, 0x7e, 3, "WORD MOCHA", "hdr", 28.0f, 0xffffff, 0, 0, false, false);
		header.setTouchable(false);
		header.setStretch(0.5f, 0.5f);
		// Spinner
		Widget spinner = Widget.createScaledImage(root, 0.0f, 26.0f, 64.0f, 64.0f, 0x7e, 2, "spinner", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		spinner.setTouchable(false);
		spinner.setStretch(0.5f, 0.5f);
		Widget.createSpacer(root, 0.0f, 0.0f, 30.0f, 30.0f, 0x7e, 4);
		layoutAll(0.0f);
		return 0;
	}
	public final boolean wasAwarded() { return this.awarded; }
}
