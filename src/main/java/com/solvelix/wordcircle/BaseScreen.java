/*
 * A screen actor driven by a forward-only stage number from 0 to 8, where setStage runs the entry
 * action of each stage and may chain on to the next one. Screens form a one-child parent chain
 * through linkTo. setActive(true) links the new screen to the previously active screen and enters
 * stage 1, which pushes that parent to stage 6 or 7 depending on the static isReturning flag.
 * updateStage re-checks the conditions of the waiting stages on each update unless events 10001
 * and 10002 have blocked input. buildNode turns widgets packed with codes 2000 and 2001 into
 * BoardView and WordWheelLayer, which the create and find helpers locate by the same packed ids.
 */
package com.solvelix.wordcircle;

class BaseScreen extends Actor {
  static boolean isReturning;
  int stage;
  BaseScreen parent;
  BaseScreen child;
  SpinnerOverlay overlay;
  boolean inputBlocked;
  boolean loadFinished;

  BaseScreen() {
    this.stage = 0;
    this.parent = null;
    this.child = null;
    this.overlay = null;
    this.inputBlocked = false;
    this.loadFinished = false;
  }

  /**
   * The child's type code packs 2001 with the handler index, so buildNode later builds a
   * WordWheelLayer for it and getPanel can find it by the same packed id.
   */
  public static Widget addFrontSprite(Widget group,
                               float binding,
                               float source,
                               float type,
                               float count,
                               int slot,
                               int handler) {
    Widget node = group.createChild(binding,
                                     source,
                                     type,
                                     count,
                                     slot,
                                     IntPacking.pack(2001, handler),
                                     null);
    if (node.getAttributeCount() == 0) {
      node.setFlagOn(0);
    }
    return node;
  }

  /**
   * Packs 2000 with the column index; buildNode turns the result into a BoardView, and
   * getFrontPanel finds it by the same packed id.
   */
  public static Widget addBackSprite(Widget group,
                              float type,
                              float count,
                              float amount,
                              float channels,
                              int rows,
                              int columns) {
    Widget node = group.createChild(type,
                                     count,
                                     amount,
                                     channels,
                                     rows,
                                     IntPacking.pack(2000, columns),
                                     null);
    if (node.getAttributeCount() == 0) {
      node.setFlagOn(0);
    }
    return node;
  }

  /**
   * resume and pause only set the static isReturning flag, which decides in stage 1 whether the
   * parent goes to stage 6 or stage 7.
   */
  public static int resume() {
    isReturning = false;
    return 0;
  }

  public static int pause() {
    isReturning = true;
    return 0;
  }

  /**
   * No current dialog counts as active. A BaseScreen answers through isCurrent, which subclasses
   * can override.
   */
  public static boolean isScreenActive() {
    Actor current = Actor.getActive();
    if (current != null) {
      BaseScreen screen = ArrayUtil.cast(BaseScreen.class, current);
      if (screen != null) {
        return screen.isCurrent();
      }
      return current.isActive();
    }
    return true;
  }

  public final boolean isRunning() {
    // True during every transitional stage, and false only when the screen is idle (stage 0) or
    // shown (stage 5).
    return (this.stage != 0 && this.stage != 5);
  }

  public final int linkTo(BaseScreen node) {
    if (this.parent == node) {
      return 0;
    }
    if (node != null) {
      // A target that already has a child is refused, so the screen ends up unlinked instead; each
      // parent holds at most one child.
      if (node.child != null) {
        node = null;
      }
    }
    if (this.parent != null) {
      // The old parent's child pointer is cleared only if it still points here, so a newer child
      // of that parent is not detached.
      if (this.parent.child == this) {
        this.parent.child = null;
      }
    }
    this.parent = node;
    if (node != null) {
      node.child = this;
    }
    return 0;
  }

  @Override
  public final boolean isActive() {
    return super.isActive();
  }

  public boolean isCurrent() {
    return this.isActive();
  }

  @Override
  public final int setActive(boolean active) {
    // Compares against the globally active actor, not against a flag of its own. On activation,
    // the cast yields the previously active screen to link to, or null when that actor is not a
    // BaseScreen.
    boolean wasActive = (Actor.getActive() == this);
    if (active == wasActive) {
      return 0;
    }
    if (wasActive) {
      super.setActive(false);
    } else {
      linkTo(ArrayUtil.cast(BaseScreen.class, Actor.getActive()));
      super.setActive(true);
      setStage(1);
    }
    return 0;
  }

