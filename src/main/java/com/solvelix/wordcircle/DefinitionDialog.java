/*
 * Shows a modal dictionary panel for one or more words, with one swipeable page per word, and
 * fetches the definitions over the network unless the caller passes them in. show sets the layout
 * flags, builds the widget tree, and then scrolls to the start page. update tracks the lookup
 * through states 2 (waiting), 1 (loaded) and -1 (failed), and derives the current page from the
 * scroll position. drawLayer fills each page once loading ends, calling populateDefinitions, which
 * records row counts in definitionCounts. Buttons, swipes and back presses all go through
 * changePage or dismiss, and dismiss hands the last page index to WordSubmitter.
 */
package com.solvelix.wordcircle;

class DefinitionDialog extends BaseScreen {
   /**
    * Words being defined; its size sets the page count, and each page index is also an index into
    * lookupData.
    */
   LocalizedText words;
   /**
    * Lookup results, one object per word read through the keys luw and dws; null until show
    * supplies it or the finished request fills it.
    */
   JsonArray2 lookupData;
   /**
    * Set when show gets twoWords; adds buttons 15 and 16, which switch only between pages 0 and 1.
    */
   boolean hasTwoButtons;
   /**
    * Height of the scroll area; show subtracts 15 or 60 before buildPanel reads it.
    */
   float panelHeight;
   float panelTop;
   /**
    * Set for more than one word outside two-word mode; adds arrows 190 and 191 plus one page dot
    * per word.
    */
   boolean hasBackButton;
   float titleY;
   int wordCount;
   float panelWidth;
   float closeX;
   float closeY;
   float screenWidth;
   AdEvent lookupRequest;
   /**
    * Countdown in update's delta units; set to 30 when a request starts, and reaching zero
    * dismisses the dialog.
    */
   float lookupTimeout;
   /**
    * Lookup state: 0 before any lookup, 2 while the request runs, 1 once data is ready, -1 after
    * an error or an empty result.
    */
   int state;
   /**
    * Widget 10 from buildPanel; after dismissal, update waits on its hasTouchAt before removing
    * the actor.
    */
   TextBlock dimmer;
   RectangleSprite panel;
   /**
    * Outer list with one slot per word on layer 60; its scroll position decides pageIndex in
    * update.
    */
   VirtualList pager;
   int pageIndex;
   /**
    * Once set, node events are ignored and update only waits to remove the dialog.
    */
   boolean dismissed;
   /**
    * Per page, whether populateDefinitions has already run, so each page's rows are built only
    * once.
    */
   BooleanList seenWords;
   /**
    * Per page, the number of inner rows built, which drawLayer uses to insert one slot per row id.
    */
   IntList definitionCounts;

   DefinitionDialog() {
      this.words = null;
      this.lookupData = null;
      this.hasTwoButtons = false;
      // Base layout values; show adjusts panelHeight, panelTop and titleY before buildPanel reads
      // them.
      this.panelHeight = 588.0F;
      this.panelTop = 83.0F;
      this.hasBackButton = false;
      this.titleY = 26.0F;
      this.wordCount = 0;
      this.panelWidth = 594.0F;
      this.closeX = 0.0F;
      this.closeY = 0.0F;
      this.screenWidth = 532.0F;
      this.lookupRequest = null;
      this.lookupTimeout = 0.0F;
      this.state = 0;
      this.dimmer = null;
      this.panel = null;
      this.pager = null;
      this.pageIndex = 0;
      this.dismissed = false;
      BooleanList stage = new BooleanList();
      stage.asSelf();
      this.seenWords = stage;
      IntList counts = new IntList();
      counts.clearAll();
      this.definitionCounts = counts;
   }

   @Override
   public final boolean onBackPressed() {
      // dismiss guards itself with the dismissed flag, so repeated back presses do nothing more.
      this.dismiss();
      return true;
   }

