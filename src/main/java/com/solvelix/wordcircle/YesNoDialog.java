/*
 * Shows a modal confirmation panel with a title and either one button (23) or two (21 and 22), and
 * reports the pressed choice by sending its stored id through NativeBridge2. configure fills the
 * labels and registers the dialog as an overlay actor. A press or the back key calls onNodeEvent,
 * which sends the id and starts closing, and update removes the dialog once the panel's hasTouchAt
 * check returns false. The closed flag turns every press after the first into a no-op.
 */
package com.solvelix.wordcircle;

class YesNoDialog extends BaseScreen {
   static DifferenceOperator sharedDefinition;
   /**
    * Ids sent for the first and second choice; with -1 or lower, nothing is sent.
    */
   int firstButtonId = -1;
   int secondButtonId = -1;
   SceneNode3 buttonLabels = null;
   SceneNode3 panel = null;
   /**
    * 0 while open, 1 once startClosing has run.
    */
   int closed = 0;

   @Override
   public final boolean onBackPressed() {
      // Back acts like the single button 23 when only the first id is set, and otherwise like
      // button 22, the second choice.
      if(this.closed == 0) {
         this.onNodeEvent(this.secondButtonId <= -1 && this.firstButtonId > -1?23:22, null, null);
      }

      return true;
   }

   @Override
   public final int onEmptyState() {
      // Builds the widget tree: a 640x960 backdrop at 0.6 alpha, a 500x240 panel, a header label,
      // and three sprite buttons with ids 21, 22 and 23 at x -110, 110 and 0. Each button carries
      // a label with the same id.
      Widget root = this.getRootWidget();
      Widget bg = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 1, 0);
      bg.setAlternateAlpha(0.6F);
      bg.setTouchable(false);
      Widget panel = Widget.createFrame(root, 0.0F, 0.0F, 500.0F, 240.0F, 126, 10, "dialog_panel", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panel.setTouchable(false);
      Widget.createLabelWithImage(panel, 0.0F, 0.0F, 460.0F, 140.0F, 24, 30, "", "hdr", 32.0F, 3744775, 0, 0, true, false);
      Widget b1 = Widget.createSpriteButton(panel, -110.0F, 28.0F, 200.0F, 80.0F, 28, 21, "button_green", "click", false, 0.0F, true);
      b1.setStretch(0.5F, 0.5F);
      Widget.createLabelWithImage(b1, 0.0F, 0.0F, 200.0F, 80.0F, 0, 21, "", "hdr", 30.0F, 16777215, 0, 0, false, false);
      Widget b2 = Widget.createSpriteButton(panel, 110.0F, 28.0F, 200.0F, 80.0F, 28, 22, "button_blue", "click", false, 0.0F, true);
      b2.setStretch(0.5F, 0.5F);
      Widget.createLabelWithImage(b2, 0.0F, 0.0F, 200.0F, 80.0F, 0, 22, "", "hdr", 30.0F, 16777215, 0, 0, false, false);
      Widget b3 = Widget.createSpriteButton(panel, 0.0F, 28.0F, 200.0F, 80.0F, 28, 23, "button_blue", "click", false, 0.0F, true);
      b3.setStretch(0.5F, 0.5F);
      Widget.createLabelWithImage(b3, 0.0F, 0.0F, 200.0F, 80.0F, 0, 23, "", "hdr", 30.0F, 16777215, 0, 0, false, false);
      this.layoutAll(0.0F);
      return 0;
   }

   public final YesNoDialog configure(String title, String label1, int id1, String label2, int id2) {
      super.init("yesno");
      this.firstButtonId = id1;
      this.secondButtonId = id2;
      this.syncState();
      this.render();
      this.getRichTextLabel(30, true).setText3(title.toUpperCase());
      this.buttonLabels = this.getTextBlock(10, false);
      this.panel = this.getRectangle(1, false);
      // Without a second label only the single button 23 is shown, otherwise buttons 21 and 22
      if(label2.length() == 0) {
         this.buttonLabels.getTextButton(23, false).getRichTextLabel(23, false).setText3(label1.toUpperCase());
         this.buttonLabels.getTextButton(21, false).setEnabled(false);
         this.buttonLabels.getTextButton(22, false).setEnabled(false);
      } else {
         this.buttonLabels.getTextButton(23, false).setEnabled(false);
         this.buttonLabels.getTextButton(21, false).getRichTextLabel(21, false).setText3(label1.toUpperCase());
         this.buttonLabels.getTextButton(22, false).getRichTextLabel(22, false).setText3(label2.toUpperCase());
      }

      fadeOut(this.getTextButton(21, true), 0.0F);
      fadeOut(this.getTextButton(22, true), 0.0F);
      this.buttonLabels.fadeTo(0.25F, false);
      this.panel.fadeTo(0.25F, false);
      resetCamera(this.panel);
      ClockSource.addOverlayActor(this);
      return this;
   }

   @Override
   public final int update(float delta) {
      // Removal waits until closed is set and panel.hasTouchAt(0, true) returns false.
      if(this.closed != 0 && !this.panel.hasTouchAt(0, true)) {
         ClockSource.removeActorAndRaise(this, true);
      }

      return 0;
   }

   @Override
   public final int onNodeEvent(int buttonId, PooledValue value, PooledValue otherValue) {
      if(this.closed != 0) {
         return 0;
      } else {
         // Buttons 21 and 23 send firstButtonId, and 22 sends secondButtonId. The pressed button
         // gets an addRectShape(0.25, 1.25, 0) effect. Any other id sends nothing but still closes
         // the dialog.
         if(buttonId == 21) {
            if(this.firstButtonId > -1) {
               NativeBridge2.sendObjects(this.firstButtonId, null, null, null);
            }

            this.getTextButton(21, true).addRectShape(0.25F, 1.25F, 0);
         } else if(buttonId == 22) {
            if(this.secondButtonId > -1) {
               NativeBridge2.sendObjects(this.secondButtonId, null, null, null);
            }

            this.getTextButton(22, true).addRectShape(0.25F, 1.25F, 0);
         } else if(buttonId == 23) {
            if(this.firstButtonId > -1) {
               NativeBridge2.sendObjects(this.firstButtonId, null, null, null);
            }

            this.getTextButton(23, true).addRectShape(0.25F, 1.25F, 0);
         }

         this.startClosing();
         return 0;
      }
   }

   @Override
   public final int onAfterRefresh() {
      // Re-applies resetCamera to the panel after each refresh, as configure does when the dialog
      // opens.
      resetCamera(this.panel);
      return 0;
   }

   /**
    * Idempotent: only the first call fades the label block and panel with fadeToWith(0.25, false,
    * false, 0) and sets closed to 1.
    */
   public final int startClosing() {
      if(this.closed == 0) {
         this.buttonLabels.fadeToWith(0.25F, false, false, 0);
         this.panel.fadeToWith(0.25F, false, false, 0);
         this.closed = 1;
      }

      return 0;
   }

   @Override
   public final DifferenceOperator getTree() {
      return sharedDefinition;
   }
}
