package com.solvelix.wordcircle;

/**
 * Plays the animations of one skeleton (a Skeleton built from SkeletonData) and draws its
 * region attachments from the atlas. One animation is current; a replaced one keeps playing
 * underneath while the mix runs, and added animations wait in a queue until the current one
 * has reached its end. Animation starts and key events go to the listener.
 */
class SkeletonPlayer {
  Atlas atlas = null;
  SkeletonData data = null;
  Skeleton skeleton = null;
  NetworkCallback listener = null;
  KvList events = null;
  Animation current = null;
  boolean currentLoop = false;
  float time = 0.0f;
  float lastTime = 0.0f;
  Animation previous = null;
  boolean previousLoop = false;
  float previousTime = 0.0f;
  float mixTime = 0.0f;
  float mixDuration = 0.0f;
  Animation[] queued = new Animation[0];
  boolean[] queuedLoop = new boolean[0];
  float[] queuedMix = new float[0];
  int queueCount = 0;
  boolean paused = false;

  /**
   * Builds the skeleton in its setup pose and takes a reference on the atlas regions, which
   * dispose gives back.
   */
  public final SkeletonPlayer init(Atlas atlas, SkeletonData data) {
    this.atlas = atlas;
    this.data = data;
    this.skeleton = new Skeleton().init(data);
    this.skeleton.update();
    this.skeleton.refreshWords();
    this.events = new KvList().self();
    if (this.atlas != null) {
      this.atlas.show();
    }
    this.updateRegions();
    return this;
  }

  public final void setListener(NetworkCallback listener) {
    this.listener = listener;
  }

  public final void dispose() {
    if (this.atlas != null) {
      this.atlas.setEnabled(false);
      this.atlas = null;
    }
    this.listener = null;
    this.current = null;
    this.previous = null;
    this.queueCount = 0;
  }

  public final Animation findAnimation(String name) {
    return this.data.findAnimation(name);
  }

  public final Animation getCurrentAnimation() {
    return this.current;
  }

  /**
   * The name of the current animation, "" when none is playing.
   */
  public final String getLevelName() {
    return this.current == null ? "" : this.current.name;
  }

  public final Bone findBone(String name) {
    return this.skeleton.findWord(name);
  }

  public final Skin findOverlay(String name) {
    return this.data.findSkin(name);
  }

  public final void applyOverlay(Skin skin) {
    this.skeleton.setParent(skin);
  }

  /**
   * Replaces the current animation and empties the queue. With a mix above 0 the replaced
   * animation fades out over mix seconds while the new one fades in.
   */
  public final void playAnimation(Animation animation, boolean loop, float mix) {
    this.queueCount = 0;
    this.switchTo(animation, loop, mix);
  }

  public final void switchTo(Animation animation, boolean loop, float mix) {
    if (this.current != null && mix > 0.0f) {
      this.previous = this.current;
      this.previousLoop = this.currentLoop;
      this.previousTime = this.time;
      this.mixTime = 0.0f;
      this.mixDuration = mix;
    } else {
      this.previous = null;
    }
    this.start(animation, loop);
  }

  /**
   * Plays the animation after the current one has reached its end (a looping one after its
   * present loop), or at once when nothing is playing.
   */
  public final void addAnimation(Animation animation, boolean loop, float mix) {
    if (this.current == null) {
      this.playAnimation(animation, loop, mix);
      return;
    }
    if (this.queueCount == StringUtil.getLength(this.queued)) {
      this.queued = (Animation[])StringUtil.resizeArray(this.queued, this.queueCount * 2 + 4, Animation.class);
      this.queuedLoop = (boolean[])StringUtil.resizeArray(this.queuedLoop, this.queueCount * 2 + 4, boolean.class);
      this.queuedMix = (float[])StringUtil.resizeArray(this.queuedMix, this.queueCount * 2 + 4, float.class);
    }
    this.queued[this.queueCount] = animation;
    this.queuedLoop[this.queueCount] = loop;
    this.queuedMix[this.queueCount] = mix;
    this.queueCount++;
  }

  public final void start(Animation animation, boolean loop) {
    this.current = animation;
    this.currentLoop = loop;
    this.time = 0.0f;
    this.lastTime = 0.0f;
    this.skeleton.resetActiveCells();
    if (this.listener != null) {
      this.listener.onMessage(animation.name);
    }
  }

  public final void pause() {
    this.paused = true;
  }

  public final void resume() {
    this.paused = false;
  }

  /**
   * True while not paused and the current animation has not reached its end (a looping one never
   * does) or more are queued.
   */
  public final boolean isBusy() {
    if (this.paused || this.current == null) {
      return false;
    }
    return this.currentLoop || this.queueCount > 0 || this.time < this.current.duration;
  }