  // Scales the slot to cover the screen while keeping the template's aspect ratio.
  public final int fitCamera(SceneNode3 slot) {
    float w1 = GameBridge.getLastWidth();
    float h1 = GameBridge.getLastHeight();
    float w2 = slot.getTemplateRef().getScaledWidth();
    float h2 = slot.getTemplateRef().getScaledHeight();
    // Both ratios are height over width. For a 1000x2000 screen (a1 = 2) and a 1000x1500 template
    // (a2 = 1.5), a1 > a2, so the size becomes about 1333x2000 and spills over sideways.
    float a1 = h1 / w1;
    float a2 = h2 / w2;
    if (a1 == a2) {
      slot.setSizeXY(w1, h1);
    } else if (a1 > a2) {
      slot.setSizeXY((h1 / a2), h1);
    } else {
      slot.setSizeXY(w1, (w1 * a2));
    }
    // Integer arithmetic truncates: with topOffset 45 and offsetY 10, the shift is (45 - 20) / 2 =
    // 12.
    int offsite = ((ClockSource.topOffset - (ClockSource.offsetY * 2)) / 2);
    slot.setPositionXY(slot.getTemplateRef().getPosX(),
                        (slot.getTemplateRef().getPosY() + (float) offsite));
    return 0;
  }

  public final int resetCamera(SceneNode3 slot) {
    if (slot != null) {
      slot.setPositionXY((-ClockSource.offsetX), (-ClockSource.offsetY));
      slot.setSizeXY(GameBridge.getLastWidth(), GameBridge.getLastHeight());
    }
    return 0;
  }

  @Override
  public boolean onKey(String key) {
    // Either case of F calls advanceCycleState, but the key is never consumed because the method
    // always returns false.
    if ((key.compareTo("f") == 0 || key.compareTo("F") == 0)) {
      ClockSource.advanceCycleState();
    }
    return false;
  }

  public final int fadeOut(SceneNode3 element, float duration) {
    if (element != null) {
      // A zero amount becomes 0.031, the default idle pulse of a button.
      if (duration == 0.0F) {
        duration = 0.031F;
      }
      RotatingSprite2.obtain(element, duration, 1.0F, 0.0F);
    }
    return 0;
  }

  @Override
  public final float computeFade(float Y) {
    return 0.0F;
  }

  @Override
  public final int applyScaleFactor(float offsetY) {
    return 0;
  }

  public final int setOverlay(boolean enabled) {
    // Asking for the state already held returns at once, so the repeated setOverlay(false) calls
    // from stages 4 and 6 and from destroy do nothing extra.
    if (enabled == (this.overlay != null)) {
      return 0;
    }
    if (this.overlay != null) {
      this.overlay.hideSpinner();
      this.overlay = null;
    } else {
      SpinnerOverlay spinner = new SpinnerOverlay();
      spinner.buildSpinner();
      this.overlay = spinner;
    }
    return 0;
  }

  public final int onEnterStage() {
    return 0;
  }

  public int onStartStage() {
    return 0;
  }

  public final int onSceneShown() {
    return 0;
  }

  public int onReturn() {
    return 0;
  }

  public int onExit() {
    return 0;
  }

  public final boolean isLoadFinished() {
    return this.loadFinished;
  }

  // Stages only move forward; each stage may immediately advance to the next one.
  public final int setStage(int stage) {
    // A request for the current stage or an earlier one is ignored, so nested setStage calls can
    // never move a screen backwards.
    if (this.stage >= stage) {
      return 0;
    }
    this.stage = stage;
    if (stage == 0) {
      // nothing to do
    } else if (stage == 5) {
      // Shown: unlinks from the parent and enables input.
      linkTo(null);
      setInputEnabled(true);
    } else if (stage == 1) {
      // Stage 1 blocks input and then moves the parent to stage 6 if isReturning is set; otherwise
      // it moves the parent to stage 7 and unlinks from it at once.
      onExit();
      setInputEnabled(false);
      if (this.parent != null) {
        if (isReturning) {
          this.parent.setStage(6);
        } else {
          this.parent.setStage(7);
          linkTo(null);
        }
      }
      // If the parent's transition is still running, the screen stays in stage 1, and updateStage
      // makes the same three-way choice later.
      if (this.parent == null || this.parent.isTransitionDone()) {
        if (AdScheduler.isPendingReward()) {
          setStage(2);
        } else if (!isReady()) {
          setStage(3);
        } else {
          setStage(4);
        }
      }
    } else if (stage == 2) {
      // The screen then waits in stage 2 until updateStage sees that no interstitial is available.
      AdScheduler.tryShowInterstitial(false, false);
    } else if (stage == 3) {
      setOverlay(true);
    } else if (stage == 4) {
      setOverlay(false);
      // onStartStage runs once on entering stage 4; if canEnter is false, updateStage keeps
      // retrying only the canEnter check.
      onStartStage();
      if (canEnter()) {
        setStage(5);
        onSceneShown();
      }
    } else if (stage == 6) {
      // Runs on a parent whose child is returning: it clears the spinner, disables input and
      // unlinks before onReturn.
      setOverlay(false);
      setInputEnabled(false);
      linkTo(null);
      onReturn();
      // Otherwise the parent waits in stage 6, and updateStage moves it to 7 once isTransitionDone
      // turns true.
      if (isTransitionDone()) {
        setStage(7);
      }
    } else if (stage == 7) {
      onEnterStage();
      // Stage 8 queues removal only after the child has unlinked, which the child does on reaching
      // stage 5 or in destroy.
      if (this.child == null) {
        this.setStage(8);
      }
    } else if (stage == 8) {
      ClockSource.queueRemoval(this);
    }
    return 0;
  }

