/*
 * Shows a paged dialog with one page per LevelConfig held in passports. showDialog builds the
 * widget tree, fills passports, creates one list slot per page and scrolls to the current level's
 * page before animating in. The virtual list calls drawLayer to fill each page slot. Each frame,
 * update derives the page from the scroll position to refresh the title and pagination dots, and
 * re-enables the list after a button-driven scroll. onNodeEvent handles the close, page-arrow and
 * overlay-toggle buttons. startClose animates out, and update removes the dialog once
 * actionGroup.hasTouchAt(0, true) returns false.
 */
package com.solvelix.wordcircle;

class PassportReviewDialog extends BaseScreen {

   /**
    * Node 10, which slides in from the top when opened and out when closed.
    */
   SceneNode3 actionGroup = null;
   /**
    * Rectangle node with id 1. It fades in on open and out on close, and is passed to resetCamera.
    */
   RectangleSprite slideTween = null;
   VirtualList pageList = null;
   /**
    * Holds the page entries, where a page index is the index into this pool.
    */
   CjPool passports;
   /**
    * The player's current level, or null. When set, only the last page shows partial progress and
    * coin rewards.
    */
   Level currentStamp = null;
   /**
    * A per-page flag toggled by button 315. drawLayer uses it to show or hide the description
    * overlay.
    */
   ReusableStep checkedStates;
   /**
    * Set once by startClose and never cleared here.
    */
   boolean closing;
   /**
    * The page whose pagination dot is currently enlarged.
    */
   int currentIndex;
   /**
    * Seconds left before the page list accepts input again.
    */
   float autoHideTimer;

   PassportReviewDialog() {
      CjPool pool = new CjPool();
      pool.self();
      this.passports = pool;
      ReusableStep states = new ReusableStep();
      states.init();
      this.checkedStates = states;
      this.closing = false;
      this.currentIndex = 0;
      this.autoHideTimer = 0.0F;
   }

