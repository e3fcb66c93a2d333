package com.solvelix.wordcircle;

/**
 * The drawing context that Graphics mirrors: colour, alpha, blend mode, font, clip and the
 * current matrix with its stack. flush() hands a changed matrix to the renderer before a draw.
 */
class GraphicsState {
  float pointSize = 1.0F;
  int alphaMode = 0;
  float red = 255.0F;
  float green = 255.0F;
  float blue = 255.0F;
  AnimatedImage defaultFont;
  AnimatedImage font;
  int fontFirstChar = 0;
  float m00 = 1.0F;
  float m01 = 0.0F;
  float m10 = 0.0F;
  float m11 = 1.0F;
  float tx = 0.0F;
  float ty = 0.0F;
  int transformMode = 0;
  int transformValid = 1;
  float clipX = 0.0F;
  float clipY = 0.0F;
  float clipWidth = 0.0F;
  float clipHeight = 0.0F;
  int stackSize = 0;
  float[] transformStack = new float[6 * 32];

  public final void flush() {
    if (this.transformValid != 0) {
      this.transformValid = 0;
      Graphics.renderer.setMatrix(this.m00, this.m01, this.m10, this.m11, this.tx, this.ty);
    }
  }
}