  @Override
  public final int buildNode(Widget element, SceneNode3 slot) {
    // The low half of the type code selects the kind of node and the high half is its index; any
    // code other than 2000 or 2001 is built by the Actor default.
    int evtCode = IntPacking.getLow(element.getTypeCode());
    int eventIndex = IntPacking.getHigh(element.getTypeCode());
    if (evtCode == 2000) {
      BoardView.create(slot, eventIndex, element).bindTemplate(element, slot, this);
    } else if (evtCode == 2001) {
      WordWheelLayer.create(slot,
                             eventIndex,
                             element).bindTemplate(element, slot, this);
    } else {
      super.buildNode(element, slot);
    }
    return 0;
  }

  public boolean isTransitionDone() {
    return true;
  }

  public boolean canEnter() {
    return true;
  }

  public boolean isReady() {
    // Ready only when the host node reports ready and SoundPlayer has no active sounds, so a
    // playing sound keeps the screen in stage 3 with the spinner shown.
    return (this.getHostNode().isReady() && SoundPlayer.getActiveCount() == 0);
  }

  @Override
  public final int destroy() {
    // Unlinks in both directions, so neither the parent nor the child keeps a pointer to a
    // destroyed screen.
    linkTo(null);
    setOverlay(false);
    if (this.child != null) {
      this.child.linkTo(null);
    }
    super.destroy();
    return 0;
  }

  @Override
  public int score(int evt, PooledValue a, PooledValue b, PooledValue c) {
    // Event 10001 suspends all of updateStage, including stage polling, until event 10002 arrives;
    // every event is still passed on to the superclass.
    if (evt == 10001) {
      inputBlocked = true;
    } else if (evt == 10002) {
      inputBlocked = false;
    }
    super.score(evt, a, b, c);
    return 0;
  }

  @Override
  public int updateStage(float delta) {
    if (!inputBlocked) {
      super.updateStage(delta);
      // Stages 0 and 5 have nothing to wait for, and neither does stage 8, which is not checked
      // here.
      if (stage != 0 && stage != 5) {
        if (stage == 1) {
          if ((parent == null || parent.isTransitionDone())) {
            if (AdScheduler.isPendingReward()) {
              setStage(2);
            } else if (!isReady()) {
              setStage(3);
            } else {
              setStage(4);
            }
          }
        } else if (stage == 2) {
          // Stage 2 falls back to stage 3 once no interstitial is available; loadFinished only
          // records that one was seen showing and does not advance the stage.
          if (!AdScheduler.hasInterstitial(false)) {
            setStage(3);
          } else if (!loadFinished) {
            if (AdScheduler.isInterstitialShowing()) {
              loadFinished = true;
            }
          }
        } else if (stage == 3) {
          if (isReady()) {
            setStage(4);
          }
        } else if (stage == 4) {
          if (canEnter()) {
            setStage(5);
            onSceneShown();
          }
        } else if (stage == 6) {
          if (isTransitionDone()) {
            setStage(7);
          }
        } else if (stage == 7) {
          if (child == null) {
            this.setStage(8);
          }
        }
      }
    }
    return 0;
  }

  public final BaseScreen init(String name) {
    super.setup(name);
    // Increments the session entries for 10002 and 10001, the two event codes that score uses to
    // switch inputBlocked.
    this.getSession().increment(10002);
    this.getSession().increment(10001);
    this.stage = 0;
    return this;
  }

  public final WordWheelLayer getPanel(int panelIndex, boolean deep) {
    return ArrayUtil.cast(WordWheelLayer.class,
                          this.getHostNode().findNodeById(IntPacking.pack(2001, panelIndex), deep, 0));
  }

  public final WordWheelLayer getPanelOn(SceneNode3 container, int panelIndex, boolean deep) {
    return ArrayUtil.cast(WordWheelLayer.class,
                          container.findNodeById(IntPacking.pack(2001, panelIndex), deep, 0));
  }

  public final BoardView getFrontPanel(int panelIndex, boolean deep) {
    return ArrayUtil.cast(BoardView.class,
                          this.getHostNode().findNodeById(IntPacking.pack(2000, panelIndex), deep, 0));
  }
}
