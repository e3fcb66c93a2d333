/*
 * Blends keyframed scale into one skeleton bone. points holds triples of time, x and y, and
 * allocate sizes it for the given key count. drawAt adds the weighted scale at the current rate to
 * the bone's scaleX and scaleY.
 */
package com.solvelix.wordcircle;

class ScaleTimeline extends TranslateTimeline {
   @Override
   public final void onStart(KvList state) {
   }

   @Override
   public final void drawAt(Skeleton target, float progress, float rate, float weight, KvList state, boolean discrete) {
      // Nothing changes before the first key time. The code adds weight * (value - 1), so a key
      // value of 1 adds nothing, and weight 0.5 with x 3 adds 1 to scaleX.
      if(!(rate < this.points[0])) {
         Bone word = target._bones[this.boneIndex];
         if(rate >= this.points[StringUtil.getLength(this.points) - 3]) {
            word.scaleX += weight * (this.points[StringUtil.getLength(this.points) - 2] - 1.0F);
            word.scaleY += weight * (this.points[StringUtil.getLength(this.points) - 1] - 1.0F);
         } else {
            // interpolate between the surrounding keyframes (time, x, y triples)
            int upper = Animation.searchFrame(this.points, rate, 3);
            float pt = this.points[upper - 2];
            float ty = this.points[upper - 1];
            float left = this.points[upper];
            // u is the fraction from the previous key toward the next. With key times 0 and 1 and
            // rate 0.25, u = 1 - (-0.75 / -1) = 0.25. It is clamped to 0..1 and then eased by
            // evaluate for segment upper / 3 - 1.
            float u = 1.0F - (rate - left) / (this.points[upper - 3] - left);
            float v = this.evaluate(upper / 3 - 1, MathUtils.maxFloat(0.0F, MathUtils.minFloat(1.0F, u)));
            word.scaleX += weight * (pt - 1.0F + (this.points[upper + 1] - pt) * v);
            word.scaleY += weight * (ty - 1.0F + (this.points[upper + 2] - ty) * v);
         }
      }

   }

   @Override
   public final void drawCell(Skeleton target, float progress, KvList state) {
   }

   public final ScaleTimeline allocate(int totalPoints) {
      super.setPointCount(totalPoints);
      this.points = new float[totalPoints * 3];
      return this;
   }
}
