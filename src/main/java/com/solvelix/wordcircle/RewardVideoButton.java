/*
 * Screen widget for a video-reward button. transformRegion builds the button, and onProgress
 * enables or disables it each frame from the ad state reported by PlayerProfile and AdScheduler. A
 * press routed to onDraw with mask 83 starts a 0.25 cooldown and disables the button. When that
 * cooldown runs out, onProgress requests an interstitial. While the cooldown is counting down, no
 * other ad state is checked.
 */
package com.solvelix.wordcircle;

class RewardVideoButton extends Widget2 {
  @Override
  public final Widget transformRegion(Widget parent, boolean showFrame) {
    // The 72x72 spacer sits at x 44 (96 - 52), y 300, centred by its 0.5 stretch, and is itself
    // untouchable; the sprite button inside it uses the same 83 that onDraw matches.
    Widget spacer = Widget.createSpacer(parent, 96.0F - 52.0F, 300.0F, 72.0F, 72.0F, 1396, 83);

    spacer.setStretch(0.5F, 0.5F);
    spacer.setTouchable(false);

    Widget button = Widget.createSpriteButton(spacer, 0.0F, 0.0F, 72.0F, 72.0F, 0, 83, "button_video", "click", false, 0.0F, false);

    button.setStretch(0.5F, 0.5F);

    return spacer;
  }

  public final RewardVideoButton configure(IconScreen screen) {
    super.attachTo(screen, 1024, "video");

    this.setMode(3);
    this.setLayer(83);
    // Starts disabled; onProgress decides when to enable it.
    this.enabled = false;

    return this;
  }

  @Override
  public final int onProgress(float delta) {
    if (this.cooldown > 0.0F) {
      this.cooldown -= delta;

      if (this.cooldown <= 0.0F) {
        this.cooldown = 0.0F;

        AdScheduler.requestInterstitial();
      }

      return 0;
    } else {
      boolean expected = PlayerProfile.isWatchAdOffered();
      boolean hasSave = AdScheduler.hasRewardedAd(false);
      // deferred means a watch-ad offer is expected but no rewarded ad is available yet.
      boolean deferred = expected && !hasSave;
      boolean showing = AdScheduler.isBannerShowing();
      boolean interstitialLoaded = AdScheduler.isInterstitialLoaded();

      // With deferred set and a banner showing, the button is enabled once and both timers reset,
      // so a later disable waits a fresh 5000-count window.
      if (deferred && showing) {
        if (!this.isEnabled()) {
          this.getView().getTextButton(83, true).setSelected(false);
          this.setActive(false);
          this.setEnabled(true);
          this.retryTimer = 0.0F;
          this.lastAttemptTime = 0;
        }
      } else {
        // While deferred with no interstitial loaded and isRewardReady true, refreshBanner runs at
        // most once per 30 seconds of summed delta. retryTimer starts at 0, so the first refresh
        // happens on the first such frame.
        if (deferred && !interstitialLoaded) {
          if (AdScheduler.isRewardReady()) {
            this.retryTimer -= delta;

            if (this.retryTimer <= 0.0F) {
              AdScheduler.refreshBanner();

              this.retryTimer = 30.0F;
            }
          }
        }

        if (this.isEnabled()) {
          boolean colorCheck = false;

          // When deferred without a banner, the disable waits until GameBridge.getCount() has
          // moved 5000 past the first attempt, with lastAttemptTime 0 meaning no attempt yet. In
          // every other case the button is disabled at once.
          if (deferred && !showing) {
            if (this.lastAttemptTime == 0) {
              this.lastAttemptTime = GameBridge.getCount();
            }

            if (GameBridge.getCount() - this.lastAttemptTime >= 5000) {
              colorCheck = true;
            }
          } else {
            colorCheck = true;
          }

          if (colorCheck) {
            this.getView().getTextButton(83, true).setSelected(true);
            this.setEnabled(false);
          }
        }
      }

      return 0;
    }
  }

  @Override
  public final int onDraw(int mask, PooledValue first, PooledValue second) {
    if (mask == 83) {
      // Only a press with no cooldown running reacts, so repeated presses within 0.25 are ignored.
      if (this.cooldown == 0.0F) {
        this.getView().addRectShape(0.25F, 1.25F, 0);

        this.cooldown = 0.25F;

        if (this.isEnabled()) {
          this.getView().getTextButton(83, true).setSelected(true);
          this.setEnabled(false);
        }
      }
    }

    return 0;
  }

  /**
   * cooldown holds the time left before requestInterstitial, retryTimer the time until the next
   * refreshBanner, and lastAttemptTime the GameBridge count at the first deferred check, or 0.
   */
  float cooldown;
  float retryTimer;
  int lastAttemptTime;

  {
    this.cooldown = 0.0F;
    this.retryTimer = 0.0F;
    this.lastAttemptTime = 0;
  }
}
