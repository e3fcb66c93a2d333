// Stand-in for the render device's GPU surface (a plain stand-in: no GL here). A texture knows the
// size of the image it was loaded from, or the size it was created with; it holds no pixels.
package com.solvelix.wordcircle;

class Texture {
  int width;
  int height;
  boolean discarded;

  public Texture() {
  }

  Texture(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public void discard() {
    this.discarded = true;
  }

  // Called on the game thread once an image loaded on a worker thread; nothing to upload here.
  public void prepare() {
  }
}
