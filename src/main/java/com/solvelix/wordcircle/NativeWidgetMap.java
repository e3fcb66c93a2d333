package com.solvelix.wordcircle;

/**
 * The native widgets by handle (NativeWidget.widgetTable).
 */
class NativeWidgetMap extends RedBlackTree5 {
   public final NativeWidgetMap init() {
      super.self();
      return this;
   }

   /**
    * Orders handles ascending, but only while a - b does not overflow.
    */
   @Override
   public final int compare(int a, int b) {
      return a - b;
   }
}
