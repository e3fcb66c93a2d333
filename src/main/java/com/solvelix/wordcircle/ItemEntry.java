package com.solvelix.wordcircle;

/**
 * One quad of a nine-slice image (LabelSprite's mesh): the source region srcX, srcY, srcW, srcH of
 * the image drawn at x, y with the per-slice scales. Quads come from a shared free list; reset
 * puts one back.
 */
class ItemEntry {
  static ItemStack8 pool = new ItemStack8();
  float x = 0.0f;
  float y = 0.0f;
  float scaleX = 1.0f;
  float scaleY = 1.0f;
  float srcX = 0.0f;
  float srcY = 0.0f;
  float srcW = 0.0f;
  float srcH = 0.0f;

  public static ItemEntry create(float x, float y, float scaleX, float scaleY, float srcX, float srcY, float srcW, float srcH) {
    ItemEntry quad = ItemEntry.pool.isEmpty() ? new ItemEntry() : ItemEntry.pool.pop();
    quad.x = x;
    quad.y = y;
    quad.scaleX = scaleX;
    quad.scaleY = scaleY;
    quad.srcX = srcX;
    quad.srcY = srcY;
    quad.srcW = srcW;
    quad.srcH = srcH;
    return quad;
  }

  public final int reset() {
    ItemEntry.pool.push(this);
    return 0;
  }

  /**
   * Draws the quad from the given image; LabelSprite calls it for every quad in its draw hook.
   */
  public final int setTexture(Drawable image) {
    image.drawRegionScaled(this.x, this.y, (int) this.srcX, (int) this.srcY, (int) this.srcW, (int) this.srcH, 0.0f, this.scaleX, this.scaleY);
    return 0;
  }
}