  /**
   * True when every region attachment currently shown has its image loaded.
   */
  public final boolean isLoaded() {
    for (int i = 0; i < StringUtil.getLength(this.skeleton._allCells); i++) {
      RegionAttachment region = StringUtil.cast(RegionAttachment.class, this.skeleton._allCells[i].getAttachment());
      if (region != null && region.frame != null && !region.frame.isLoaded()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Advances the animations by delta seconds, poses the skeleton and reports the key events passed
   * on the way to the listener.
   */
  public final void update(float delta) {
    if (this.paused || this.current == null) {
      return;
    }
    this.skeleton.advanceTime(delta);
    this.lastTime = this.time;
    this.time += delta;
    if (this.queueCount > 0 && this.time >= this.current.duration) {
      Animation next = this.queued[0];
      boolean nextLoop = this.queuedLoop[0];
      float nextMix = this.queuedMix[0];
      for (int i = 1; i < this.queueCount; i++) {
        this.queued[i - 1] = this.queued[i];
        this.queuedLoop[i - 1] = this.queuedLoop[i];
        this.queuedMix[i - 1] = this.queuedMix[i];
      }
      this.queueCount--;
      this.switchTo(next, nextLoop, nextMix);
    }
    if (this.currentLoop && this.current.duration > 0.0f && this.time >= this.current.duration) {
      this.time %= this.current.duration;
    }
    float alpha = 1.0f;
    if (this.previous != null) {
      this.previousTime += delta;
      this.mixTime += delta;
      alpha = this.mixTime / this.mixDuration;
      if (alpha >= 1.0f) {
        alpha = 1.0f;
        this.previous = null;
      }
    }
    // Timelines add to the setup pose, so the bones go back to it before each apply.
    this.skeleton.updateWords();
    if (this.previous != null) {
      this.previous.applyWithAlpha(this.skeleton, 0.0f, this.timeIn(this.previous, this.previousTime, this.previousLoop), this.previousLoop, null, 1.0f - alpha, true);
    }
    float now = this.timeIn(this.current, this.time, this.currentLoop);
    this.current.applyWithAlpha(this.skeleton, 0.0f, now, this.currentLoop, null, alpha, false);
    this.skeleton.refreshWords();
    this.updateRegions();
    this.fireEvents(now);
  }

  /**
   * The time within one pass of the animation: wrapped for a looping one.
   */
  public final float timeIn(Animation animation, float t, boolean loop) {
    if (loop && animation.duration > 0.0f) {
      return t % animation.duration;
    }
    return t;
  }

  public final void fireEvents(float now) {
    this.events.clear();
    float before = this.timeIn(this.current, this.lastTime, this.currentLoop);
    for (int i = 0; i < StringUtil.getLength(this.current.timelines); i++) {
      Timeline timeline = this.current.timelines[i];
      if (!(timeline instanceof EventTimeline)) {
        continue;
      }
      if (now < before) {
        // The loop wrapped: the keys up to the end, then the keys from the start.
        timeline.drawAt(this.skeleton, before, this.current.duration, 1.0f, this.events, false);
        timeline.drawAt(this.skeleton, 0.0f, now, 1.0f, this.events, false);
      } else {
        timeline.drawAt(this.skeleton, before, now, 1.0f, this.events, false);
      }
    }
    if (this.listener == null) {
      return;
    }
    for (int i = 0; i < this.events.size(); i++) {
      ButtonConfig event = this.events.get(i);
      this.listener.onProgress(this, event.handler.name, event.count, event.weight, event.label);
    }
  }

  /**
   * Maps every shown region attachment through its bone: world corners, bounds, colour.
   */
  public final void updateRegions() {
    for (int i = 0; i < StringUtil.getLength(this.skeleton._activeCells); i++) {
      BoneSlot slot = this.skeleton._activeCells[i];
      RegionAttachment region = StringUtil.cast(RegionAttachment.class, slot.getAttachment());
      if (region != null) {
        region.update(slot);
      }
    }
  }

  /**
   * True when (x, y), in the skeleton's coordinates, lies within margin of the bounds of a shown
   * region attachment.
   */
  public final boolean hitTest(float x, float y, int margin) {
    for (int i = StringUtil.getLength(this.skeleton._activeCells) - 1; i >= 0; i--) {
      RegionAttachment region = StringUtil.cast(RegionAttachment.class, this.skeleton._activeCells[i].getAttachment());
      if (region == null) {
        continue;
      }
      float[] bounds = region.texCoords;
      if (x >= bounds[0] - margin && x <= bounds[2] + margin && y >= bounds[1] - margin && y <= bounds[5] + margin) {
        return true;
      }
    }
    return false;
  }

  public final void setAlpha(float alpha) {
    this.skeleton._color = alpha;
  }

  /**
   * Tints the whole skeleton; each channel runs from 0 to 255.
   */
  public final void setTintRgb(int red, int green, int blue) {
    this.skeleton._scaleX = red / 255.0f;
    this.skeleton._scaleY = green / 255.0f;
    this.skeleton._alpha = blue / 255.0f;
  }

  /**
   * Draws the region attachments in draw order, each centred on its mapped position, turned and
   * scaled with its bone.
   */
  public final void render() {
    this.updateRegions();
    for (int i = 0; i < StringUtil.getLength(this.skeleton._activeCells); i++) {
      RegionAttachment region = StringUtil.cast(RegionAttachment.class, this.skeleton._activeCells[i].getAttachment());
      if (region == null || region.frame == null) {
        continue;
      }
      FrameRegion frame = region.frame;
      float frameWidth = frame.getWidth();
      float frameHeight = frame.getHeight();
      if (frameWidth <= 0.0f || frameHeight <= 0.0f) {
        continue;
      }
      Graphics.setColor(region.red * 255.0f, region.green * 255.0f, region.blue * 255.0f);
      Graphics.setPointSize(region.alpha);
      frame.draw(region.screenX, region.screenY, region.depth, region.boundsWidth * region.width / frameWidth, region.boundsHeight * region.height / frameHeight, 0.0f, 1.0f, 1.0f, -frameWidth / 2.0f, -frameHeight / 2.0f, region.worldVertices);
    }
  }
}