   @Override
   public final int onNodeEvent(int id, PooledValue first, PooledValue second) {
      if (this.dismissed) {
         return 0;
      } else {
         // Id 30 is the close button. Buttons 15 and 16 act only when they would change the page:
         // 15 goes back from page 1, and 16 goes forward from page 0. Arrows 190 and 191 step one
         // page, with clamping in changePage.
         if (id == 30) {
            this.dismiss();
         } else if (id == 15) {
            if (this.pageIndex == 1) {
               this.changePage(true);
            }
         } else if (id == 16) {
            if (this.pageIndex == 0) {
               this.changePage(false);
            }
         } else if (id == 190) {
            this.changePage(true);
         } else if (id == 191) {
            this.changePage(false);
         }

         return 0;
      }
   }

   /**
    * twoWords picks the two-button layout; otherwise more than one word gets arrows and dots. The
    * layout fields must be set before buildPanel runs, and widgets are looked up only after
    * render. Passing non-null data skips the network request and sets state 1 at once.
    */
   public final DefinitionDialog show(LocalizedText words, boolean twoWords, JsonArray2 data, int startPage) {
      this.init("dictionary");
      this.words = words;
      this.lookupData = data;
      // Example: two-word mode turns panelHeight 588 into 573 and titleY 26 into 41, while
      // multi-word mode gives 528 and 86.
      if (twoWords) {
         this.hasTwoButtons = true;
         this.panelHeight -= 15.0F;
         this.panelTop += 15.0F;
         this.titleY += 15.0F;
      } else if (words.getSize() > 1) {
         this.hasBackButton = true;
         this.panelHeight -= 60.0F;
         this.titleY += 60.0F;
         this.wordCount = this.words.getSize();
      }

      this.buildPanel(false, false);
      this.render();
      if (this.lookupData == null) {
         this.requestDefinitions();
      } else {
         this.state = 1;
      }

      this.dimmer = this.getTextBlock(10, true);
      this.panel = this.getRectangle(1, true);
      this.pager = this.getVirtualList(50, true);
      // The pager stays non-interactive, and the buttons stay selected, until update sees state 1
      // or -1.
      this.pager.setInteractive(false);
      this.pager.clearSlots();
      // One slot per word on layer 60, the layer drawLayer treats as a page.
      this.pager.insertSlots(60, this.words.getSize(), -1);
      this.pager.relayout(false);
      this.pager.setSnapEnabled(true);
      if (this.hasBackButton) {
         this.getTextButton(190, true).setSelected(true);
         this.getTextButton(191, true).setSelected(true);
      } else if (!this.hasTwoButtons) {
         // One word: one page and no dots; VirtualList draws no page indicator of its own to hide.
      } else {
         this.getRichTextLabel(15, true).setText3(this.words.getAt(0));
         this.getRichTextLabel(16, true).setText3(this.words.getAt(1));
         this.getTextButton(15, true).setSelected(true);
         this.getTextButton(16, true).setSelected(true);
      }

      // startPage is expected to be within 0..words.getSize() - 1.
      this.pager.scrollToItem(startPage, true, 0.0F, 0.6F);
      this.updateButtons();
      FadingSprite.obtain(this.dimmer, 0.4F, 512);
      this.panel.fadeTo(0.25F, false);
      SoundPlayer.playSound("ui_slide_in", 0, 1.0F, 0, false, false);
      // Spinner 7000 keeps turning until update fades it once loading ends.
      SpinEffect.create(this.getTextFitLabel(7000, true), 1.0F, -1);
      ClockSource.addOverlayActor(this);
      this.resetCamera(this.panel);
      return this;
   }

   @Override
   public final int onAfterRefresh() {
      this.resetCamera(this.panel);
      return 0;
   }

   public final int dismiss() {
      // The flag makes later calls no-ops, so the fades, the sound and WordSubmitter.setIndex
      // happen once; update removes the actor afterwards.
      if (!this.dismissed) {
         this.dismissed = true;
         this.dimmer.fadeToWith(0.25F, false, false, 0);
         this.dimmer.addGs(0.25F, 0);
         this.panel.fadeToWith(0.25F, false, false, 0);
         SoundPlayer.playSound("ui_slide_out", 0, 1.0F, 0, false, false);
         WordSubmitter.setIndex(this.pageIndex);
      }

      return 0;
   }

