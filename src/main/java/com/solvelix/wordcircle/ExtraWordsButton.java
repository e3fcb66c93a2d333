/*
 * Drives the extra-words button: a sprite button whose fill shows the stored word count in profile
 * field 61 against PlayerProfile.getBoostCost(), plus a vertical READY banner. spawnBurst credits
 * words and launches coin tweens, and onIndexChanged raises progress by the same amount, so
 * updateFill subtracts it and keeps showing the old value. onStateChanged lowers progress again
 * and the fill catches up. When the ratio reaches 1, updateFill calls setReady(true), which shows
 * the banner and arms the pulse timer that onProgress reads. Later code finds widgets by the ids
 * given in transformRegion: 54 flash and grinder, 56 sunburst, 60 banner, 31 coin target.
 */
package com.solvelix.wordcircle;

class ExtraWordsButton extends Widget2 {
  /**
   * Amount already added to field 61 but not yet shown; updateFill subtracts it from the stored
   * count, and onStateChanged keeps it from going below 0.
   */
  int progress = 0;
  /**
   * Starts at -1 so that the first updateFill with a ratio of 0 or more always writes the widgets;
   * later calls with an unchanged ratio skip all work.
   */
  float lastFill = -1.0f;
  /**
   * Whether the READY banner is shown; setReady compares against it, so repeated calls with the
   * same state do nothing.
   */
  boolean ready = false;
  /**
   * Counter value at which onProgress next pulses the banner; 0 turns the pulse off.
   */
  int nextBonusTime = 0;
  /**
   * Gap added after each pulse; onProgress doubles it every time.
   */
  int bonusInterval = 0;
  /**
   * Chooses message 10021 instead of 10016 when onDraw handles element 50.
   */
  boolean altSound = false;

