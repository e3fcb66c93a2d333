/*
 * Shows a modal offer of free coins for watching a video. show builds the widgets, fades the panel
 * in and raises the coin counter; taps, Enter and Back all lead to dismiss. Node id 50 accepts,
 * while ids 10 and 30 decline. dismiss records the choice in profile field 83 and starts
 * fade-outs. update removes the dialog once dialogRoot.hasTouchAt(0, true) is false, and requests
 * an interstitial ad only if the offer was accepted.
 */
package com.solvelix.wordcircle;

class VideoOfferDialog extends BaseScreen {
   SceneNode3 backdrop = null;
   SceneNode3 dialogRoot = null;
   /**
    * dismiss sets this once; after that, node events are ignored and update waits to remove the
    * dialog.
    */
   boolean dismissed = false;
   boolean accepted = false;

   @Override
   public final boolean onBackPressed() {
      // Back declines unless id 50 has already set accepted.
      this.dismiss();
      return true;
   }

   @Override
   public final int onEvent(int event, PooledValue value1, PooledValue value2, PooledValue value3) {
      return 0;
   }

   @Override
   public final boolean onKey(String key) {
      // Enter takes the same path as tapping the WATCH button, id 50.
      if(key.compareTo("enter") == 0) {
         this.onNodeEvent(50, null, null);
      }

      return false;
   }

   @Override
   public final int onNodeEvent(int id, PooledValue value1, PooledValue value2) {
      if(this.dismissed) {
         return 0;
      } else {
         switch(id) {
         // Id 10 is the full-screen backdrop button and 30 is the close mark and the corner
         // button, so these taps decline; id 20 taps on the panel fall to the default case.
         case 10:
         case 30:
            this.dismiss();
            return 0;
         case 50:
            this.accepted = true;
            this.dismiss();
            return 0;
         default:
            return 0;
         }
      }
   }

   public final VideoOfferDialog show() {
      super.init("video offer dialog");
      this.buildLayout();
      this.render();
      // Ids 10 and 20 are the backdrop picture and the panel frame built in buildLayout, so these
      // lookups rely on it having run first.
      this.backdrop = this.getRectangle(10, true);
      this.dialogRoot = this.getTextBlock(20, true);
      this.dialogRoot.addEffect(0.4F, 256).delay(0.2F);
      this.backdrop.fadeTo(0.25F, false);
      this.resetCamera(this.backdrop);
      byte videoNodeId = 50;
      this.fadeOut(this.getTextButton(videoNodeId, true), 0.0F);
      ClockSource.addOverlayActor(this);
      // The coin counter raised here is lowered in update when the dialog removes itself, which
      // keeps the two calls paired.
      IconBar.raiseCoinCounter(this.getHostDrawableIndex());
      return this;
   }

   @Override
   public final int onAfterRefresh() {
      this.resetCamera(this.backdrop);
      return 0;
   }

   /**
    * Runs its body only once. If accepted, it writes 0 to profile field 83; otherwise it writes 1
    * and sends the string NO under event 10020 to the native side. Either way, the panel and
    * backdrop fade over 0.25.
    */
   public final int dismiss() {
      if(!this.dismissed) {
         if(this.accepted) {
            PlayerProfile.setIntField(83, 0);
         } else {
            PlayerProfile.setIntField(83, 1);
            PooledValue eventArg = PooledValue.ofString("NO");
            NativeBridge2.sendObjects(10020, eventArg, null, null);
         }

         this.dialogRoot.addGs(0.25F, 0);
         this.dialogRoot.fadeToWith(0.25F, false, false, 0);
         this.backdrop.fadeToWith(0.25F, false, false, 0);
         this.dismissed = true;
      }

      return 0;
   }

   public final int buildLayout() {
      Widget root = this.getRootWidget();
      Widget background = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0);
      background.setAlternateAlpha(0.6F);
      background.setTouchable(false);
      Widget.createSpriteButton(root, 0.0F, 0.0F, 600.0F, 900.0F, 30, 10, "", "", false, 0.0F, false);
      Widget panel = Widget.createFrame(root, 0.0F, 0.0F, 400.0F, 230.0F, 126, 20, "dialog_panel", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      panel.setTouchable(false);
      panel.setStretch(0.5F, 0.5F);
      Widget.createScaledImage(panel, 0.0F, 0.0F, 400.0F, 100.0F, 10, 22, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F).setHidden(true);
      Widget botFlourish = Widget.createScaledImage(panel, 0.0F, 4.0F, 400.0F, 100.0F, 276, 24, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      botFlourish.setWrapFlags(true, true);
      botFlourish.setHidden(true);
      Widget.createSpriteButton(panel, 0.0F, 0.0F, 400.0F, 230.0F, 30, 20, "", "", false, 0.0F, false);
      // The close mark uses id 30, which onNodeEvent routes to decline.
      Widget.createSpriteButton(panel, 5.0F, 5.0F, 60.0F, 60.0F, 1170, 30, "whitex", "click", false, 0.5F, false);
      // The amount is read from PlayerProfile once, at build time. A later change is not shown until
      // the dialog is rebuilt.
      Widget.createLabelWithImage(panel, 0.0F, 40.0F, 400.0F, 72.0F, 26, 40, "Get " + String.valueOf(PlayerProfile.getInt(22)) + "\u00a2 free for\nwatching a video!", "txt", 32.0F, 16777215, 0, 0, true, false);
      // The WATCH button uses id 50, the only path that sets accepted.
      Widget btnWrap = Widget.createSpriteButton(panel, 0.0F, 18.0F, 266.0F, 80.0F, 28, 50, "button_green", "click", false, 0.0F, true);
      Widget.createLabelWithImage(btnWrap, 0.0F, 0.0F, 266.0F, 80.0F, 30, 50, "WATCH", "hdr", 30.0F, 16777215, 0, 0, false, false);
      Widget.createSpriteButton(root, 4.0F, 9.0F, 172.0F, 72.0F, 1396, 30, "", "", false, 0.0F, false);
      this.layoutAll(0.0F);
      return 0;
   }

   @Override
   public final int update(float elapsed) {
      // Removal waits until dismiss has run and the panel's hasTouchAt(0, true) is false. An
      // accepted offer then requests an interstitial before removeSelf.
      if(this.dismissed && !this.dialogRoot.hasTouchAt(0, true)) {
         if(this.accepted) {
            AdScheduler.requestInterstitial();
         }

         IconBar.lowerCoinCounter();
         this.removeSelf();
      }

      return 0;
   }
}
