/*
 * The levels button on the icon bar. transformRegion creates a 72x72 sprite button at (90, 5) that
 * uses id 40 and cannot be touched. onViewAttached sets its text margins. An event with code 40
 * plays a shape effect on the view and opens a LevelSelectAction screen.
 */
package com.solvelix.wordcircle;

class LevelsScreen extends Widget2 {
   @Override
   public final Widget transformRegion(Widget parent, boolean clipBounds) {
      Widget point = Widget.createSpriteButton(parent, 90.0f, 5.0f, 72.0f, 72.0f, 746, 40, "button_levels", "click", false, 0.16f, false);
      point.setStretch(0.5f, 0.5f);
      point.setTouchable(false);
      return point;
   }

   @Override
   public final int onViewAttached(SceneNode3 node) {
      StringUtil.cast(TextButton.class, node).setLeftMargin(0.1f);
      StringUtil.cast(TextButton.class, node).setRightMargin(0.1f);
      StringUtil.cast(TextButton.class, node).setTopMargin(0.2f);
      return 0;
   }

   @Override
   public final int onDraw(int eventCode, PooledValue param1, PooledValue param2) {
      // Code 40 matches the id given to the button in transformRegion; every other code is
      // ignored.
      if (eventCode == 40) {
         this.getView().addRectShape(0.25f, 1.25f, 0);
         new LevelSelectAction().initScreen();
      }
      return 0;
   }

   public final LevelsScreen init(IconScreen parentScreen) {
      super.attachTo(parentScreen, 256, "levels");
      this.setMode(1);
      this.setLayer(40);
      return this;
   }
}
