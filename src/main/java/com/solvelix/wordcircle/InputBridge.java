/*
 * Static pass-through to a single InputBuffer set by setTarget. Every accessor dereferences that
 * target, so setTarget must be called before any of them.
 */
package com.solvelix.wordcircle;

class InputBridge {
   static InputBuffer target;

   public static float getProgress() {
      return target.getLastX();
   }

   public static float getSpeed() {
      return target.getLastY();
   }

   public static int getCount() {
      return target.setEnabled(false);
   }

   public static int getCountAll() {
      return target.setEnabled(true);
   }

   public static int getSize() {
      return target.popEvent();
   }

   public static int getValueAt(int index) {
      return target.getCount(index);
   }

   public static float getOffsetX() {
      return target.getStartX();
   }

   public static float getOffsetY() {
      return target.getStartY();
   }

   public static int setTarget(InputBuffer targetXY) {
      target = targetXY;
      return 0;
   }

   /**
    * Flag ids share the buffer's index space with getValueAt, shifted by 384; for example, id 2
    * reads slot 386.
    */
   public static int hasFlag(int id) {
      return target.isFlagSet(384 + id) ? 1 : 0;
   }

   public static int getFlagValue(int id) {
      return target.getCount(384 + id);
   }

   public static float getFloatAt(int index) {
      return target.getXAt(index);
   }

   public static float getFloatOffset(int index) {
      return target.getYAt(index);
   }
}
