package com.solvelix.wordcircle;

/**
 * One layer keyframe of a frame-animation movie (MovieData "movie" entries): frame is the kind,
 * 1 to 4 (1 and 3 set the layer's image, 2 moves it, 4 hides it); layer is the layer index and
 * skin the image shown on it. The transform (x, y, scale, angle) counts only with hasTransform and
 * alpha only with hasAlpha.
 */
class Slot3 {
  int frame = 0;
  int layer = 0;
  int skin = 0;
  float x = 0.0F;
  float y = 0.0F;
  float scaleX = 1.0F;
  float scaleY = 1.0F;
  float angle = 0.0F;
  float alpha = 1.0F;
  boolean hasTransform = false;
  boolean hasAlpha = false;

  public final Slot3 init() {
    return this;
  }
}
