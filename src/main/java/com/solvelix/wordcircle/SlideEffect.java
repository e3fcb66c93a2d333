/*
 * Moves a node's anchor over time toward a target point, with instances reused through pool 114. A
 * factory takes a pooled or new instance, and setup attaches it and records the target and the
 * duration. onAttached measures the offset from the target to the anchor's current position. Each
 * onAdvance then shrinks that offset by the eased share of time left, until the anchor lands on
 * the target and the effect removes itself. A zero or negative duration jumps straight to the
 * target.
 */
package com.solvelix.wordcircle;

class SlideEffect extends NodeAction {
   public static SlideEffect createFrom(
         NodeAction focusContext, float endX,
         float endY, float duration,
         int sceneId
   ) {
      if (focusContext == null) {
         return null;
      } else {
         SlideEffect effect = StringUtil.<SlideEffect>cast(SlideEffect.class, createPooled());
         effect.setup(focusContext, endX, endY, duration, sceneId);
         return effect;
      }
   }

   public static SlideEffect createFromScreen(
         SceneNode3 scene, float endX,
         float endY, float duration,
         int sceneId
   ) {
      if (scene != null && !scene.hasNoRenderer()) {
         SlideEffect effect = StringUtil.<SlideEffect>cast(SlideEffect.class, createPooled());
         effect.setup(scene.getInput(), endX, endY, duration, sceneId);
         return effect;
      } else {
         return null;
      }
   }

   public static Object createPooled() {
      ObjectPool6 pool;
      if ((pool = PoolableObject.getPool(114)).getSize() > 0) {
         return pool.pop();
      } else {
         SlideEffect effect;
         (effect = new SlideEffect()).initType(114);
         return effect;
      }
   }

   /**
    * startX and startY hold the target point the anchor ends on; setup fills them from endX and
    * endY.
    */
   float startX;

   float startY;

   float duration;

   /**
    * Time left in the move, counted down by each onAdvance.
    */
   float remaining;

   /**
    * deltaX and deltaY hold the offset from the target to where the anchor stood at attach time;
    * each step scales this offset by the eased fraction.
    */
   float deltaX;

   float deltaY;

   SlideEffect() {
      this.startX = 0.0F;
      this.startY = 0.0F;
      this.duration = 0.0F;
      this.remaining = 0.0F;
      this.deltaX = 0.0F;
      this.deltaY = 0.0F;
   }

   @Override
   public final int onReset() {
      this.duration = 0.0F;
      this.remaining = 0.0F;
      this.startX = 0.0F;
      this.startY = 0.0F;
      this.deltaX = 0.0F;
      this.deltaY = 0.0F;
      return 0;
   }

   @Override
   public final int onAttached() {
      if (this.duration <= 0.0F) {
         this.getState().setAnchor(this.startX, this.startY);
         this.setRemoved(true);
      } else {
         this.deltaX = this.getState().getAnchorX() - this.startX;
         this.deltaY = this.getState().getAnchorY() - this.startY;
         this.remaining = this.duration;
      }

      return 0;
   }

   @Override
   public final int onAdvance(float delta) {
      if ((this.remaining = this.remaining - delta) <= 0.0F) {
         this.getState().setAnchor(this.startX, this.startY);
         this.setRemoved(true);
         return 0;
      } else {
         // Progress runs from 1 down to 0. With the anchor at x 100, target 40 and duration 2,
         // deltaX is 60. After 0.5 the progress is 0.75, so x is 40 plus 60 times the eased 0.75.
         float progress = this.remaining / this.duration;
         float eased = this.applyEasing(progress);
         this.getState().setAnchor(this.startX + this.deltaX * eased, this.startY + this.deltaY * eased);
         return 0;
      }
   }

   public final SlideEffect initType(int type) {
      super.setSize(type);
      return this;
   }

   public final int setup(NodeAction focusContext, float endX, float endY, float duration, int sceneId) {
      this.attachTo(focusContext, 128, sceneId, 0);
      // If attaching left the effect removed, the target and the duration stay at zero.
      if (this.isRemoved()) {
         return 0;
      } else {
         this.startX = endX;
         this.startY = endY;
         this.duration = duration;
         return 0;
      }
   }

   @Override
   public final int end() {
      if (this.isRemoved()) {
         return 0;
      } else {
         super.end();
         // With flag 1 set, ending early still snaps the anchor to the target.
         if (this.hasFlag(1)) {
            this.getState().setAnchor(this.startX, this.startY);
         }

         return 0;
      }
   }
}
