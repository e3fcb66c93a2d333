/*
 * Runs a tutorial overlay on the play screen that points the player at the board row holding an
 * active letter and asks them to play that word. show builds the panel, raises the host's word
 * wheel, word display and the row's tiles, and subscribes to events 306 and 307. onEvent and
 * update advance stage4 and close the tutorial when that word is played or found, and dismiss
 * restores what show changed. After dismissal, update removes the screen once the panel reports no
 * touch.
 */
package com.solvelix.wordcircle;

class SpecialWordTutorial extends BaseScreen {
   boolean dismissed;
   SceneNode3 panelDimmer;
   SceneNode3 overlay13;
   PlayScreen host;
   /**
    * Host panel 300; its node id identifies which node sent events 306 and 307.
    */
   WordWheelLayer hostButton;
   /**
    * Set by show to the first board row with an active letter; dismiss and refreshLayout both read
    * it.
    */
   WordRow highlightedRow;
   WordCircleBoard rowHighlight;
   String specialWord;
   /**
    * 0 until the player starts a word, through event 306 or the host showing a word, then 1; event
    * 307 dismisses only at stage 1.
    */
   int stage4;

   SpecialWordTutorial() {
      this.dismissed = false;
      this.panelDimmer = null;
      this.overlay13 = null;
      this.host = null;
      this.hostButton = null;
      this.highlightedRow = null;
      this.rowHighlight = null;
      this.specialWord = "";
      this.stage4 = 0;
   }

   @Override
   public final boolean onBackPressed() {
      return !this.dismissed;
   }

   @Override
   public final int onEvent(int id, PooledValue first, PooledValue second, PooledValue third) {
      if (this.dismissed) {
         return 0;
      } else {
         // Event 306 from the wheel, with a false flag and a non-empty word, moves to stage 1.
         // Event 307 with a true flag at stage 1 dismisses only if the current word equals
         // specialWord.
         if (id == 306) {
            if (this.stage4 == 0 && first.getInt() == this.hostButton.getNodeId() && !second.getBoolean() && this.hostButton.getWordString().length() != 0) {
               this.stage4 = 1;
            }
         } else if (id == 307 && this.stage4 == 1 && first.getInt() == this.hostButton.getNodeId() && second.getBoolean() && this.hostButton.getCurrentWord().compareTo(this.specialWord) == 0) {
            this.dismiss();
         }

         return 0;
      }
   }

   /**
    * The panel is built and rendered before widgets 10 and 20 are looked up. Every host change
    * made here is undone in dismiss.
    */
   public final SpecialWordTutorial show(PlayScreen host) {
      this.init("tutorial special word");
      this.host = host;
      this.hostButton = host.getPanel(300, true);
      this.buildPanel();
      this.render();
      this.overlay13 = this.getRectangle(10, true);
      this.panelDimmer = this.getTextBlock(20, true);
      ClockSource.addActor(this);
      this.setDrawable(11);
      // Without these subscriptions, onEvent would not receive 306 or 307.
      this.getSession().increment(306);
      this.getSession().increment(307);
      // Host buttons 500 and 400 are selected here and unselected again in dismiss.
      host.getTextButton(500, true).setSelected(true);
      host.getTextButton(400, true).setSelected(true);
      IconBar.setPauseState(false);
      // Drawable indices 12 and 13 set in this method are all reset to 0 in dismiss.
      this.hostButton.setDrawableIndex(12);
      this.hostButton.setListening(true);
      host.getTextBlock(600, true).setDrawableIndex(12);
      this.overlay13.fadeTo(0.25F, false).delay(0.2F);
      this.panelDimmer.setEnabled(true);
      // The panel starts at zero scale and grows to full size over 0.3 after a 0.8 delay, in step
      // with the popup sound.
      this.panelDimmer.setScaleXY(0.0F, 0.0F);
      MoveAction.obtainFromNode(this.panelDimmer, 1.0F, 1.0F, 0.3F, 2).delay(0.8F);
      SoundPlayer.scheduleSound("ui_popup", 0.8F, 0, 0, false, 0, null, null);
      BoardView board = host.getFrontPanel(200, true);
      int rowCount = board.getCellCount();

      // Only the first row with an active letter is used; its unplaced tiles show at 0.7 opacity
      // until dismissal.
      for(int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
         WordRow row = board.getCell(rowIndex);
         if (row.hasActiveLetter()) {
            this.highlightedRow = row;
            this.specialWord = row.getWord();
            WordTileList tiles = row.getLetters();

            for(int tileIndex = 0; tileIndex < tiles.size(); ++tileIndex) {
               LetterTile tile = tiles.get(tileIndex);
               tile.setDrawableIndex(12);
               if (!tile.isPlaced()) {
                  tile.getTile().setOpacity(0.7F);
               }
            }
            break;
         }
      }

      this.rowHighlight = board.getSelection();
      if (this.rowHighlight != null) {
         this.rowHighlight.setDrawableIndex(13);
      }

      this.getRichTextLabel(30, true).setText3("Play the word {$ea20bc}" + this.specialWord + "{$} to\ncollect a gold coffee bean!");
      this.refreshLayout();
      return this;
   }