   @Override
   public final int drawLayer(SlotSprite slot, int index, int itemType, boolean skip) {
      // When skip is true the slot is left untouched.
      if(!skip) {
         LevelConfig config = this.passports.get(index);
         slot.getTextFitLabel(310, true).setText2("passport_photo_" + config.recipeImage);
         // Only the last page shows partial fill, and only when there is a current level. For
         // example, a level index of 4 gives 0.4. Every other page is full and enables the
         // complete stamp node 370.
         if(this.currentStamp != null && index == this.passports.size() - 1) {
            slot.getPieTimer(330, true).setProgress(this.currentStamp.index * 0.1F);
            slot.getTextFitLabel(360, true).setText2("passport_stamp_" + config.stampImage + "_01");
         } else {
            slot.getPieTimer(330, true).setProgress(1.0F);
            slot.getTextFitLabel(370, true).setEnabled(true);
         }

         // Buttons 315, 390 and 380 receive page indexes through setFontId. onNodeEvent treats the
         // value of events with those ids as a page index.
         slot.getTextButton(315, true).setFontId(index);
         SceneNode3 overlay = slot.getTextFitLabel(315, true);
         // Tag 1 marks an overlay that is already set up. The first draw sets visibility instantly
         // and fills the text. Later draws fade 0.25 s toward the page's checked state.
         if(overlay.getTagValue() == 1) {
            if(this.checkedStates.get(index)) {
               overlay.fadeTo(0.25F, false);
            } else {
               overlay.fadeToWith(0.25F, false, false, 0);
            }
         } else {
            overlay.setTag(1);
            overlay.setEnabled(this.checkedStates.get(index));
            slot.getRichTextLabel(315, true).setText3(config.recipeText);
         }

         SceneNode3 backButton = slot.getTextButton(390, true);
         // Back points to the previous page and is hidden on page 0. Forward is hidden on the last
         // page.
         if(index > 0) {
            backButton.setFontId(index - 1);
         } else {
            backButton.setEnabled(false);
         }

         if(index < this.passports.size() - 1) {
            slot.getTextButton(380, true).setFontId(index + 1);
         } else {
            slot.getTextButton(380, true).setEnabled(false);
         }

         // Stamps fill one row, or two rows when there are more than five.
         int cellCount = config.setCount();
         int rowBreak = 99;
         SceneNode3 grid = slot.findNode(200, true);
         float column;
         float row;
         // With 8 cells: half is 4, rowBreak is 3 and column starts at 2.0. Cells 0 to 3 sit at x
         // 2, 1, 0, -1 in row 1.0, then row 0.0 restarts at x 2.0. With 3 cells the x values are
         // 1.5, 0.5, -0.5 in row 0.5, and rowBreak 99 is never reached. With 7 cells the first row
         // holds 3 cells and the second holds 4.
         if(cellCount > 5) {
            int half = cellCount / 2;
            column = (float)half * 0.5F;
            rowBreak = half - 1;
            row = 1.0F;
         } else {
            column = (float)cellCount * 0.5F;
            row = 0.5F;
         }

         // A current level set index of 3 gives firstOpen 2, so cells 2 onward show coins. With no
         // current level this is 0.
         int firstOpen = this.currentStamp != null ? this.currentStamp.levelSet.index - 1 : 0;

         for(int i = 0; i < cellCount; ++i) {
            SceneNode3 cell = grid.findNode(i + 210, true);
            cell.setEnabled(true);
            cell.getTextFitLabel(250, true).setText2("passport_stamp_" + config.stampImage + "_01");
            cell.getTextFitLabel(250, true).setTintColor(config.stampColor);
            cell.getTextFitLabel(220, true).setText2("passport_stamp_bg");
            cell.setAnchor(column, row);
            column -= 1.0F;
            if(i == rowBreak) {
               row -= 1.0F;
               column = (float)(cellCount / 2) * 0.5F;
            }

            // Cells of the current passport from the current level on show their coin reward.
            if(this.currentStamp != null && this.currentStamp.levelSet.parent == config && i >= firstOpen) {
               // The last cell adds PlayerProfile.getInt(26) to the per-cell coins. (char)162 is the
               // cent sign.
               int coins = PlayerProfile.getInt(18);
               if(i == cellCount - 1) {
                  coins += PlayerProfile.getInt(26);
               }

               // If the per-cell value is 10 and the bonus is 50, the last cell shows 60 followed
               // by the cent sign.
               cell.getRichTextLabel(230, true).setText3(String.valueOf(coins) + (char)162);
               cell.getTextFitLabel(220, true).setAlpha(0.4F);
            } else {
               cell.getRichTextLabel(230, true).setEnabled(false);
               cell.getTextFitLabel(250, true).setEnabled(true);
               cell.getTextFitLabel(220, true).setAlpha(1.0F);
            }
         }
      }

      return 0;
   }

   public final int buildPassportList() {
      this.currentStamp = PlayerProfile.getPuzzleData().getCurrentLevel();
      int groupCount = LevelManager.getGroupCount();

      // Walks the groups in order and adds each one that is not fully complete. The loop stops
      // after reaching the group that holds the current level, and that group is added first if it
      // is incomplete. With no current level, every group is checked.
      for(int i = 0; i < groupCount; ++i) {
         LevelConfig config = LevelManager.getGroup(i);
         if(!config.allSetsComplete()) {
            this.passports.add(config);
         }

         if(this.currentStamp != null && config == this.currentStamp.levelSet.parent) {
            break;
         }
      }

      int count = this.passports.size();
      this.checkedStates.set(count, false);
      // Centers the dots. With 3 pages the anchors are 1.5, 0.5 and -0.5, and the last dot starts
      // enlarged to 1.6. buildLayout creates dot nodes 501 to 540 only.
      float dotX = (float)count * 0.5F;

      for(int i = 0; i < count; ++i) {
         SceneNode3 dot = this.findNode(i + 501, true);
         dot.setEnabled(true);
         dot.setAnchorX(dotX);
         --dotX;
         if(i == count - 1) {
            dot.getTextFitLabel(500, true).setScaleXY(1.6F, 1.6F);
         }
      }

      return 0;
   }