  @Override
  public final Widget transformRegion(Widget parent, boolean skipStateBlink) {
    // The button gets element id 50, which onDraw reacts to, and is built first so the children
    // below attach to it.
    Widget extraWordsButton = Widget.createSpriteButton(parent, 5.0f, 7.0f, 120.0f, 120.0f, 876, 50, "button_extrawords", "click", false, 0.0f, false);
    extraWordsButton.setStretch(0.5f, 0.5f);
    extraWordsButton.setTouchable(false);
    Widget.createScaledImage(extraWordsButton, 0.0f, 0.0f, 120.0f, 120.0f, 0, 50, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
    Widget.createTintedText(extraWordsButton, 0.0f, 0.0f, 120.0f, 120.0f, 0, 50, "button_extrawords_progessfill", 3, -1, false);
    Widget.createLabelWithImage(extraWordsButton, -2.0f, 1.0f, 120.0f, 120.0f, 30, 51, "", "hdr", 30.0f, 0, 0, 0, false, false).setStretch(0.5f, 0.5f);
    Widget.createLabelWithImage(extraWordsButton, -1.0f, 1.0f, 120.0f, 120.0f, 30, 52, "", "hdr", 30.0f, 0, 0, 0, false, false).setStretch(0.5f, 0.5f);
    Widget.createLabelWithImage(extraWordsButton, -1.0f, 1.0f, 120.0f, 120.0f, 30, 53, "", "hdr", 27.0f, 0, 0, 0, false, false).setStretch(0.5f, 0.5f);
    // Flash image 54, faded in and out by playFlash and kept at 40% opacity by onViewAttached.
    Widget flashEffect = Widget.createScaledImage(extraWordsButton, 0.0f, 0.0f, 120.0f, 120.0f, 30, 54, "button_extrawords_flash", -1, 0.0f, 0.0f, 1.0f, 1.0f);
    flashEffect.setStretch(0.5f, 0.5f);
    flashEffect.setLeftInset(1);
    flashEffect.setTouchable(false);
    // Spacer 31 is the node spawnBurst hands to every CoffeeBeanSpawner.
    Widget.createSpacer(extraWordsButton, 0.0f, 0.0f, 72.0f, 72.0f, 30, 31).setLeftInset(1);
    // Grinder node sharing id 54 with the flash; updateFill starts it only when the fill is full.
    Widget.createNamedNode(extraWordsButton, 0.0f, 0.0f, 1.0f, 1.0f, 30, 54, "wm_grinder_full4");
    // Sunburst 56, larger than the 120x120 button; updateFill fades it whenever readiness changes.
    Widget sunburst = Widget.createScaledImage(extraWordsButton, 0.0f, 0.0f, 210.0f, 210.0f, 30, 56, "coffee_pot_bar_coin_sunburst", -1, 0.0f, 0.0f, 1.0f,
        1.0f);
    sunburst.setStretch(0.5f, 0.5f);
    sunburst.setLeftInset(-1);
    sunburst.setTouchable(false);
    // READY banner container
    Widget readyBanner = Widget.createSpacer(extraWordsButton, 0.0f, -115.0f, 30.0f, 137.0f, 122, 60);
    readyBanner.setStretch(0.5f, 1.0f);
    readyBanner.setTouchable(false);
    // Banner background frame
    Widget.createFrame(readyBanner, 0.0f, 0.0f, 30.0f, 137.0f, 30, 60, "specials", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setColor(15100160);
    // READY letters
    Widget.createLabelWithImage(readyBanner, -2.0f, 5.0f, 30.0f, 26.0f, 24, 61, "R", "hdr", 25.0f, 16777215, 0, 0, false, false);
    Widget.createLabelWithImage(readyBanner, -2.5f, 28.0f, 30.0f, 26.0f, 24, 62, "E", "hdr", 25.0f, 16777215, 0, 0, false, false);
    Widget.createLabelWithImage(readyBanner, -1.0f, 51.0f, 30.0f, 26.0f, 24, 63, "A", "hdr", 25.0f, 16777215, 0, 0, false, false);
    Widget.createLabelWithImage(readyBanner, -2.0f, 74.0f, 30.0f, 26.0f, 24, 64, "D", "hdr", 25.0f, 16777215, 0, 0, false, false);
    Widget.createLabelWithImage(readyBanner, -1.0f, 97.0f, 30.0f, 26.0f, 24, 65, "Y", "hdr", 25.0f, 16777215, 0, 0, false, false);
    // The caller receives the banner, not the button.
    return readyBanner;
  }

  @Override
  public final int onStateChanged(int amount) {
    // Lowering progress reveals that many more words in the fill. Example: a count of 9, a cost of
    // 10 and progress 3 show 0.6; an amount of 1 leaves progress 2, so the ratio becomes 0.7 and
    // the band is fill_07.
    if ((this.progress -= amount) < 0) {
      this.progress = 0;
    }
    this.updateFill();
    this.getView().addRectShape(0.25f, 1.25f, 0);
    SoundPlayer.playSound("click", 0, 1.0f, 0, false, false);
    return 0;
  }

  @Override
  public final int onIndexChanged(int index) {
    int addAmount = index;
    // Newly credited words count as hidden, so updateFill keeps the old value until onStateChanged
    // lowers progress.
    this.progress = this.progress + addAmount;
    this.updateFill();
    return 0;
  }

  @Override
  public final int onViewAttached(SceneNode3 view) {
    // The flash image and the grinder animation share id 54; getTextFitLabel and getWordBoard tell
    // them apart.
    view.getTextFitLabel(54, true).setBlendEnabled(true);
    view.getTextFitLabel(54, true).setOpacity(0.4f);
    // The grinder is set to play once and stays paused until updateFill reaches a full ratio.
    view.getWordBoard(54, true).setLooping(false);
    view.getWordBoard(54, true).setUpdateEnabled(false);
    // The sunburst gets a move, a rotation and a sine wobble at 30% opacity; the whole view also
    // gets its own RotatingSprite2.
    SceneNode3 sunburst = view.getTextFitLabel(56, true);
    TimedMove.createFromView(sunburst, 3.0f, 1.0f, 65536);
    RotatingSprite2.obtain(sunburst, 0.05f, 2.0f, 80.0f);
    sunburst.setBlendEnabled(true);
    sunburst.setOpacity(0.3f);
    SineWobble.create(sunburst, 0.7f, 1.2f, 0.0f, 0);
    RotatingSprite2.obtain(view, 0.031f, 1.0f, 0.0f);
    return 0;
  }

  @Override
  public final int onDraw(int action, PooledValue extra0, PooledValue extra1) {
    int elementId = action;
    // Only element 50, the button itself, reacts: it pulses and sends one of two message types
    // chosen by altSound.
    if (elementId == 50) {
      this.getView().addRectShape(0.25f, 1.25f, 0);
      int messageType = (this.altSound) ? 10021 : 10016;
      NativeBridge2.sendObjects(messageType, null, null, null);
    }
    return 0;
  }

  // While the READY banner shows, pulse it again after an interval that doubles each time.
  @Override
  public final int onProgress(float time) {
    // Checks only while the button is selected and ready, and nextBonusTime 0 means
    // setReady(false) stopped the pulses. Trace from setReady(true) at count T: the first pulse
    // comes at T+3000, the interval becomes 8000 so the next is about T+11000, and the one after
    // comes 16000 later.
    if (this.getSelected()) {
      if (this.ready) {
        if (this.nextBonusTime != 0) {
          int currentTime = GameBridge.getCount();
          boolean reached = currentTime >= this.nextBonusTime;
          if (reached) {
            PulseEffect.create(this.getView().findNode(60, false), 2, 1.1f, 0.25f, 16777215, 131072);
            this.bonusInterval = this.bonusInterval * 2;
            this.nextBonusTime = GameBridge.getCount() + this.bonusInterval;
          }
        }
      }
    }
    return 0;
  }

  @Override
  public final int score(int a, PooledValue b, PooledValue u1, PooledValue u2) {
    int msgType = a;
    // Message 10005 carries a field id in b and a value in u1. Field 62 enables the button when
    // the value is above 0, and field 61 refreshes the fill.
    if (msgType == 10005) {
      int fieldId = b.getInt();
      if (fieldId == 62) {
        int flag = u1.getInt();
        boolean shouldEnable = flag > 0;
        this.setEnabled(shouldEnable);
      } else {
        int fieldId2 = b.getInt();
        if (fieldId2 == 61) {
          this.updateFill();
        }
      }
    }
    return 0;
  }

  /**
   * Attaches to screen, then disables the button while profile field 62 is 0; spawnBurst sets that
   * field to 1, and score re-enables the button on message 10005.
   */
  public final ExtraWordsButton setup(IconScreen screen) {
    super.attachTo(screen, 32, "extra word");
    this.setMode(2);
    this.setLayer(50);
    if (PlayerProfile.getInt(62) == 0) {
      this.setEnabled(false);
    }
    this.playAnimation(10005);
    return this;
  }

  /**
   * Ignores the round state and only recomputes the fill.
   */
  public final int refresh(RoundState s) {
    this.updateFill();
    return 0;
  }

  @Override
  public final int animateIn() {
    super.animateIn();
    // updateFill returns early while the button is not selected, so showing it again picks up any
    // count that changed meanwhile.
    this.updateFill();
    return 0;
  }

  @Override
  public final int animateOut() {
    super.animateOut();
    // Hiding drops the banner and sets nextBonusTime to 0, so onProgress stops pulsing.
    this.setReady(false);
    return 0;
  }

  public final int setReady(boolean state) {
    // The same state returns at once, so the unlock sound and the banner animation run only on a
    // real change.
    if (this.ready == state) {
      return 0;
    }
    this.ready = state;
    if (state) {
      // Banner 60 is reset, made fully opaque and disabled, then given an effect that starts after
      // a 1.0 delay.
      this.getView().findNode(60, false).resetHitState();
      this.getView().findNode(60, false).setAlpha(1.0f);
      this.getView().findNode(60, false).setEnabled(false);
      this.getView().findNode(60, false).addEffect(0.4f, 256).delay(1.0f);
      // The first pulse comes 3000 after readiness, then 4000 later, with the gap doubling at each
      // pulse in onProgress.
      this.nextBonusTime = GameBridge.getCount() + 3000;
      this.bonusInterval = 4000;
      SoundPlayer.playSound("level_unlock", 0, 1.0f, 0, false, false);
    } else {
      this.getView().findNode(60, false).resetHitState();
      this.getView().findNode(60, false).fadeToWith(0.25f, false, false, 0);
      this.nextBonusTime = 0;
    }
    return 0;
  }

  public final int spawnBurst(int bonusCount, float originX, float originY, float velX, float velY, float spreadAngle) {
    SceneNode3 node = this.getView();
    // Any burst sets field 62 to 1, which setup and score treat as the enable flag; the count in
    // field 61 grows only when RoundState.isCurrentLevel.
    PlayerProfile.setIntField(62, 1);
    if (RoundState.isCurrentLevel) {
      PlayerProfile.addToField(61, bonusCount);
    }
    if (node != null) {
      SceneNode3 iconGroup = this.getView().findNode(31, true);
      // A count of 0 or 1 takes the else branch and launches exactly one coin with no spread.
      if (bonusCount > 1) {
        // Spread the coins evenly, starting from a random angle.
        float angleStep = 360.0f / bonusCount;
        // Example: 4 words give a 90-degree step, so the coins go out at base, base+90, base+180
        // and base+270, with base drawn by randomUpTo(90).
        float baseAngle = RandomUtil.randomUpTo(angleStep);
        for (int i = 0; i < bonusCount; i++) {
          CoffeeBeanSpawner spawner = new CoffeeBeanSpawner();
          spawner.spawnCoins(iconGroup, 1, 0.3f, baseAngle, originX, originY, velX, velY, this.scale, spreadAngle);
          this.addTween(spawner);
          baseAngle += angleStep;
          this.acquireHold(true);
        }
      } else {
        CoffeeBeanSpawner spawner = new CoffeeBeanSpawner();
        spawner.spawnCoins(iconGroup, 1, 0.0f, 0.0f, originX, originY, velX, velY, this.scale, spreadAngle);
        this.addTween(spawner);
        this.acquireHold(true);
      }
      // Runs only when a view exists; progress then hides the new words until onStateChanged
      // subtracts them.
      this.onIndexChanged(bonusCount);
    }
    return 0;
  }

  public final int playFlash(float delay) {
    SceneNode3 view = this.getView();
    if (view != null) {
      // Fades flash 54 to 1 over 0.15 after delay, fades it back to 0 from delay+0.4, and wobbles
      // the view at delay+0.15; without a view nothing happens.
      SceneNode3 flash = view.getTextFitLabel(54, true);
      flash.resetHitState();
      FadeAction.createForSprite(flash, 1.0f, 0.15f, 65544).delay(delay);
      FadeAction.createForSprite(flash, 0.0f, 0.15f, 131088).delay(0.4f + delay);
      view.wobble(0.1f, 0.025f, 0).delay(delay + 0.15f);
    }
    return 0;
  }

  public final int updateFill() {
    // Unselected buttons skip the update; animateIn calls this again when the button is shown.
    if (!this.getSelected()) {
      return 0;
    }
    TextButton button = ArrayUtil.cast(TextButton.class, this.getView());
    if (button != null) {
      // Shown count over cost, capped at 1. Example: a count of 9, progress 3 and a cost of 10
      // give 0.6, which selects fill_06 because 0.55 <= 0.6 < 0.66.
      float fillRatio = (float) (PlayerProfile.getInt(61) - this.progress) / PlayerProfile.getBoostCost();
      if (fillRatio > 1.0f) {
        fillRatio = 1.0f;
      }
      // Equal ratios skip everything below, so sounds, message 10025 and the ready toggle fire
      // only when the ratio changes.
      if (fillRatio != this.lastFill) {
        this.lastFill = fillRatio;
        button.getPieTimer(50, true).setProgress(fillRatio);
        // The bands are 0.11 wide; exactly 0 clears the image, and 1.0, the capped maximum, picks
        // fill_10.
        if (fillRatio == 0.0f) {
          button.getTextFitLabel(50, true).setText2("");
        } else if (fillRatio < 0.11f) {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_01");
        } else if (fillRatio < 0.22f) {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_02");
        } else if (fillRatio < 0.33f) {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_03");
        } else if (fillRatio < 0.44f) {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_04");
        } else if (fillRatio < 0.55f) {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_05");
        } else if (fillRatio < 0.66f) {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_06");
        } else if (fillRatio < 0.77f) {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_07");
        } else if (fillRatio < 0.88f) {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_08");
        } else if (fillRatio < 1.0f) {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_09");
        } else {
          button.getTextFitLabel(50, true).setText2("button_extrawords_fill_10");
          // Sent only when the ratio changes to full, because the lastFill check blocks repeats.
          NativeBridge2.sendObjects(10025, null, null, null);
        }
        // A full fill turns on the banner and its pulses, restarts the grinder, switches to the
        // gold texture and border, fades the sunburst and plays the jar sound. Any lower ratio
        // reverses these, and setReady ignores the call when the state already matches.
        if (fillRatio >= 1.0f) {
          this.setReady(true);
          button.getWordBoard(54, true).setUpdateEnabled(true);
          button.getWordBoard(54, true).resetLevel();
          button.getTextFitLabel(50, true).setBorderColor(15100160);
          button.setText6("button_extrawords_gold");
          button.getTextFitLabel(56, true).fadeTo(0.25f, false);
          SoundPlayer.playSound("jar_full", 0, 1.0f, 0, false, false);
        } else {
          this.setReady(false);
          button.getWordBoard(54, true).setUpdateEnabled(false);
          button.getTextFitLabel(50, true).setBorderColor(16777215);
          button.setText6("button_extrawords");
          button.getTextFitLabel(56, true).fadeToWith(0.25f, false, false, 0);
        }
      }
    }
    return 0;
  }
}
