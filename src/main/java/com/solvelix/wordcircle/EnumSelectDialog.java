/*
 * A pop-up list of string options taken from an Owner's payload, used by the level editor. show
 * loads the options, builds one button per option inside a frame at x, y, and registers the dialog
 * as an overlay. A tap on an option writes that string back to the owner, clears every slot on the
 * LevelEditScene and closes the dialog. Back, removal and any tap that does not hit an option all
 * close it through onBackPressed.
 */
package com.solvelix.wordcircle;

class EnumSelectDialog extends Actor {
   String[] options = StringUtil.emptyStrings;
   Owner owner = null;
   LevelEditScene sceneController = null;

   @Override
   public final boolean onBackPressed() {
      // The state flag is cleared before the actor is removed, so further calls return false and
      // do not remove it again.
      if (this.isStateFlag()) {
         this.setStateFlag(false);
         ClockSource.removeActorAndRaise(this, true);
         return true;
      }

      return false;
   }

   @Override
   public final int onNodeEvent(int optionId, PooledValue param1, PooledValue param2) {
      // Button id 101+i selects options[i]; for example id 103 picks options[2]. Lower ids, such
      // as the backdrop (10) and the frame (100), only close the dialog.
      if (optionId >= 101) {
         this.owner.setStringValue(this.options[optionId - 101]);
         this.sceneController.clearAllSlots();
         this.onBackPressed();
         return 0;
      } else {
         this.onBackPressed();
         return 0;
      }
   }

   @Override
   public final int removeFromScreen() {
      this.onBackPressed();
      return 0;
   }

   public final EnumSelectDialog show(Owner word, LevelEditScene controller, float x, float y) {
      super.setup("enum select dialog");
      this.options = word.getPayload().load();
      this.owner = word;
      this.sceneController = controller;
      // A full-screen button (id 10) closes it; option i is button 101 + i, 26 high, at x, y.
      Widget root = this.getRootWidget();
      Widget.createSpriteButton(root, 0, 0, 640, 960, 0, 10, "", "", false, 0.0F, false);
      // The frame is 4 plus 26 per option high; with 3 options that is 82, which holds the 24-high
      // buttons placed at 2, 28 and 54.
      Widget frameBox = Widget.createSpacer(root, x, y, 194, (float) (4 + 26 * StringUtil.getLength(this.options)), 0, 100);
      for (int i = 0; i < StringUtil.getLength(this.options); ++i) {
         Widget item = Widget.createSpriteButton(frameBox, 1, 2 + 26 * i, 192, 24, 0, 101 + i, "editor/button_grey", "", false, 0.0F, false);
         Widget.createLabelWithImage(item, 0, 0, 192, 24, 0, 101 + i, this.options[i], "txt", 24.0F, 4259839, 0, 0, false, false);
      }
      this.layoutAll(0.0F);
      this.render();
      ClockSource.addOverlayActor(this);
      return this;
   }
}