   @Override
   public final boolean onBackPressed() {
      // Returns true in every case, so the back press is always consumed, and a second press while
      // closing does nothing more.
      if(!this.closing) {
         this.startClose();
      }

      return true;
   }

   @Override
   public final int onNodeEvent(int id, PooledValue source, PooledValue value) {
      // Ids 600 and 1 close the dialog.
      if(id != 600 && id != 1) {
         if(id == 380 || id == 390) {
            // Scrolls to the target page over 0.25 s and blocks list input for the same 0.25 s.
            // update re-enables input when autoHideTimer runs out.
            this.pageList.scrollToItem(value.getInt(), false, 0.0F, 0.25F);
            this.pageList.setInteractive(false);
            this.autoHideTimer = 0.25F;
         } else if(id == 315) {
            int page = value.getInt();
            // Flips the page's flag, and resetVisibility lets drawLayer fade the overlay to match.
            this.checkedStates.set(page, !this.checkedStates.get(page));
            this.pageList.resetVisibility();
         }
      } else {
         this.startClose();
      }

      return 0;
   }

   public final PassportReviewDialog showDialog() {
      // Layout and render must run before the findNode lookups below. buildPassportList must run
      // before setupPageList, because the slot count is passports.size().
      super.init("progress review dialog");
      this.buildLayout();
      this.render();
      this.actionGroup = this.findNode(10, true);
      this.slideTween = this.getRectangle(1, true);
      this.pageList = this.getVirtualList(100, true);
      this.resetCamera(this.slideTween);
      this.buildPassportList();
      this.setupPageList();
      this.pageList.setSnapEnabled(true);
      Level current = LevelSelectAction.getCurrentLevel();
      int lastPage = this.passports.size() - 1;
      // Scrolls to the first page whose config is the parent of the selected level's set, and does
      // not scroll at all if none matches. With no selected level, it scrolls to the last page.
      if(current != null) {
         int page = 0;

         while(true) {
            if(page >= this.passports.size()) {
               break;
            }

            if(current.levelSet.parent == this.passports.get(page)) {
               this.pageList.scrollToItem(page, true, 0.0F, 0.6F);
               break;
            }

            ++page;
         }
      } else {
         this.pageList.scrollToItem(lastPage, true, 0.0F, 0.6F);
      }

      ClockSource.addOverlayActor(this);
      SoundPlayer.playSound("ui_slide_in", 0, 1.0F, 0, false, false);
      this.actionGroup.enterFromTop(0.3F, 1048578);
      this.slideTween.fadeTo(0.25F, false);
      return this;
   }

   @Override
   public final int update(float delta) {
      if(this.closing) {
         if(!this.actionGroup.hasTouchAt(0, true)) {
            ClockSource.removeActorAndRaise(this, true);
         }
      } else {
         // Rounds the scroll fraction to a page. With 5 pages at position 0.6: 0.6 × 4 + 0.5 =
         // 2.9, which gives page 2.
         int page = (int)(this.pageList.getScrollPosition() * (float)(this.passports.size() - 1) + 0.5F);
         LevelConfig config = this.passports.get(page);
         String title = "";
         if(config != null) {
            title = config.displayName.toUpperCase();
         }

         // The title label is updated, animated and paired with a click sound only when the page
         // title actually changes.
         if(title.compareTo(this.getRichTextLabel(80, true).getText2()) != 0) {
            this.getRichTextLabel(80, true).setText3(title);
            this.getRichTextLabel(80, true).addRectShape(0.25F, 1.25F, 0);
            SoundPlayer.playSound("click", 0, 1.0F, 0, false, false);
         }

         if(page != this.currentIndex) {
            this.currentIndex = page;
            this.refreshStampCells();
         }

         if(this.autoHideTimer > 0.0F) {
            this.autoHideTimer -= delta;
            if(this.autoHideTimer <= 0.0F) {
               this.pageList.setInteractive(true);
            }
         }
      }

      return 0;
   }

