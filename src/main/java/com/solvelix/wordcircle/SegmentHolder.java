package com.solvelix.wordcircle;

/**
 * One deferred SceneNode3 command: type 0 add child, 1 remove child, 2 remove all children,
 * 3 release, 4 layout; related is the child for add/remove.
 */
class SegmentHolder {
  int type = 0;
  SceneNode3 target = null;
  SceneNode3 related = null;

  public final SegmentHolder init() {
    this.type = 0;
    this.target = null;
    this.related = null;
    return this;
  }
}
