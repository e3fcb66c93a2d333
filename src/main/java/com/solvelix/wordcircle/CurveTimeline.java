/*
 * Stores easing curves for an animation timeline as six floats per segment in one flat array.
 * setSegmentCount must run before any segment is written, because it allocates the array.
 * setSegment turns two Bezier control points into forward-difference terms, and terminateSegment
 * marks a segment so that evaluate returns 0 for it. evaluate maps a linear progress value t
 * through the stored curve for one segment. Valid segment indices run from 0 to count minus 2, so
 * a count of 1 leaves room for none.
 */
package com.solvelix.wordcircle;

abstract class CurveTimeline implements Timeline {
   float[] segments = new float[0];

   CurveTimeline() {
   }

   public final CurveTimeline setSegmentCount(int count) {
      // Allocates count - 1 segments of six floats, all 0 at first, which evaluate treats as a
      // linear segment. A count of 0 makes the size negative and throws
      // NegativeArraySizeException.
      this.segments = new float[(count - 1) * 6];
      return this;
   }

   public final int size() {
      // Gives back the count passed to setSegmentCount: a count of 4 gives 18 floats, and 1 + 18 /
      // 6 = 4. Before any call the array is empty, so the result is 1.
      return 1 + ArrayUtil.getLength(this.segments) / 6;
   }

   // A first value of 0 marks a linear segment, -1 a terminated one; otherwise the curve is
   // walked with forward differences in up to eight further steps.
   public final float evaluate(int index, float t) {
      int offset = index * 6;
      float[] segments = this.segments;
      float x = segments[offset];
      if(x == 0.0F) {
         return t;
      }

      if(x == -1.0F) {
         return 0.0F;
      }

      float y = segments[offset + 1];
      float secondDeltaX = segments[offset + 2];
      float secondDeltaY = segments[offset + 3];
      float thirdDeltaX = segments[offset + 4];
      float thirdDeltaY = segments[offset + 5];
      int stepsLeft = 8;
      float deltaY = y;
      float deltaX = x;

      // Walks along the sampled curve until x reaches t. Each pass adds one forward difference,
      // moving x and y to the next sample at the next 0.1 step of the curve parameter.
      while(!(x >= t)) {
         if(stepsLeft == 0) {
            // Past the last sample, interpolates linearly from that sample to the end point (1,
            // 1).
            return y + (1.0F - y) * (t - x) / (1.0F - x);
         }

         stepsLeft--;
         deltaX += secondDeltaX;
         deltaY += secondDeltaY;
         secondDeltaX += thirdDeltaX;
         secondDeltaY += thirdDeltaY;
         x += deltaX;
         y += deltaY;
      }

      // Steps back one sample so that t lies between the previous point and the current one. If t
      // is at or below the first sample, the previous point is the origin (0, 0), because the
      // first deltas equal the first sample.
      float previousX = x - deltaX;
      float previousY = y - deltaY;
      return previousY + (y - previousY) * (t - previousX) / (x - previousX);
   }

   // Forward-difference coefficients of a cubic Bezier from (0, 0) to (1, 1) with control points
   // (x1, y1) and (x2, y2), sampled in steps of 0.1.
   public final void setSegment(int index, float x1, float y1, float x2, float y2) {
      // Example with x1 = 0.25 and x2 = 0.75: quadraticX = 0.25 and cubicX = -0.5, so the first x
      // is 0.075 + 0.0075 - 0.0005 = 0.082.
      float quadraticX = -x1 * 2.0F + x2;
      float quadraticY = -y1 * 2.0F + y2;
      float cubicX = (x1 - x2) * 3.0F + 1.0F;
      float cubicY = (y1 - y2) * 3.0F + 1.0F;
      int offset = index * 6;
      float[] segments = this.segments;
      segments[offset] = x1 * 0.3F + quadraticX * 0.030000001F + cubicX * 0.001F;
      segments[offset + 1] = y1 * 0.3F + 0.030000001F * quadraticY + 0.001F * cubicY;
      float thirdDeltaX = cubicX * 0.006F;
      segments[offset + 2] = quadraticX * 0.060000002F + thirdDeltaX;
      float thirdDeltaY = cubicY * 0.006F;
      segments[offset + 3] = quadraticY * 0.060000002F + thirdDeltaY;
      segments[offset + 4] = thirdDeltaX;
      segments[offset + 5] = thirdDeltaY;
   }

   public final void terminateSegment(int index) {
      // Only the first float changes; evaluate checks it before reading the other five, so their
      // old values are ignored.
      this.segments[index * 6] = -1.0F;
   }
}
