package com.solvelix.wordcircle;

/**
 * A region of a texture atlas as the skeleton draws it (SpriteTexture): its drawn size, its
 * untrimmed source size and the trim offset.
 */
interface FrameRegion {
  boolean isLoaded();

  int getWidth();

  int getHeight();

  int getSourceWidth();

  int getSourceHeight();

  int getOffsetX();

  int getOffsetY();

  void draw(float x, float y, float rotation, float scaleX, float scaleY, float orientation, float posZ, float scaleZ, float skewX, float skewY, float[] vertices);
}
