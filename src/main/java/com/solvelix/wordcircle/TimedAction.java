/*
 * Counts a delay down and, when it reaches zero, delivers arg to target, or to the native side
 * under code when there is no target. update must be called with the elapsed time on each step.
 * Because timer is clamped to 0, fire runs once per countdown.
 */
package com.solvelix.wordcircle;

class TimedAction {
   static TargetHandler dispatcher;
   IntTransform target = null;
   int code = 0;
   float timer = 0.0F;
   int arg = 0;
   int extra = 0;
   boolean active = false;

   public final int reset() {
      this.target = null;
      this.code = 0;
      this.timer = 0.0F;
      this.arg = 0;
      DeferredQueue.removeItem(this);
      this.active = false;
      dispatcher.handle(this);
      throw null;
   }

   public final int fire() {
      IntTransform l = this.target;
      if(l != null) {
         l.transform(this.arg);
      } else {
         NativeBridge2.sendInt(this.code, this.arg);
      }

      return 0;
   }

   public final int update(float elapsed) {
      float remaining = this.timer;
      if(remaining > 0.0F) {
         this.timer = remaining - elapsed;
         if(this.timer <= 0.0F) {
            this.timer = 0.0F;
            this.fire();
         }
      } else if(this.active) {
         this.reset();
         throw null;
      }

      return 0;
   }
}
