/*
 * Scene node that draws a rectangle filling its own width and height. obtain is the entry point:
 * it takes a node from object pool 17 when one is free, or creates one otherwise. It then casts
 * the node and runs initSprite to attach it under a parent with the given layer, style and border
 * color.
 */
package com.solvelix.wordcircle;

class PooledRectSprite extends SceneNode3 {
   public static Object acquirePooledNode() {
      // The pool id 17 matches the type that initType gives to newly created sprites.
      ObjectPool6 pool = PoolableObject.getPool(17);
      if(pool.getSize() > 0) {
         return pool.pop();
      } else {
         PooledRectSprite sprite = new PooledRectSprite();
         sprite.initType(17);
         return sprite;
      }
   }

   @Override
   public final boolean hitTestRect(float x, float y, float left, float top, float right, float bottom) {
      // The arguments are margins around the node's box (right and bottom <= -999 repeat left
      // and top), not bounds; the base test applies them to the drawn rectangle.
      return super.hitTestRect(x, y, left, top, right, bottom);
   }

   public final PooledRectSprite initType(int type) {
      super.initWithId(type);
      return this;
   }

   public final int initSprite(SceneNode3 parent, int layer, Widget style, int color) {
      // Runs the base template setup with fixed values, then applies the caller's color through
      // setBorderColor.
      super.initWithTemplate(parent, layer, style, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.setBorderColor(color);
      return 0;
   }

   public static PooledRectSprite obtain(SceneNode3 parent, int layer, Widget style, int color) {
      Object pooled = acquirePooledNode();
      PooledRectSprite sprite = StringUtil.cast(PooledRectSprite.class, pooled);
      sprite.initSprite(parent, layer, style, color);
      return sprite;
   }

   @Override
   public final int onPreUpdate() {
      // Draws in local coordinates from the origin to the node's width and height.
      Graphics.drawRect(0.0F, 0.0F, this.getWidth(), this.getHeight());
      return 0;
   }
}
