package com.solvelix.wordcircle;

/**
 * A game-level image: a path loaded into an AnimatedImage through TextureManager's queues, with a
 * use count. state is 0 idle, 1 queued, 2 loading, 3 loaded, 4 failed. Drawing goes through
 * Graphics and does nothing until the image is loaded.
 */
class Drawable implements ResultCallback4 {
  String path = "";
  boolean isAsync = false;
  boolean powerOfTwo = false;
  int filterMode = 0;
  int state = 0;
  int refCount = 0;
  int width = 0;
  int height = 0;
  AnimatedImage sourceImage = null;
  int[] pixels = null;
  boolean dirty = false;

  public final Drawable init() {
    this.path = "";
    this.isAsync = false;
    this.state = 0;
    this.refCount = 0;
    this.width = 0;
    this.height = 0;
    this.sourceImage = null;
    this.pixels = null;
    this.dirty = false;
    return this;
  }

  /**
   * Only records what to load; the load itself is queued by prepare, retain or load. Async images
   * load on a worker thread and count against TextureManager's async limit.
   */
  public final Drawable load(String path, boolean powerOfTwo, int filterMode, boolean async) {
    this.init();
    this.path = path;
    this.powerOfTwo = powerOfTwo;
    this.filterMode = filterMode;
    this.isAsync = async;
    return this;
  }

  /**
   * Queues the load once; a queued, loading, loaded or failed image is left as it is.
   */
  public int prepare() {
    if (this.state == 0 && this.path.length() != 0) {
      this.state = 1;
      TextureManager.enqueue(this);
    }
    return 0;
  }

  /**
   * Queues the load and starts queued loads at once, as far as the load limits allow.
   */
  public final int load() {
    this.prepare();
    TextureManager.flushQueues();
    return 0;
  }

  /**
   * Loads now, past the load limits.
   */
  public final int upload() {
    this.prepare();
    if (this.state == 1) {
      this.startLoad();
    }
    return 0;
  }

  /**
   * A new use takes the image off the dispose queue and queues its load.
   */
  public final int retain() {
    if (this.refCount == 0) {
      TextureManager.scheduleDispose(this);
    }
    this.refCount = this.refCount + 1;
    this.prepare();
    return 0;
  }

  /**
   * The last release hands the image to the dispose queue (disposed when TextureManager drains it).
   */
  public final int release() {
    if (this.refCount > 0) {
      this.refCount = this.refCount - 1;
    }
    if (this.refCount == 0) {
      TextureManager.releaseLater(this);
    }
    return 0;
  }

  /**
   * Runs a queued load (called by TextureManager.flushQueues); any other state is left alone.
   */
  public final int startLoad() {
    if (this.state != 1) {
      return 0;
    }
    this.state = 2;
    TextureManager.onLoadStarted(this);
    this.onLoad();
    return 0;
  }

  public int onLoad() {
    if (this.isAsync) {
      TaskLauncher.runWithRange(this.path, 1, 0, this);
    } else {
      this.onResult(Graphics.loadImage(this.path, 1, 0), this.path, null);
    }
    return 0;
  }

  /**
   * The end of a load, sync or async. A null image marks the load failed. A result that arrives
   * after the image was disposed is dropped.
   */
  @Override
  public void onResult(AnimatedImage image, String key, Refreshable task) {
    if (this.state != 2) {
      if (image != null) {
        image.releaseImage();
      }
      return;
    }
    this.sourceImage = image;
    if (image != null) {
      this.width = image.getFrameWidth();
      this.height = image.getFrameHeight();
      this.state = 3;
    } else {
      this.state = 4;
    }
    TextureManager.onLoadFinished(this);
  }

  public int onUnload() {
    if (this.sourceImage != null) {
      this.sourceImage.releaseImage();
      this.sourceImage = null;
    }
    return 0;
  }

  /**
   * Loads a loaded image again (its texture is gone after the GL context was lost).
   */
  public int onReload() {
    if (this.state == 3 && this.path.length() != 0) {
      this.onUnload();
      this.state = 1;
      this.startLoad();
    }
    return 0;
  }

  /**
   * Frees the texture at once; a later prepare loads it again. A load in flight is dropped.
   */
  public int dispose() {
    if (this.state == 2) {
      TextureManager.onLoadFinished(this);
    }
    this.onUnload();
    this.state = 0;
    return 0;
  }

  /**
   * A blank image of the given size filled from pixels (ARGB, rows of width); flush uploads them.
   */
  public final int setPixels(int[] pixels, int width, int height) {
    this.onUnload();
    this.pixels = pixels;
    this.width = width;
    this.height = height;
    this.sourceImage = Graphics.createImage(width, height, 1, 0);
    this.state = this.sourceImage != null ? 3 : 4;
    this.dirty = true;
    return 0;
  }

  public final int markDirty() {
    this.dirty = true;
    return 0;
  }

  /**
   * Writes the pixels into the texture when they changed since the last flush.
   */
  public final int flush() {
    if (this.dirty && this.pixels != null && this.sourceImage != null) {
      this.sourceImage.drawPixels(this.pixels, 0, 0, this.width, this.height, 0, 0);
    }
    this.dirty = false;
    return 0;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public AnimatedImage getImage() {
    return this.sourceImage;
  }

  /** Loaded or failed: nothing left to wait for. */
  public boolean isReady() {
    return this.state == 3 || this.state == 4;
  }

  /** Queued or loading. */
  public boolean isPending() {
    return this.state == 1 || this.state == 2;
  }

  /** Loaded and drawable (an atlas sprite asks its sheet). */
  public boolean isLoaded() {
    return this.state == 3;
  }

  /** The load failed (no such image). */
  public final boolean isInvalid() {
    return this.state == 4;
  }

  public int draw(float x, float y) {
    if (this.state == 3) {
      Graphics.drawImage(this.sourceImage, x, y, 0);
    }
    return 0;
  }

  public int drawScaled(float x, float y, float rotation, float scaleX, float scaleY) {
    if (this.state == 3) {
      Graphics.drawTransformedImage(this.sourceImage, x, y, rotation, scaleX, scaleY, 0);
    }
    return 0;
  }

  /**
   * A textured polygon; vertices hold x, y, u, v per point.
   */
  public int drawVertices(float[] vertices) {
    if (this.state == 3) {
      Graphics.drawTexturedMesh(vertices, this.sourceImage, 0);
    }
    return 0;
  }

  /**
   * A textured polygon whose texture coordinates start at (srcX, srcY) in the image.
   */
  public final int drawVerticesAt(float[] vertices, int srcX, int srcY) {
    if (this.state == 3) {
      Graphics.drawTexturedMeshAt(vertices, this.sourceImage, srcX, srcY, 0);
    }
    return 0;
  }

  public int drawRegion(float x, float y, int srcX, int srcY, int srcWidth, int srcHeight) {
    if (this.state == 3) {
      Graphics.drawRegion(this.sourceImage, x, y, srcX, srcY, srcWidth, srcHeight, 0);
    }
    return 0;
  }

  public int drawRegionScaled(float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, float rotation, float scaleX, float scaleY) {
    if (this.state == 3) {
      Graphics.drawRegionTransformed(this.sourceImage, x, y, srcX, srcY, srcWidth, srcHeight, rotation, scaleX, scaleY, 0);
    }
    return 0;
  }
}
