/*
 * Pooled scene node that, before each update, sets the graphics scissor to its own width and
 * height. create places it at an explicit rectangle; createAt positions it from a widget template
 * with an initial size of 1 by 1. Both apply the given colour as the border colour, and both take
 * their instance from pool 11 or construct and register a new one.
 */
package com.solvelix.wordcircle;

class RectangleSprite extends SceneNode3 {
   public static RectangleSprite create(SceneNode3 parent, int id, float x, float y, float width, float height, int color) {
      RectangleSprite sprite;
      RectangleSprite result = sprite = ArrayUtil.<RectangleSprite>cast(RectangleSprite.class, acquirePooledNode());
      sprite.initRect(parent, id, x, y, width, height, color);
      return result;
   }

   public static Object acquirePooledNode() {
      ObjectPool6 pool = PoolableObject.getPool(11);
      if(pool.getSize() > 0) {
         return pool.pop();
      } else {
         RectangleSprite sprite = new RectangleSprite();
         sprite.withLayer(11);
         return sprite;
      }
   }

   /**
    * Unlike create, it passes a 1 by 1 size and lets initWithTemplate take the placement from the
    * template.
    */
   public static RectangleSprite createAt(SceneNode3 parent, int id, Widget template, int color) {
      RectangleSprite sprite = ArrayUtil.<RectangleSprite>cast(RectangleSprite.class, acquirePooledNode());
      sprite.initAt(parent, id, template, color);
      return sprite;
   }

   public final RectangleSprite withLayer(int poolId) {
      super.initWithId(poolId);
      return this;
   }

   public final int initRect(SceneNode3 parent, int id, float x, float y, float width, float height, int color) {
      super.initNode(parent, id, x, y, width, height, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.setBorderColor(color);
      return 0;
   }

   public final int initAt(SceneNode3 parent, int id, Widget template, int color) {
      super.initWithTemplate(parent, id, template, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.setBorderColor(color);
      return 0;
   }

   /**
    * The scissor rectangle starts at the node's local origin and uses the node's current size.
    */
   @Override
   public final int onPreUpdate() {
      Graphics.setScissor(0.0F, 0.0F, this.getWidth(), this.getHeight());
      return 0;
   }
}
