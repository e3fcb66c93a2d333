/*
 * Scene node that copies the screen pixels under its own rectangle into a snapshot image. Nodes
 * come from pool 37 through obtain, which sets each one up with initSnapshot. When state holds 1,
 * onPreUpdate captures the pixels and then records 2 for success or 3 for failure. onDetach puts
 * state back to 0 and resets the snapshot buffer so a pooled node can be reused.
 */
package com.solvelix.wordcircle;

class ScreenCaptureEffect extends SceneNode3 {
   int state = 0;
   IntArrayBuffer snapshot = null;

   public static ScreenCaptureEffect obtain(SceneNode3 parent, int index, Widget widget) {
      ScreenCaptureEffect effect = ArrayUtil.cast(ScreenCaptureEffect.class, acquirePooledNode());
      effect.initSnapshot(parent, index, widget);
      return effect;
   }

   public static Object acquirePooledNode() {
      ObjectPool6 pool = PoolableObject.getPool(37);
      // Reuses a node from the pool when there is one; a new node is tagged with type 37, the same
      // id that getPool uses.
      return pool.getSize() > 0 ? pool.pop() : new ScreenCaptureEffect().setType(37);
   }

   @Override
   public final int onDetach() {
      this.state = 0;
      if(this.snapshot != null) {
         this.snapshot.reset();
      }

      return 0;
   }

   public final ScreenCaptureEffect setType(int id) {
      super.initWithId(id);
      return this;
   }

   public final int initSnapshot(SceneNode3 parent, int index, Widget widget) {
      super.initWithTemplate(parent, index, widget, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      return 0;
   }

   @Override
   public final int onPreUpdate() {
      // In state 1 the node's on-screen area is captured; the state becomes 2 on success and 3 otherwise.
      if(this.state == 1) {
         // When the node starts beyond the last known screen width or height, the capture is
         // skipped and state falls to 3.
         if(this.getPosX() < GameBridge.getLastWidth() && this.getPosY() < GameBridge.getLastHeight()) {
            int left = (int)this.getWorldX();
            if(left < 0) {
               left = 0;
            }

            int top = (int)(this.getWorldY() + ClockSource.getOffsetY());
            if(top < 0) {
               top = 0;
            }

            int width = (int)this.getScaledWidth();
            // Trims the rectangle so it ends at the screen edge: with left at 700 and width 200 on
            // an 800-wide screen, width becomes 100.
            if(width + left > GameBridge.getLastWidth()) {
               width = GameBridge.getLastWidth() - left;
            }

            int height = (int)this.getScaledHeight();
            if(height + top > GameBridge.getLastHeight()) {
               height = GameBridge.getLastHeight() - top;
            }

            // A rectangle trimmed to nothing, for example one starting at the right edge, ends in
            // state 3 without allocating an empty pixel array.
            if(width > 0 && height > 0) {
               int[] pixels = new int[width * height];
               Graphics.drawPixels(pixels, left, top, width, height, 0, 0);
               Drawable image = new Drawable();
               image.setPixels(pixels, width, height);
               IntArrayBuffer buffer = new IntArrayBuffer();
               buffer.set(image, pixels);
               this.snapshot = buffer;
               this.state = 2;
               return 0;
            }
         }

         this.state = 3;
      }

      return 0;
   }
}