   @Override
   public final int onAfterRefresh() {
      this.resetCamera(this.slideTween);
      return 0;
   }

   /**
    * The guard makes repeated calls harmless, so the exit animation starts only once.
    */
   public final int startClose() {
      if(!this.closing) {
         this.slideTween.fadeToWith(0.25F, false, false, 0);
         this.actionGroup.exitToTop(0.25F, 1048576);
         this.closing = true;
      }

      return 0;
   }

   /**
    * Builds a fixed 640x960 widget tree whose ids are looked up by showDialog and drawLayer. It
    * creates 40 pagination spacers (501 to 540) and 10 stamp cells (210 to 219), both attached
    * under their first instance with setParent. Three widgets share id 315 and are reached through
    * differently typed getters.
    */
   public final int buildLayout() {
      Widget root = this.getRootWidget();
      Widget dim = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 1, 0);
      dim.setAlternateAlpha(0.3F);
      dim.setTouchable(false);
      Widget.createSpriteButton(root, 0.0F, 0.0F, 600.0F, 900.0F, 30, 1, "", "", false, 0.0F, false);
      Widget container = Widget.createSpacer(root, 0.0F, 0.0F, 640.0F, 930.0F, 122, 10);
      container.setTouchable(false);
      container.setStretch(0.5F, 0.5F);
      Widget.createSpriteButton(container, 0.0F, 0.0F, 643.0F, 930.0F, 26, 10, "", "", false, 0.0F, false);
      Widget panel = Widget.createFrame(container, 0.0F, 0.0F, 640.0F, 930.0F, 26, 20, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      Widget.createScaledImage(panel, 0.0F, 0.0F, 640.0F, 160.0F, 10, 50, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F).setHidden(true);
      Widget bottomFlourish = Widget.createScaledImage(panel, 0.0F, 4.0F, 640.0F, 160.0F, 276, 55, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      bottomFlourish.setWrapFlags(true, true);
      bottomFlourish.setHidden(true);
      Widget.createSpriteButton(container, 0.0F, -5.0F, 90.0F, 90.0F, 18, 600, "whitex", "click", false, 0.1F, false).setStretch(0.5F, 0.5F);
      Widget.createLabelWithImage(panel, 0.0F, 0.0F, 400.0F, 70.0F, 26, 80, "", "hdr", 40.0F, 16777215, 0, 0, true, false).setStretch(0.5F, 0.5F);
      Widget firstDot = Widget.createSpacer(panel, 0.0F, 20.0F, 25.0F, 21.0F, 28, 501);
      firstDot.setStretch(0.5F, 0.5F);
      Widget.createScaledImage(firstDot, 0.0F, 0.0F, 15.0F, 15.0F, 30, 500, "pagination_dot", -1, 0.0F, 0.0F, 1.0F, 1.0F).setStretch(0.5F, 0.5F);

      for(int i = 1; i < 40; ++i) {
         Widget dot = Widget.createSpacer(panel, 0.0F, 20.0F, 25.0F, 21.0F, 28, i + 501);
         dot.setTouchable(false);
         dot.setParent(firstDot, true);
         dot.setStretch(0.5F, 0.5F);
      }

      Widget page = Widget.createEmptyNode(Widget.createToggle(container, 0.0F, 50.0F, 628.0F, 818.0F, 26, 100, true), 0.0F, 0.0F, 628.0F, 818.0F, 0, 110);
      Widget badge = Widget.createSpacer(page, 0.0F, 20.0F, 580.0F, 580.0F, 26, 300);
      badge.setStretch(0.5F, 0.5F);
      Widget.createScaledImage(badge, 0.0F, 0.0F, 580.0F, 580.0F, 6174, 320, "win_badge", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      Widget.createTintedText(badge, -1.0F, -4.0F, 580.0F, 580.0F, 26, 330, "win_badge_progress_fill", 3, -1, false);
      Widget.createScaledImage(badge, 0.0F, 0.0F, 580.0F, 580.0F, 26, 340, "win_badge_progress_tics", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      Widget.createScaledImage(badge, 0.0F, 0.0F, 580.0F, 580.0F, 26, 310, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      Widget.createSpriteButton(badge, 0.0F, 0.0F, 400.0F, 400.0F, 30, 315, "", "", false, 0.0F, false);
      Widget.createLabelWithImage(Widget.createScaledImage(badge, 0.0F, 0.0F, 580.0F, 580.0F, 30, 315, "passport_photo_description_overlay", -1, 0.0F, 0.0F, 1.0F, 1.0F), 0.0F, 0.0F, 400.0F, 200.0F, 30, 315, "", "txt", 30.0F, 16777215, 0, 0, true, false);
      Widget incompleteStamp = Widget.createScaledImage(badge, 0.0F, -30.0F, 256.0F, 128.0F, 28, 350, "passport_stamp_incomplete", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      incompleteStamp.setStretch(0.5F, 0.5F);
      Widget.createScaledImage(incompleteStamp, 0.0F, -3.0F, 107.0F, 107.0F, 30, 360, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).setStretch(0.5F, 0.5F);
      Widget completeStamp = Widget.createScaledImage(badge, 0.0F, -30.0F, 256.0F, 128.0F, 28, 370, "passport_stamp_complete", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      completeStamp.setStretch(0.5F, 0.5F);
      completeStamp.setTouchable(false);
      Widget.createSpriteButton(page, 20.0F, 200.0F, 90.0F, 90.0F, 20, 380, "button_forward", "", false, 0.5F, false).setStretch(0.5F, 0.5F);
      Widget.createSpriteButton(page, 20.0F, 200.0F, 90.0F, 90.0F, 12, 390, "button_back", "", false, 0.5F, false).setStretch(0.5F, 0.5F);
      Widget.createScaledImage(page, 0.0F, 180.0F, 550.0F, 4.0F, 28, 40, "dialog_panel_divider", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      Widget stampGrid = Widget.createSpacer(page, 0.0F, -10.0F, 500.0F, 180.0F, 124, 200);
      Widget firstCell = Widget.createSpacer(stampGrid, 0.0F, 0.0F, 100.0F, 88.0F, 30, 210);
      firstCell.setStretch(0.5F, 0.5F);
      Widget.createScaledImage(firstCell, 0.0F, 0.0F, 86.0F, 86.0F, 30, 220, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      Widget.createLabelWithImage(firstCell, 3.0F, 0.0F, 86.0F, 86.0F, 30, 230, "", "txt", 25.0F, 0, 0, 0, true, false);
      Widget cellStamp = Widget.createScaledImage(firstCell, 0.0F, 0.0F, 86.0F, 86.0F, 30, 250, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      cellStamp.setStretch(0.5F, 0.5F);
      cellStamp.setTouchable(false);

      for(int i = 1; i <= 9; ++i) {
         Widget cell = Widget.createSpacer(stampGrid, 0.0F, 0.0F, 100.0F, 88.0F, 30, i + 210);
         cell.setStretch(0.5F, 0.5F);
         cell.setParent(firstCell, true);
         cell.setTouchable(false);
      }

      this.layoutAll(0.0F);
      return 0;
   }

   /**
    * Despite its name, this animates the pagination dots over 0.2 s: the current page goes to
    * scale 1.6 and every other page to 1.0.
    */
   public final int refreshStampCells() {
      for(int i = 0; i < this.passports.size(); ++i) {
         TextFitLabel dot = this.findNode(i + 501, true).getTextFitLabel(500, true);
         float scale;
         if(this.currentIndex == i) {
            scale = 1.6F;
         } else {
            scale = 1.0F;
         }

         MoveAction.obtainFromNode(dot, scale, scale, 0.2F, 2);
      }

      return 0;
   }

   public final int setupPageList() {
      this.pageList.clearSlots();
      // Inserts one slot built from template node 110 for each passport.
      this.pageList.insertSlots(110, this.passports.size(), -1);
      this.pageList.relayout(false);
      return 0;
   }
}