   /**
    * Builds the rows for one page inside the template of list and stores how many rows it made in
    * definitionCounts. failed builds a single error row. Otherwise each defined word gets a title
    * row, its definition rows, a source row after each run of definitions sharing a source, and a
    * closing source row with a badge. A null list builds nothing and records nothing.
    */
   public final int populateDefinitions(int page, VirtualList list, boolean failed) {
      if (list != null) {
         Widget content = list.getTemplateRef();
         // row ids of a page start at page * 1000 + 155
         int baseId = page * 1000;
         // Reset first, so a page that yields no rows reports zero.
         this.definitionCounts.set(page, 0);
         if (failed) {
            baseId += 155;
            Widget.createLabelWithImage(Widget.createEmptyNode(content, 0.0F, 0.0F, this.screenWidth, 54.0F, 0, baseId + 0), 0.0F, 0.0F, this.screenWidth, 95.0F, 10, 1, "Sorry, there was a connection problem. Please try again later.", "txt", 30.0F, 2899536, 0, 1, true, false);
            this.definitionCounts.set(page, 1);
         } else {
            JsonObject2 entry = this.lookupData.getValue(page);
            String lookupWord = entry.getString("luw", "");
            JsonArray2 definedWords = entry.getArray("dws");
            // With two or more defined words the loop starts at entry 1, so entry 0 is not drawn.
            // With exactly one defined word, entry 0 is drawn under the lookup word luw as its
            // title.
            int wordIndex = definedWords.size() > 1 ? 1 : 0;

            // rowCount is declared once for the whole page, so row ids continue across defined
            // words instead of restarting at zero.
            for(int rowCount = 0; wordIndex < definedWords.size(); ++wordIndex) {
               JsonObject2 definedWord = definedWords.getValue(wordIndex);
               String word = definedWord.getString("dw", "");
               String title;
               if (wordIndex == 0) {
                  title = lookupWord;
               } else {
                  title = word;
               }

               JsonArray2 definitions = definedWord.getArray("ds");
               // When ndm is true, the definition loop is skipped and the notice rows below
               // replace the source and badge.
               boolean noDefinition = definedWord.getBoolean("ndm", false);
               int rowBase = baseId + 155;
               Widget.createLabelWithImage(Widget.createEmptyNode(content, 0.0F, 0.0F, this.screenWidth, 80.0F, 10, rowBase + rowCount), 0.0F, 10.0F, this.screenWidth, 80.0F, 30, 1, title.toLowerCase(), "txt", 42.0F, 16777215, 0, 1, true, false);
               ++rowCount;
               String source = "";
               int index = 0;

               // definitions are stored as pairs of text and source
               while (index + 1 < definitions.size() && !noDefinition) {
                  int nextSource;
                  do {
                     String text = definitions.getString(index, "");
                     // A throwaway label measures the wrapped height at the row width; the row is
                     // 10% taller plus 8, so a measured 100 gives 110 + 8 = 118.
                     RichTextLabel measure = RichTextLabel.createLabel(null, 0, 0.0F, 0.0F, this.screenWidth, 0.0F, text, "txt", 28.0F, 0, 0, 1, true, false, null);
                     measure.setEnabled(false);
                     int textHeight = (int)(measure.getHeight() * 1.1F);
                     measure.release();
                     Widget row = Widget.createEmptyNode(content, 0.0F, 0.0F, this.screenWidth, textHeight + 8, 10, rowBase + rowCount);
                     if (noDefinition) {
                        RichTextLabel notice = RichTextLabel.createLabel(null, 0, 0.0F, 0.0F, 562.0F, 0.0F, "Our in-game service does not have this definition.  Tap LOOKUP below to look it up in the official Merriam Webster’s Scrabble dictionary.", "txt", 28.0F, 16777215, 0, 1, true, false, null);
                        notice.setEnabled(false);
                        int noticeHeight = (int)notice.getHeight();
                        notice.release();
                        Widget.createLabelWithImage(row, 0.0F, 0.0F, this.screenWidth, noticeHeight, 30, 1, "Our in-game service does not have this definition.  Tap LOOKUP below to look it up in the official Merriam Webster’s Scrabble dictionary.", "txt", 28.0F, 16777215, 0, 1, true, false);
                     } else {
                        Widget.createLabelWithImage(row, 0.0F, 0.0F, this.screenWidth, textHeight, 30, 2, text, "txt", 28.0F, 16777215, 0, 1, true, false);
                     }

                     ++rowCount;
                     source = definitions.getString(index + 1, "");
                     index += 2;
                     nextSource = index + 1;
                  } while(nextSource < definitions.size() && source.compareTo(definitions.getString(nextSource, "")) == 0);

                  // The source is written here only when another pair follows; the final source is
                  // written after the loop, together with the badge.
                  if (index + 1 < definitions.size()) {
                     Widget.createLabelWithImage(Widget.createEmptyNode(content, 0.0F, 0.0F, this.screenWidth, 64.0F, 0, rowBase + rowCount), 0.0F, 0.0F, this.screenWidth, 64.0F, 30, 1, source, "txt", 22.0F, 13882323, 0, 1, true, false);
                     ++rowCount;
                  }
               }

               if (noDefinition) {
                  Widget.createLabelWithImage(Widget.createEmptyNode(content, 0.0F, 0.0F, this.screenWidth, 112.0F, 0, rowBase + rowCount), 0.0F, 0.0F, this.screenWidth, 112.0F, 30, 1, "Our in-game service does not have this definition.  Tap LOOKUP below to look it up in the official Merriam Webster’s Scrabble dictionary.", "txt", 28.0F, 13882323, 0, 1, true, false);
                  ++rowCount;
                  Widget.createLabelWithImage(Widget.createEmptyNode(content, 0.0F, 0.0F, this.screenWidth, 50.0F, 0, rowBase + rowCount), 0.0F, 0.0F, this.screenWidth, 50.0F, 30, 1, "* LOOKUP will leave Words Mocha", "txt", 22.0F, 13882323, 0, 1, true, false);
               } else {
                  Widget.createLabelWithImage(Widget.createEmptyNode(content, 0.0F, 0.0F, this.screenWidth, 64.0F, 0, rowBase + rowCount), 0.0F, 0.0F, this.screenWidth, 64.0F, 30, 1, source, "txt", 22.0F, 13882323, 0, 1, true, false);
                  ++rowCount;
                  Widget.createSpriteButton(Widget.createEmptyNode(content, 0.0F, 0.0F, this.screenWidth, 48.0F, 10, rowBase + rowCount), 0.0F, 0.0F, 217.0F, 26.0F, 102, 160, "wordnik_badge_a1.png", "", false, 0.0F, false);
               }

               ++rowCount;
               // Stored after each defined word, so the value ends as the page's total row count,
               // matching the ids drawLayer inserts.
               this.definitionCounts.set(page, rowCount);
            }
         }

         this.getRootWidget().resize(ClockSource.getViewWidth(), ClockSource.getViewHeight(), false);
      }

      return 0;
   }

