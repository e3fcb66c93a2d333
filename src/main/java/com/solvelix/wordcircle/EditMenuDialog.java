/*
 * Pops up a context menu for one editor item at a tap position, with Help, Rename, Copy and Delete
 * buttons chosen from the item's properties, plus a "Delete?" confirmation panel. open must run
 * first: it stores the item, scene and position, builds both panels (nodes 100 and 200), renders,
 * moves both panels to the position and adds the dialog as an overlay. onNodeEvent routes each
 * button id, and showDeleteConfirm and the No button (204) toggle which panel is enabled.
 */
package com.solvelix.wordcircle;

class EditMenuDialog extends Actor {
   /**
    * Set by open and reused when Rename opens its own dialog at the same anchor.
    */
   Owner target = null;
   LevelEditScene scene = null;
   float anchorX = 0.0F;
   float anchorY = 0.0F;

   /**
    * Closes only while the state flag is set, and clears it first. A second call in a row
    * therefore returns false and does not remove the actor again.
    */
   @Override
   public final boolean onBackPressed() {
      if (this.isStateFlag()) {
         this.setStateFlag(false);
         ClockSource.removeActorAndRaise(this, true);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int onNodeEvent(int id, PooledValue event, PooledValue data) {
      // Id 10 belongs to the full-screen 640 by 960 button that buildMenu creates first, so a tap
      // there closes the menu.
      if (id == 10) {
         this.onBackPressed();
      } else if (id == 101) {
         // The menu closes itself before the Help or Rename dialog is opened.
         this.onBackPressed();
         new EditHelpDialog().show(this.target);
      } else if (id == 102) {
         this.onBackPressed();
         new RenameItemDialog().init(this.target, this.scene, this.anchorX, this.anchorY);
      } else if (id == 103) {
         this.onBackPressed();
         // Copy calls the item's loadRootValues and then raises the shared
         // AddItemDialog.hasCopiedItem flag.
         this.target.loadRootValues();
         AddItemDialog.hasCopiedItem = true;
      } else if (id == 104) {
         this.showDeleteConfirm();
      } else if (id == 203) {
         // Yes (203) calls the item's throwInvalid and then closes the menu. No (204) only swaps
         // back to the button panel.
         this.target.throwInvalid();
         this.onBackPressed();
      } else if (id == 204) {
         this.findNode(200, true).setEnabled(false);
         this.findNode(100, true).setEnabled(true);
      }

      return 0;
   }

   @Override
   public final int removeFromScreen() {
      this.onBackPressed();
      return 0;
   }

   public final EditMenuDialog open(Owner newTarget, LevelEditScene newScene, float x, float y) {
      super.setup("edit menu dialog");
      this.target = newTarget;
      this.scene = newScene;
      this.anchorX = x;
      this.anchorY = y;
      this.buildMenu();
      this.render();
      this.findNode(100, true).setPositionXY(x, y);
      this.findNode(200, true).setPositionXY(x, y);
      ClockSource.addOverlayActor(this);
      return this;
   }

   public final int buildMenu() {
      // Help shows only for items with a non-empty description, Rename and Delete only for type 5,
      // and Copy only for named items.
      boolean showHelp = this.target.getDescription().length() != 0;
      boolean showRename = this.target.getType() == 5;
      // Delete is offered for the same items as Rename
      boolean showDelete = showRename;
      boolean showCopy = this.target.isNamed();

      // Height allows one 31-unit row per button plus margins: Help starts it at 32, Rename adds
      // 62 for its own row and the Delete row, and Copy adds 31. With all four buttons, 32+62+31 =
      // 125 and the buttons sit at y 2, 33, 64 and 95. With none, the height stays 1.
      float height = 1.0F;
      if (showHelp) {
         height = 32.0F;
      }

      if (showRename) {
         height += 62.0F;
      }

      if (showCopy) {
         height += 31.0F;
      }

      Widget sceneRoot = this.getRootWidget();
      Widget.createSpriteButton(sceneRoot, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
      Widget dialogSpacer = Widget.createSpacer(sceneRoot, 0.0F, 0.0F, 200.0F, height, 96, 100);
      Widget.createFrame(dialogSpacer, 0.0F, 0.0F, 200.0F, height, 96, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      float posY = 2.0F;
      if (showHelp) {
         Widget helpButton = Widget.createSpriteButton(dialogSpacer, 2.0F, 2.0F, 196.0F, 30.0F, 0, 101, "", "", false, 0.0F, false);
         Widget.createPicture(helpButton, 0.0F, 0.0F, 196.0F, 30.0F, 0, 101, 3426654).setAlternateAlpha(0.5F);
         Widget.createLabelWithImage(helpButton, 0.0F, 0.0F, 196.0F, 30.0F, 10, 101, "Help", "txt", 24.0F, 16777215, 0, 0, false, false);
         posY = 33.0F;
      }

      if (showRename) {
         Widget renameButton = Widget.createSpriteButton(dialogSpacer, 2.0F, posY, 196.0F, 30.0F, 0, 102, "", "", false, 0.0F, false);
         Widget.createPicture(renameButton, 0.0F, 0.0F, 196.0F, 30.0F, 0, 102, 3426654).setAlternateAlpha(0.5F);
         Widget.createLabelWithImage(renameButton, 0.0F, 0.0F, 196.0F, 30.0F, 10, 102, "Rename", "txt", 24.0F, 16777215, 0, 0, false, false);
         posY += 31.0F;
      }

      if (showCopy) {
         Widget copyButton = Widget.createSpriteButton(dialogSpacer, 2.0F, posY, 196.0F, 30.0F, 0, 103, "", "", false, 0.0F, false);
         Widget.createPicture(copyButton, 0.0F, 0.0F, 196.0F, 30.0F, 0, 103, 3426654).setAlternateAlpha(0.5F);
         Widget.createLabelWithImage(copyButton, 0.0F, 0.0F, 196.0F, 30.0F, 10, 103, "Copy", "txt", 24.0F, 16777215, 0, 0, false, false);
         posY += 31.0F;
      }

      if (showDelete) {
         Widget deleteButton = Widget.createSpriteButton(dialogSpacer, 2.0F, posY, 196.0F, 30.0F, 0, 104, "", "", false, 0.0F, false);
         Widget.createPicture(deleteButton, 0.0F, 0.0F, 196.0F, 30.0F, 0, 104, 3426654).setAlternateAlpha(0.5F);
         Widget.createLabelWithImage(deleteButton, 0.0F, 0.0F, 196.0F, 30.0F, 10, 104, "Delete", "txt", 24.0F, 16777215, 0, 0, false, false);
      }

      // The confirmation panel reuses the menu height but is kept at least 63 tall. For example, a
      // Copy-only menu of 1+31 = 32 still gets 63.
      if (height < 63.0F) {
         height = 63.0F;
      }

      Widget dialogSpacer2 = Widget.createSpacer(sceneRoot, 0.0F, 0.0F, 200.0F, height, 96, 200);
      dialogSpacer2.setTouchable(false);
      Widget.createFrame(dialogSpacer2, 0.0F, 0.0F, 200.0F, height, 96, 200, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      Widget.createLabelWithImage(dialogSpacer2, 0.0F, -16.0F, 196.0F, 30.0F, 30, 202, "Delete?", "txt", 24.0F, 16777215, 0, 0, false, false);
      Widget noButton = Widget.createSpriteButton(dialogSpacer2, 4.0F, 16.0F, 94.0F, 30.0F, 14, 204, "editor/button_red", "", false, 0.0F, false);
      Widget.createLabelWithImage(noButton, 0.0F, 0.0F, 94.0F, 30.0F, 0, 204, "No", "txt", 24.0F, 16777215, 0, 0, false, false);
      Widget yesButton = Widget.createSpriteButton(dialogSpacer2, 4.0F, 16.0F, 94.0F, 30.0F, 22, 203, "editor/button_green", "", false, 0.0F, false);
      Widget.createLabelWithImage(yesButton, 0.0F, 0.0F, 94.0F, 30.0F, 0, 203, "Yes", "txt", 24.0F, 16777215, 0, 0, false, false);
      this.setAlpha(0.0F);
      return 0;
   }

   /**
    * Turns the "Delete?" panel (200) on and the button menu (100) off; id 204 does the reverse.
    */
   public final int showDeleteConfirm() {
      this.findNode(200, true).setEnabled(true);
      this.findNode(100, true).setEnabled(false);
      return 0;
   }
}