   @Override
   public final int onAfterRefresh() {
      this.refreshLayout();
      return 0;
   }

   public final boolean dismiss() {
      // The host widgets are restored only while the host still has a node; the fades, pause state
      // and flag change either way. The method always returns false.
      if (!this.dismissed) {
         this.panelDimmer.fadeToWith(0.25F, false, false, 0);
         this.overlay13.fadeToWith(0.25F, false, false, 0);
         if (this.host.getHostNode() != null) {
            this.hostButton.setListening(false);
            this.hostButton.setDrawableIndex(0);
            this.host.getTextBlock(600, true).setDrawableIndex(0);
            WordTileList tiles = this.highlightedRow.getLetters();

            for(int tileIndex = 0; tileIndex < tiles.size(); ++tileIndex) {
               LetterTile tile = tiles.get(tileIndex);
               tile.setDrawableIndex(0);
               tile.getTile().setOpacity(1.0F);
            }

            if (this.rowHighlight != null) {
               this.rowHighlight.setDrawableIndex(0);
            }

            this.host.getTextButton(500, true).setSelected(false);
            this.host.getTextButton(400, true).setSelected(false);
            this.hostButton.setInteractive(true);
         }

         // Undoes setPauseState(false) from show.
         IconBar.setPauseState(true);
         this.dismissed = true;
      }

      return false;
   }

   public final boolean isDismissed() {
      return this.dismissed;
   }

   public final int buildPanel() {
      Widget root = this.getRootWidget();
      Widget shade = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
      shade.setAlpha(0.6F);
      shade.setZOrder(11);
      shade.setTouchable(false);
      Widget frame = Widget.createFrame(root, 0.0F, 510.0F, 510.0F, 132.0F, 380, 20, "tutorial_panel", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      frame.setZOrder(12);
      frame.setStretch(0.5F, 0.5F);
      frame.setTouchable(false);
      Widget.createBoxedText(frame, 80.0F, 0.0F, 0.75F, 0.75F, 18, 20, "barista", "barista", "idle", "").setLeftInset(-1);
      Widget.createLabelWithImage(frame, 0.0F, 0.0F, 480.0F, 72.0F, 30, 30, "", "txt", 36.0F, 0, 0, 0, true, false);
      this.layoutAll(0.0F);
      return 0;
   }

   /**
    * Runs after show and after each refresh. Example: row y 300, row height 100 and panel height
    * 132 give 300 + 110 + 145.2 = 555.2.
    */
   public final int refreshLayout() {
      this.resetCamera(this.overlay13);
      // place the panel below the highlighted row
      this.panelDimmer.setPosY(this.highlightedRow.getPosY() + this.highlightedRow.getHeight() * 1.1F + this.panelDimmer.getHeight() * 1.1F);
      return 0;
   }

   @Override
   public final int update(float delta) {
      if (this.dismissed) {
         // Removal waits until the panel reports no touch at 0.
         if (!this.panelDimmer.hasTouchAt(0, true)) {
            this.removeSelf();
         }
      } else if (this.host.getFrontPanel(200, true).isWordFound(this.specialWord)) {
         this.dismiss();
      } else if (this.stage4 == 0 && this.host.isWordShowing()) {
         this.stage4 = 1;
      }

      return 0;
   }
}