   /**
    * Builds the whole widget tree from the layout fields, so show must set them first. Ids looked
    * up elsewhere: 1 shade, 10 frame, 30 close, 50 pager, 60 page template, 150 inner row list, 15
    * and 16 word buttons, 20 title, 190 and 191 arrows, dots from 192, and 7000 spinner.
    */
   public final int buildPanel(boolean animated, boolean immediate) {
      Widget root = this.getRootWidget();
      Widget shade = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
      shade.setAlpha(0.6F);
      shade.setTouchable(false);
      Widget frame = Widget.createFrame(root, 0.0F, 0.0F, this.panelWidth, 700.0F, 126, 10, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      frame.setTouchable(false);
      frame.setStretch(0.5F, 0.5F);
      Widget.createSpriteButton(frame, this.closeX, this.closeY, 60.0F, 60.0F, 1042, 30, "whitex", "click", false, 0.5F, false);
      Widget background = Widget.createFrame(frame, 0.0F, this.titleY, this.screenWidth + 30.0F, this.panelHeight, 28, 40, "rounded_rect", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      background.setColor(0);
      background.setAlpha(0.4F);
      Widget scroller = Widget.createToggle(frame, 0.0F, this.titleY, this.screenWidth + 30.0F, this.panelHeight, 1948, 50, true);
      scroller = Widget.createEmptyNode(scroller, 0.0F, 0.0F, this.screenWidth + 30.0F, this.panelHeight, 30, 60);
      Widget.createToggle(scroller, 0.0F, 0.0F, this.screenWidth, this.panelHeight, 30, 150, false);
      if (this.hasTwoButtons) {
         Widget firstButton = Widget.createSpriteButton(frame, -130.0F, 20.0F, 250.0F, 70.0F, 26, 15, "button_blue2", "click", false, 0.0F, true);
         Widget.createLabelWithImage(firstButton, 0.0F, 0.0F, 250.0F, 70.0F, 0, 15, "word1", "hdr", 28.0F, 16777215, 0, 0, false, false);
         Widget secondButton = Widget.createSpriteButton(frame, 130.0F, 20.0F, 250.0F, 70.0F, 26, 16, "button_blue", "click", false, 0.0F, true);
         Widget.createLabelWithImage(secondButton, 0.0F, 0.0F, 250.0F, 70.0F, 0, 16, "word2", "hdr", 28.0F, 16777215, 0, 0, false, false);
      } else {
         // In this mode label 20 later shows the current page's word through updateButtons.
         Widget.createLabelWithImage(frame, 0.0F, 20.0F, 500.0F, 56.0F, 26, 20, this.words.localize(""), "hdr", 56.0F, 16777215, 0, 0, false, false);
      }

      if (this.hasBackButton) {
         Widget.createSpriteButton(frame, 10.0F, 10.0F, 72.0F, 72.0F, 108, 190, "button_back", "", false, 0.0F, false);
         Widget forwardButton = Widget.createSpriteButton(frame, 10.0F, 10.0F, 72.0F, 72.0F, 116, 191, "", "", false, 0.0F, false);
         Widget forwardIcon = Widget.createScaledImage(forwardButton, 0.0F, 0.0F, 72.0F, 72.0F, 30, 191, "button_back", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         forwardIcon.setStretch(0.5F, 0.5F);
         forwardIcon.setWrapFlags(true, false);
         float spacing = 25.0F;
         int dotCount = this.wordCount;
         float width = this.screenWidth;
         // Dots sit 25 apart unless the row would exceed the width less 130. For example, 20 words
         // give 500 > 402, so the spacing becomes 402 / 20 = 20.1.
         if (dotCount * 25.0F > width - 130.0F) {
            spacing = (width - 130.0F) / dotCount;
         }

         // page dots are centred around x = 0
         int offset;
         // Example: 3 dots give offset 25 and x = -25, 0, 25. With 4 dots, the offset is 37 and
         // integer truncation gives x = -37, -12, 13, 38.
         if (dotCount % 2 != 0) {
            dotCount--;
            offset = (int)(dotCount / 2 * spacing);
         } else {
            offset = (int)(spacing / 2.0F + (dotCount / 2 - 1) * spacing);
         }

         for(int dot = 0; dot < this.wordCount; ++dot) {
            float dotSize = spacing * 0.7F;
            // Dot ids start at 192, so updateButtons addresses the dot for page p as 192 + p.
            Widget.createImage(frame, -offset, 40.0F, dotSize, dotSize, 28, dot + 192, 16777215);
            offset = (int)(offset - spacing);
         }
      }

      Widget.createScaledImage(frame, 0.0F, 0.0F, 32.0F, 32.0F, 126, 7000, "spinner", 16777215, 0.5F, 0.5F, 1.0F, 1.0F);
      this.layoutAll(0.0F);
      return 0;
   }

   /**
    * Clamps to 0..words.getSize() - 1 in both directions, then scrolls and refreshes the buttons.
    */
   public final int changePage(boolean backwards) {
      if (backwards) {
         if (this.pageIndex <= 0) {
            this.pageIndex = 0;
         } else {
            this.pageIndex--;
         }
      } else if (this.pageIndex < this.words.getSize() - 1) {
         this.pageIndex++;
      } else {
         this.pageIndex = this.words.getSize() - 1;
      }

      this.pager.scrollToItem(this.pageIndex, true, 0.0F, 0.6F);
      this.updateButtons();
      return 0;
   }

   /**
    * Brings every page indicator in line with pageIndex: the word-button sprites, arrow
    * visibility, dot alphas and the title label.
    */
   public final int updateButtons() {
      if (this.hasTwoButtons) {
         if (this.pageIndex == 0) {
            // The current page's button gets button_blue2 and the other gets button_blue, matching
            // the images first set in buildPanel.
            this.getTextButton(15, true).setText6("button_blue2.png");
            this.getTextButton(16, true).setText6("button_blue.png");
         } else if (this.pageIndex == 1) {
            this.getTextButton(15, true).setText6("button_blue.png");
            this.getTextButton(16, true).setText6("button_blue2.png");
         }
      }

      if (this.hasBackButton) {
         if (this.pageIndex == 0) {
            // getFontId works as a shown or hidden marker here, -1 after fading out and 1 after
            // fading in, so a fade starts only when that state changes.
            if (this.getTextButton(190, true).getFontId() != -1) {
               this.getTextButton(190, true).fadeToWith(0.08F, false, false, 0);
               this.getTextButton(190, true).setFontId(-1);
            }

            if (this.getTextButton(191, true).getFontId() != 1) {
               this.getTextButton(191, true).fadeTo(0.08F, false);
               this.getTextButton(191, true).setFontId(1);
            }
         } else if (this.pageIndex == this.words.getSize() - 1) {
            if (this.getTextButton(190, true).getFontId() != 1) {
               this.getTextButton(190, true).fadeTo(0.08F, false);
               this.getTextButton(190, true).setFontId(1);
            }

            if (this.getTextButton(191, true).getFontId() != -1) {
               this.getTextButton(191, true).fadeToWith(0.08F, false, false, 0);
               this.getTextButton(191, true).setFontId(-1);
            }
         } else {
            if (this.getTextButton(190, true).getFontId() != 1) {
               this.getTextButton(190, true).fadeTo(0.08F, false);
               this.getTextButton(190, true).setFontId(1);
            }

            if (this.getTextButton(191, true).getFontId() != 1) {
               this.getTextButton(191, true).fadeTo(0.08F, false);
               this.getTextButton(191, true).setFontId(1);
            }
         }

         // All dots drop to half alpha, then the current page's dot is made opaque.
         for(int dot = 0; dot < this.words.getSize(); ++dot) {
            this.getRectSprite(dot + 192, true).setAlpha(0.5F);
         }

         this.getRectSprite(this.pageIndex + 192, true).setAlpha(1.0F);
      }

      // Label 20 exists only outside two-word mode.
      if (this.getRichTextLabel(20, true) != null) {
         this.getRichTextLabel(20, true).setText3(this.words.getAt(this.pageIndex));
      }

      return 0;
   }

   /**
    * Joins the words in lower case with commas, so Cat and Dog give cat,dog. It then starts the
    * request and enters state 2 with a countdown of 30.
    */
   public final int requestDefinitions() {
      StringIterator iterator = this.words.copy();
      String joined = "";

      while(iterator.hasNext()) {
         String word = iterator.next();
         if (joined.compareTo("") == 0) {
            joined = word.toLowerCase();
         } else {
            joined = joined + "," + word.toLowerCase();
         }
      }

      this.lookupRequest = GameManager.createAdEvent(1, RequestFactory.host("https://wordgame.example/") + "defn?ws=" + joined + "&a_v=WC.H.1116", 1, false);
      this.lookupRequest.start();
      this.lookupTimeout = 30.0F;
      this.state = 2;
      return 0;
   }

   @Override
   public final int update(float delta) {
      // After dismissal nothing else runs; the actor is removed once widget 10 reports no touch at
      // 0.
      if (this.dismissed) {
         if (!this.dimmer.hasTouchAt(0, true)) {
            ClockSource.removeActorAndRaise(this, true);
         }
      } else {
         // Rounds the scroll fraction to the nearest page. With 3 words, 0.6 gives 0.6 * 2 + 0.5 =
         // 1.7, which is page 1, and clamping keeps the result in range.
         int page = MathUtils.clamp((int)(this.pager.getScrollPosition() * (this.words.getSize() - 1) + 0.5F), 0, this.words.getSize() - 1);
         if (page != this.pageIndex) {
            this.pageIndex = page;
            this.updateButtons();
         }

         if (this.state == 2) {
            // The result is taken only when the request is done and widget 10 reports no touch. An
            // error code and an empty array both lead to state -1.
            if (this.lookupRequest.isDone() && !this.dimmer.hasTouchAt(0, true)) {
               this.lookupData = this.lookupRequest.getResult();
               if (this.lookupRequest.getErrorCode() == 0 && this.lookupData.size() > 0) {
                  this.state = 1;
                  // Only a successful, non-empty result reaches WordSubmitter.
                  WordSubmitter.setTarget(this.lookupData);
               } else {
                  this.state = -1;
               }
            } else if (this.lookupTimeout > 0.0F) {
               this.lookupTimeout -= delta;
               if (this.lookupTimeout <= 0.0F) {
                  this.lookupTimeout = 0.0F;
                  this.dismiss();
               }
            }
         } else if ((this.state == 1 || this.state == -1) && !this.pager.isInteractive()) {
            this.pager.setInteractive(true);
            if (this.hasBackButton) {
               this.getTextButton(190, true).setSelected(false);
               this.getTextButton(191, true).setSelected(false);
            } else if (this.hasTwoButtons) {
               this.getTextButton(15, true).setSelected(false);
               this.getTextButton(16, true).setSelected(false);
            }

            this.getTextFitLabel(7000, true).fadeToWith(0.12F, false, false, 0);
         }
      }

      return 0;
   }

   @Override
   public final int drawLayer(SlotSprite slot, int page, int layer, boolean flag) {
      // Pages are drawn only once loading has finished, and only for layer 60, the page layer
      // inserted by show. seenWords ensures each page's rows are built once, even when its slot is
      // drawn again.
      if ((this.state == 1 || this.state == -1) && layer == 60) {
         VirtualList list = slot.getVirtualList(150, true);
         if (list != null) {
            if (!this.seenWords.get(page)) {
               this.seenWords.set(page, true);
               if (this.state == 1) {
                  this.populateDefinitions(page, list, false);
               } else if (this.state == -1) {
                  this.populateDefinitions(page, list, true);
               }
            }

            // Slot state 1 marks a slot whose inner list already holds this page's rows. Any other
            // state rebuilds the list, with one slot per row id from page * 1000 + 155 up to the
            // stored count.
            if (slot.getState() != 1) {
               slot.setState(1);
               list.clearSlots();

               for(int row = 0; row <= this.definitionCounts.get(page) - 1; ++row) {
                  list.insertSlots(page * 1000 + 155 + row, 1, -1);
               }

               list.relayout(false);
               this.resetCamera(this.panel);
            }
         }
      }

      return 0;
   }
}
