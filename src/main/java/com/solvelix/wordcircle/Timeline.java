/*
 * Declares three callbacks taking a KvList context: one at start, and two that draw into a
 * Skeleton.
 */
package com.solvelix.wordcircle;

interface Timeline {
  void onStart(KvList ctx);

  void drawAt(Skeleton layout, float slotX, float slotY, float slotW, KvList ctx, boolean isNew);

  void drawCell(Skeleton layout, float timestamp, KvList ctx);
}
