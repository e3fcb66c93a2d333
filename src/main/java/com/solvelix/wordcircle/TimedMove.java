/*
 * Drives a node's rotation from its current value to a target over time. create and createFromView
 * take an instance from pool 107 and call start, which attaches it and stores the target and
 * duration. onAttached fixes the span, onAdvance interpolates on each step, and end jumps to the
 * target when flag 1 is set.
 */
package com.solvelix.wordcircle;

/**
 * Pooled animation from pool 107 that turns the target (its rotation) toward startPos.
 */
class TimedMove extends NodeAction {
   float startPos;
   float duration;
   float remaining;
   float delta;

   public static TimedMove create(NodeAction node, float target, float duration, int framesSinceStart) {
      if (node == null) {
         return null;
      } else {
         TimedMove op=StringUtil.cast(TimedMove.class, TimedMove.createPooled());
         op.start(node, target, duration, framesSinceStart);
         return op;
      }
   }

   /**
    * Returns null when the view is null or has no renderer; otherwise it animates the view's
    * input.
    */
   public static TimedMove createFromView(SceneNode3 view, float target, float duration, int framesSinceStart) {
      TimedMove op;
      if (view != null && !view.hasNoRenderer()) {
         op = StringUtil.cast(TimedMove.class, TimedMove.createPooled());
         op.start(view.getInput(), target, duration, framesSinceStart);
         return op;
      } else {
         return null;
      }
   }

   public static Object createPooled() {
      ObjectPool6 opp = PoolableObject.getPool(107);
      if (opp.getSize() > 0) {
         Object pe = opp.pop();
         return pe;
      } else {
         TimedMove tm = new TimedMove();
         tm.init(107);
         return tm;
      }
   }

   public final TimedMove init(int poolId) {
      super.setSize(poolId);
      return this;
   }

   @Override
   public final int onReset() {
      this.startPos = 0.0F;
      this.duration = 0.0F;
      this.remaining = 0.0F;
      this.delta = 0.0F;
      return 0;
   }

   /**
    * Unless flag 131072 is set, the target is relative and is added to the current rotation. A
    * duration of 0 or less applies the target at once and removes the action. Otherwise delta is
    * current minus target: current 30 and target 90 give -60.
    */
   @Override
   public final int onAttached() {
      if (!this.hasFlag(131072)) {
         this.startPos += this.getState().getRotation();
      }

      if (this.duration <= 0.0F) {
         this.getState().setRotation(this.startPos);
         this.setRemoved(true);
      } else {
         this.delta = this.getState().getRotation() - this.startPos;
         this.remaining = this.duration;
      }

      return 0;
   }

   /**
    * t = remaining / duration falls from 1 to 0, so the rotation moves from startPos + delta to
    * startPos. In the example above, a linear t of 0.5 gives 60.
    */
   @Override
   public final int onAdvance(float dt) {
      this.remaining -= dt;
      float t;
      if (this.remaining <= 0.0F) {
         // Without flag 65536 the run ends: the exact target is applied, a message packed from 201
         // and the node id is sent, and the action is removed.
         if (!this.hasFlag(65536)) {
            this.getState().setRotation(this.startPos);
            NativeBridge2.sendObjects(IntPacking.pack(201, this.getState().getNodeId()), null, null, null);
            this.setRemoved(true);
            return 0;
         }

         // Flag 262144 reverses direction each cycle: delta -60 becomes 60, and the next cycle
         // runs from 90 back to 30.
         if (this.hasFlag(262144)) {
            this.delta = -this.delta;
         }

         // Shifting startPos by delta starts the next cycle where this one ended; without
         // reversal, startPos 90 and delta -60 make it run from 90 to 150. Adding duration, rather
         // than resetting to it, keeps the time by which dt overshot.
         this.startPos -= this.delta;
         this.remaining += this.duration;
         t = this.remaining / this.duration;
         t = this.applyEasing(t);
      } else {
         t = this.remaining / this.duration;
         t = this.applyEasing(t);
      }

      this.getState().setRotation(this.startPos + this.delta * t);
      return 0;
   }

   /**
    * attachTo may mark the action removed at once; in that case the target and duration are not
    * stored.
    */
   public final int start(NodeAction animRoot, float target, float duration, int framesSinceStart) {
      this.attachTo(animRoot, 64, framesSinceStart, 0);
      if (this.isRemoved()) {
         return 0;
      } else {
         this.startPos = target;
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
         if (this.hasFlag(1)) {
            this.getState().setRotation(this.startPos);
         }

         return 0;
      }
   }
}
