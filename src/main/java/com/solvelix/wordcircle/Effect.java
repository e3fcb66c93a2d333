package com.solvelix.wordcircle;

/**
 * An image FrameAnimation draws among its layers: before layer frameIndex, at (x, y) turned by
 * rotation (degrees) and scaled. It holds a use of layer until release.
 */
class Effect {
  int frameIndex = 0;
  float x = 0.0F;
  float y = 0.0F;
  float rotation = 0.0F;
  float scaleX = 1.0F;
  float scaleY = 1.0F;
  Drawable layer = null;
  StubValue stub = null;

  /**
   * Gives up the image.
   */
  public final int release() {
    if (this.layer != null) {
      this.layer.release();
      this.layer = null;
    }
    return 0;
  }
}
