/*
 * Consent dialog that is shown once: only the first setup call displays it, and later instances
 * remove themselves. onEmptyState builds the panel with the accept button (21), the body text (40)
 * and the decline label (22), and setup fills in the body text and fades both stored nodes.
 * onNodeEvent records the choice in the player profile. markShown then sets the shown flag, fades
 * the nodes, notifies the native side and moves state to 1, after which update removes the dialog.
 */
package com.solvelix.wordcircle;

class GdprConsentDialog extends BaseScreen {
   static boolean shown;
   static DifferenceOperator layout;
   SceneNode3 acceptButton;
   SceneNode3 declineButton;
   /**
    * 0 while the dialog awaits a choice; markShown sets it to 1, which ignores further events and
    * lets update remove the dialog.
    */
   int state;

   GdprConsentDialog() {
      this.acceptButton = null;
      this.declineButton = null;
      this.state = 0;
   }

   @Override
   public final boolean isReady() {
      if(this.state == 0) {
         this.markShown();
      }

      return true;
   }

   @Override
   public final int onNodeEvent(int buttonId, PooledValue first, PooledValue second) {
      if(this.state != 0) {
         return 0;
      } else {
         // Accepting sets profile flag 2 to true and sends the consent; declining sets it to
         // false, sends it and adds 1 to profile field 86. Both then call markShown.
         if(buttonId == 21) {
            this.getTextButton(21, true).addRectShape(0.25F, 1.25F, 0);
            PlayerProfile.setFlag(2, true);
            GameManager.sendGdpr();
         } else if(buttonId == 40) {
            // A "details" link in the body text only logs the policy address and returns without
            // calling markShown, so the dialog stays open.
            if(first.hasString() && first.getString().compareTo("details") == 0) {
               MiscUtils.logMessage("http://www.studio.example/privacy");
            }

            return 0;
         } else {
            if(buttonId != 22) {
               return 0;
            }

            PlayerProfile.setFlag(2, false);
            GameManager.sendGdpr();
            PlayerProfile.addToField(86, 1);
         }

         this.markShown();
         return 0;
      }
   }

   public final GdprConsentDialog setup() {
      super.init("gdprconsent");
      // The static flag makes every setup after the first remove its own instance at once.
      if(shown) {
         this.removeSelf();
         return this;
      } else {
         shown = true;
         this.syncState();
         this.render();
         this.getRichTextLabel(30, true);
         this.getTextButton(21, true);
         // The body label is created empty in onEmptyState, so its text is set here.
         this.getRichTextLabel(40, true).setText3("Without your support the developers of Word Mocha may not be able to continue making such fun and challenging mobile games. By agreeing to share your Personal Information to our trusted partners you help us make money to support our team so that we can keep making more games you love.");
         this.acceptButton = this.getTextBlock(10, false);
         this.declineButton = this.getRectangle(1, false);
         this.acceptButton.fadeTo(0.25F, false);
         this.declineButton.fadeTo(0.25F, false);
         this.resetCamera(this.declineButton);
         ClockSource.addOverlayActor(this);
         return this;
      }
   }

   @Override
   public final int onAfterRefresh() {
      this.resetCamera(this.declineButton);
      return 0;
   }

   public final int markShown() {
      if(this.state == 0) {
         PlayerProfile.setFlag(3, true);
         this.acceptButton.fadeToWith(0.25F, false, false, 0);
         this.declineButton.fadeToWith(0.25F, false, false, 0);
         NativeBridge2.sendObjects(10027, null, null, null);
         this.state = 1;
         return 0;
      } else {
         return 0;
      }
   }

   @Override
   public final int update(float delta) {
      // Waits until state is 1 and declineButton reports no touch at 0, then takes the dialog off
      // the clock.
      if(this.state != 0 && !this.declineButton.hasTouchAt(0, true)) {
         ClockSource.removeActorAndRaise(this, true);
      }

      return 0;
   }

   @Override
   public final int onEmptyState() {
      Widget root = this.getRootWidget();
      Widget backdrop = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
      backdrop.setAlternateAlpha(0.6F);
      backdrop.setTouchable(false);
      Widget panel = Widget.createFrame(root, 0.0F, 0.0F, 600.0F, 556.0F, 126, 10, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panel.setTouchable(false);
      Widget topFlourish = Widget.createScaledImage(panel, 0.0F, 0.0F, 600.0F, 150.0F, 10, 60, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      topFlourish.setHidden(true);
      Widget bottomFlourish = Widget.createScaledImage(panel, 0.0F, 4.0F, 600.0F, 150.0F, 276, 65, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      bottomFlourish.setWrapFlags(true, true);
      bottomFlourish.setHidden(true);
      Widget.createLabelWithImage(panel, 0.0F, 24.0F, 548.0F, 80.0F, 24, 30, "Your Help is Needed", "txt", 40.0F, 16777215, 0, 0, true, false);
      Widget.createLabelWithImage(panel, 4.0F, 112.0F, 516.0F, 216.0F, 24, 40, "", "txt", 25.0F, 16777215, 0, 1, true, false);
      Widget acceptSprite = Widget.createSpriteButton(panel, 0.0F, 104.0F, 480.0F, 100.0F, 28, 21, "button_green", "click", false, 0.0F, true);
      acceptSprite.setStretch(0.5F, 0.5F);
      Widget.createLabelWithImage(acceptSprite, 0.0F, 0.0F, 480.0F, 100.0F, 0, 21, "Accept & Continue", "txt", 30.0F, 16777215, 0, 0, false, false);
      Widget.createLabelWithImage(panel, 0.0F, 18.0F, 500.0F, 105.0F, 28, 22, "{$00FFFF @no U1}No, I do not want to support this game.{@}", "txt", 26.0F, 16777215, 0, 0, true, false);
      this.layoutAll(0.0F);
      return 0;
   }

   @Override
   public final DifferenceOperator getTree() {
      return layout;
   }
}
