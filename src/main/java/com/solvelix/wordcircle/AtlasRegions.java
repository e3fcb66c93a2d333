/*
 * Keeps a growable array of SpriteTexture regions and a reference count that pauses or resumes
 * those regions together. After reset locks the atlas, findButton creates and stores a new region
 * for each name it is asked for instead of searching. hide trims the array to regionCount and
 * unlocks it, so later lookups become exact-name scans. show and setEnabled move the count up and
 * down, and resume or pause the regions when it crosses zero.
 */
package com.solvelix.wordcircle;

class AtlasRegions implements Atlas {
  String name;
  int refCount;
  SpriteTexture[] regions;
  boolean locked;
  int regionCount;

  AtlasRegions() {
    this.name = "";
    this.refCount = 0;
    this.regions = new SpriteTexture[0];
    this.locked = false;
    this.regionCount = 0;
  }

  @Override
  public final void setEnabled(boolean force) {
    // A count that is already zero is left alone, so extra calls can never drive it negative.
    if (this.refCount == 0) {
      return;
    }
    int remaining = this.refCount;
    this.refCount = (remaining - 1);
    remaining = this.refCount;
    // With the count at 2 and no force, it drops to 1 and nothing pauses; with force set, the
    // regions pause whatever count remains.
    if ((force || remaining <= 0)) {
      for (int i = 0; i < ArrayUtil.getLength(this.regions); i = (i + 1)) {
        this.regions[i].pause();
      }
    }
  }

  @Override
  public final void reset() {
    this.locked = true;
  }

  @Override
  public final FrameRegion findButton(String buttonName) {
    if (this.locked) {
      // While locked, every lookup registers a new region under the requested name, whose path
      // joins this atlas's name with it; all the numeric arguments are passed as zero.
      return addRegion(null, buttonName, 0, 0, 0, 0, 0, 0, 0, 0);
    }
    for (int i = 0; i < ArrayUtil.getLength(this.regions); i = (i + 1)) {
      // An unlocked lookup is a linear exact-match scan, and it returns null when no region has
      // that name.
      if (this.regions[i].name.compareTo(buttonName) == 0) {
        return this.regions[i];
      }
    }
    return null;
  }

  @Override
  public final void show() {
    this.refCount = (this.refCount + 1);
    if (this.refCount == 1) {
      for (int i = 0; i < ArrayUtil.getLength(this.regions); i = (i + 1)) {
        this.regions[i].resume();
      }
    }
  }

  @Override
  public final void hide() {
    // Drops the spare capacity left by growth: a capacity of 30 holding 21 regions shrinks to 21.
    if (this.regionCount < ArrayUtil.getLength(this.regions)) {
      this.regions = (SpriteTexture[]) ArrayUtil.resizeArray(this.regions, this.regionCount, SpriteTexture.class);
    }
    this.locked = false;
  }

  public final AtlasRegions getSelf() {
    return this;
  }

  public final FrameRegion addRegion(Marker placeholder,
                         String name,
                         int text,
                         int marker,
                         int x,
                         int y,
                         int width,
                         int height,
                         int u,
                         int v) {
    String path = ShapeUtil.joinPath(this.name, name);
    SpriteTexture region = new SpriteTexture();
    region.load(name, path);
    // When the array is full, its capacity becomes twice the old length plus 10, so it goes 0, 10,
    // 30, 70.
    if (this.regionCount >= ArrayUtil.getLength(this.regions)) {
      this.regions = (SpriteTexture[]) ArrayUtil.resizeArray(this.regions,
                                           ((ArrayUtil.getLength(this.regions) * 2) + 10),
                                           SpriteTexture.class);
    }
    this.regions[this.regionCount] = region;
    this.regionCount = (this.regionCount + 1);
    return region;
  }
}
