// Stand-in for the render device (the GL renderer is not rebuilt here): it loads images far enough
// to know their sizes, keeps the drawing state it is given, and draws nothing.
package com.solvelix.wordcircle;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

class Renderer {
  float alpha = 1.0F;
  int alphaMode;
  float red = 255.0F;
  float green = 255.0F;
  float blue = 255.0F;
  int[] clip = new int[4];
  float[] matrix = {1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
  int frames;
  boolean paused;

  public Renderer() {
  }

  // Frame mode 1 renders the frame, 0 skips it while the device is paused (2 would mean loading).
  public int getFrameMode() {
    return this.paused ? 0 : 1;
  }

  public void finishFrame() {
    this.frames++;
  }

  public void init() {
  }

  public void pause() {
    this.paused = true;
  }

  public void resume() {
    this.paused = false;
  }

  public void setPointSize(float alpha) {
    this.alpha = alpha;
  }

  public void setAlphaMode(int mode) {
    this.alphaMode = mode;
  }

  public void setColor(float r, float g, float b) {
    this.red = r;
    this.green = g;
    this.blue = b;
  }

  public void setClip(int x, int y, int width, int height) {
    this.clip = new int[] {x, y, width, height};
  }

  public void setMatrix(float m00, float m01, float m10, float m11, float tx, float ty) {
    this.matrix = new float[] {m00, m01, m10, m11, tx, ty};
  }

  public void clearColor(float r, float g, float b) {
  }

  public void fillRect(float x1, float y1, float x2, float y2) {
  }

  public void drawRect(float x, float y, float width, float height) {
  }

  public void setPosition(float x, float y) {
  }

  public void setScissor(float x, float y, float width, float height) {
  }

  public void setVertices(float[] vertices) {
  }

  public void drawTexturedMesh(float[] points, Texture texture, int frameX, int frameY) {
  }

  public void drawTexture(Texture texture, float x, float y) {
  }

  public void drawTextureRegion(Texture texture, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
  }

  // Reads back the framebuffer: there is none, so the pixels read are transparent.
  public void drawPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
    for (int i = offset; i < pixels.length; i++) {
      pixels[i] = 0;
    }
  }

  public void copyPixels(Texture texture, int[] pixels, int x, int y, int width, int height, int offset, int pitch) {
  }

  public Texture createTexture(int width, int height) {
    return new Texture(width, height);
  }

  public Texture loadTexture(String path) {
    Texture texture = new Texture();
    return this.load(texture, path) ? texture : null;
  }

  // Reads the image's size through the engine (monkey://data/ is served from the assets).
  public boolean load(Texture texture, String path) {
    InputStream in = BBGame.getInstance().openStream(path);
    if (in == null) {
      return false;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(in, null, options);
    try {
      in.close();
    } catch (IOException ignored) {
    }
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      return false;
    }
    texture.width = options.outWidth;
    texture.height = options.outHeight;
    return true;
  }
}
