/*
 * Modal editor for a Level: shows its letters and the dictionary words they form, lets the user
 * toggle which words belong to the level and which are bonus, and reloads or regenerates letters.
 * init builds the widget tree, links the slider to the word list and registers as an overlay
 * actor. onNodeEvent dispatches widget ids and marks edits dirty, while drawLayer fills each
 * visible list row from wordItems. close fades out and, when dirty, hands save data to onSave and
 * calls launch; update removes the actor once closed.
 */
package com.solvelix.wordcircle;

class LevelEditDialog extends BaseScreen
{
    RectangleSprite backdrop = null;
    TextBlock contentBox = null;
    Level model = null;
    /**
     * Set by edits or by pruning on load; close saves only when it is true.
     */
    boolean dirty = false;
    /**
     * Dictionary tokens for the current letters, one list row each; emptied when the letters are
     * empty.
     */
    WordToken[] wordItems = new WordToken[0];
    Owner onSave = null;
    /**
     * Once true, events are ignored and update waits to remove the actor.
     */
    boolean closed = false;

    /**
     * Back closes the dialog and consumes the event.
     */
    @Override
    public final boolean onBackPressed() {
        this.close();
        return true;
    }

    /**
     * Id 10, the full-screen shade button, and id 140 close; 340 flips a bonus flag; 300 toggles a
     * word; 220 applies typed letters; 230 reloads letters; 240 generates new ones of the same
     * length. 340, 220 and accepted 230 or 240 events set dirty at the end, 300 sets it only when
     * the list changes, and other ids return early.
     */
    @Override
    public final int onNodeEvent(int id, PooledValue source, PooledValue target) {
        if(this.closed) {
            return 0;
        }

        if(id != 10 && id != 140) {
            if(id == 340) {
                // target carries the index into bonusFlags.
                int index = target.getInt();
                this.model.bonusFlags.set(index, !this.model.bonusFlags.get(index));
                this.contentBox.getVirtualList(120, true).resetVisibility();
            } else {
                if(id == 300) {
                    int index = source.getInt();
                    WordToken[] items = this.wordItems;
                    // Ignores row indices past the end of wordItems.
                    if(items.length != 0 && index < StringUtil.getLength(items)) {
                        WordToken item = this.wordItems[index];
                        if(item != null) {
                            // Level words are compared in upper case, so the token is upper-cased
                            // first.
                            String word = item.text.toUpperCase();
                            if(this.model.words.contains(word)) {
                                this.model.removeWord(word);
                                this.dirty = true;
                            } else if(this.model.words.size() < 40) {
                                this.model.addWord(word);
                                this.dirty = true;
                            }

                            if(this.dirty) {
                                this.contentBox.getVirtualList(120, true).resetVisibility();
                            }
                            return 0;
                        }
                    }
                    return 0;
                }

                // The new letters are set before pruneWords runs, then the dictionary search
                // reruns; empty letters clear the list.
                if(id == 220) {
                    this.model.setLetters(source.getString());
                    this.model.pruneWords();
                    if(this.model.getLetters().length() == 0) {
                        this.setWordList(null);
                    } else {
                        WordGenerator.startSearch(this.model.getLetters(), false);
                        this.setWordList(WordGenerator.getDictionary());
                    }

                    this.refreshWords();
                } else if(id == 230) {
                    // Reloading needs at least two letters; the input field then shows the
                    // reloaded letters.
                    if(this.model.getLetters().length() <= 1) {
                        return 0;
                    }

                    this.model.reloadLetters();
                    this.getTextInput(220, true).setText3(this.model.getLetters());
                } else {
                    // Generation keeps the letter count and clears every chosen word, then reruns
                    // the search as for 220.
                    if(id != 240 || this.model.getLetters().length() <= 1) {
                        return 0;
                    }

                    Level level = this.model;
                    level.setLetters(WordGenerator.generateLetters(level.getLetters().length(), 3, 0));
                    this.model.words.clear();
                    this.getTextInput(220, true).setText3(this.model.getLetters());
                    if(this.model.getLetters().length() == 0) {
                        this.setWordList(null);
                    } else {
                        WordGenerator.startSearch(this.model.getLetters(), false);
                        this.setWordList(WordGenerator.getDictionary());
                    }

                    this.refreshWords();
                }
            }

            this.dirty = true;
        } else {
            this.close();
        }

        return 0;
    }

    /**
     * buildLayout creates the widgets that the later lookups by ids 10, 100, 150 and 120 find;
     * setModel then fills them from the level. Returns this.
     */
    public final LevelEditDialog init(Level newModel, Owner newSaveCallback) {
        super.init("level edit dialog");
        this.buildLayout();
        this.render();
        this.backdrop = this.getRectangle(10, true);
        this.contentBox = this.getTextBlock(100, true);
        this.getSlider(150, true).acceptVisitor(this.contentBox.getVirtualList(120, true));
        this.contentBox.fadeTo(0.25F, false);
        this.contentBox.setInteractive(true);
        this.backdrop.fadeTo(0.25F, false);
        this.setModel(newModel);
        this.onSave = newSaveCallback;
        ClockSource.addOverlayActor(this);
        return this;
    }

    /**
     * Runs once; the dialog stays until update removes it. When dirty, save data goes to onSave if
     * one is set, and launch runs even without a callback.
     */
    public final int close() {
        if(!this.closed) {
            this.closed = true;
            this.contentBox.fadeToWith(0.25F, false, false, 0);
            this.backdrop.fadeToWith(0.25F, false, false, 0);
            if(this.dirty) {
                if(this.onSave != null) {
                    ActionRecorder.beginActionWith(this.onSave, this.model.toSaveData());
                }
                this.model.launch();
            }
        }

        return 0;
    }

    /**
     * The same level is a no-op. Loading prunes words (dirty when pruneWords returns true), shows
     * the id and letters and searches the dictionary; a null level or empty letters leave an empty
     * list.
     */
    public final int setModel(Level level) {
        if(this.model == level) {
            return 0;
        } else {
            this.model = level;
            if(level != null) {
                if(level.pruneWords()) {
                    this.dirty = true;
                }

                this.getRichTextLabel(110, true).setText3(this.model.getLevelId().toUpperCase());
                this.getTextInput(220, true).setText3(this.model.getLetters());
                if(this.model.getLetters().length() != 0) {
                    WordGenerator.startSearch(this.model.getLetters(), false);
                    this.setWordList(WordGenerator.getDictionary());
                    return 0;
                }
            }

            this.setWordList(null);
            return 0;
        }
    }

    /**
     * Builds a 640x960 tree: shade and full-screen button (id 10), panel 100 with header 110,
     * letter input 220 with its glow, reload 230 and generate 240 buttons, slider 150, list 120
     * whose row template 300 holds highlight 310, word 320, index 330 and bonus button 340, plus
     * count label 170.
     */
    public final int buildLayout() {
        Widget root = this.getRootWidget();
        // Dimmed full-screen shade behind the dialog.
        Widget shade = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0);
        shade.setAlternateAlpha(0.6F);
        shade.setTouchable(false);
        Widget.createSpriteButton(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
        Widget panel = Widget.createFrame(root, 0.0F, 0.0F, 380.0F, 750.0F, 126, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        Widget.createLabelWithImage(panel, 0.0F, 10.0F, 280.0F, 40.0F, 0, 110, "", "hdr", 40.0F, 2307166, 4, 0, false, false);
        Widget inputField = Widget.createScaledImage(panel, 43.0F, 61.0F, 194.0F, 28.0F, 10, 200, "editor/input_field", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createScaledImage(inputField, 0.0F, 0.0F, 164.0F, 26.0F, 30, 210, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createLinkedText(inputField, 0.0F, 0.0F, 194.0F, 28.0F, 0, 220, "", "txt", 20.0F, 4259839, 0, 0, false);
        Widget.createSpriteButton(panel, 10.0F, 60.0F, 30.0F, 30.0F, 10, 230, "editor/help", "click", false, 0.0F, false);
        Widget.createSpriteButton(panel, 247.0F, 60.0F, 30.0F, 30.0F, 10, 240, "editor/menu", "click", false, 0.0F, false);
        Widget.createLabel(panel, 270.0F, 100.0F, 18.0F, 600.0F, 10, 150, "editor/shape_visual_off", "editor/shape_visual_on", true);
        // Template for one word row of the list.
        Widget row = Widget.createEmptyNode(Widget.createToggle(panel, 20.0F, 100.0F, 340.0F, 600.0F, 10, 120, false), 0.0F, 0.0F, 340.0F, 27.0F, 0, 300);
        Widget.createPicture(row, 1.0F, 1.0F, 338.0F, 26.0F, 0, 301, 0).setAlternateAlpha(0.3F);
        Widget.createScaledImage(row, 0.0F, 2.0F, 100.0F, 24.0F, 0, 310, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setTouchable(false);
        Widget.createLabelWithImage(row, 0.0F, 2.0F, 240.0F, 24.0F, 0, 320, "", "txt", 24.0F, 4259839, 0, 1, false, false);
        Widget.createLabelWithImage(row, 20.0F, 2.0F, 60.0F, 24.0F, 26, 330, "", "txt", 24.0F, 4259839, 0, 0, false, false);
        Widget.createLabelWithImage(Widget.createSpriteButton(row, 0.0F, 2.0F, 60.0F, 24.0F, 16, 340, "editor/button_blue", "click", false, 0.0F, false), 0.0F, 2.0F, 60.0F, 24.0F, 0, 340, "Bonus", "txt", 18.0F, 0, 0, 0, false, false);
        Widget.createLabelWithImage(panel, 0.0F, 0.0F, 280.0F, 50.0F, 28, 170, "count", "txt", 20.0F, 0, 4, 0, false, false);
        this.layoutAll(0.0F);
        return 0;
    }

    /**
     * Rebuilds the list with one template-300 slot per token, then relays it out and recounts.
     */
    public final int refreshWords() {
        VirtualList list = this.contentBox.getVirtualList(120, true);
        list.clearSlots();
        if(this.wordItems.length != 0) {
            list.insertSlots(300, StringUtil.getLength(this.wordItems), -1);
        }

        list.relayout(false);
        this.updateCounts();
        return 0;
    }

    /**
     * Counts extra words: tokens not in the level, with index below 6 and at least as long as the
     * shortest chosen word. E.g. chosen words of lengths 3 and 5 make shortest 3, so an unchosen
     * 3-letter token with index 2 counts but a 2-letter one does not. With nothing chosen,
     * shortest stays 99.
     */
    public final int updateCounts() {
        RichTextLabel label = this.getRichTextLabel(170, true);
        WordToken[] items = this.wordItems;
        int shortest = 99;
        int i = 0;

        // Length of the shortest selected word.
        while(i < StringUtil.getLength(items)) {
            WordToken item = items[i];
            i++;
            if(item.text.length() < shortest && this.model.words.contains(item.text.toUpperCase())) {
                shortest = item.text.length();
            }
        }

        items = this.wordItems;
        i = 0;
        int extra = 0;

        while(i < StringUtil.getLength(items)) {
            WordToken item = items[i];
            i++;
            if(item.index < 6 && item.text.length() >= shortest && !this.model.words.contains(item.text.toUpperCase())) {
                extra++;
            }
        }

        label.setText3(String.valueOf(this.model.words.size()) + " words selected with " + String.valueOf(extra) + " extra words");
        label.setBorderColor(0);
        return 0;
    }

    /**
     * null shrinks wordItems to length 0; otherwise getFirst(0) supplies the tokens. Either way
     * the list is rebuilt.
     */
    public final int setWordList(TokenComparator dictionary) {
        if(dictionary != null) {
            this.wordItems = dictionary.getFirst(0);
        } else {
            this.wordItems = (WordToken[]) StringUtil.resizeArray(this.wordItems, 0, WordToken.class);
        }

        this.refreshWords();
        return 0;
    }

    /**
     * Removal after close happens here rather than in close itself.
     */
    @Override
    public final int update(float delta) {
        if(this.closed && !this.contentBox.hasTouchAt(0, true)) {
            ClockSource.removeActorAndRaise(this, true);
        }

        return 0;
    }

    /**
     * Fills a template-300 row from wordItems[index]: word and index labels, an index colour
     * chosen by band (1, 2-3, 4-5, 6-10, other), and for words in the level the highlight, normal
     * style and a bonus button tinted by its flag. Other words get effect 4 with highlight and
     * bonus disabled, and counts are recalculated after each row.
     */
    @Override
    public final int drawLayer(SlotSprite item, int index, int templateId, boolean skip) {
        if(skip) {
            return 0;
        } else {
            if(templateId == 300 && this.wordItems.length != 0 && index < StringUtil.getLength(this.wordItems)) {
                WordToken token = this.wordItems[index];
                if(token != null) {
                    RichTextLabel wordLabel = item.getRichTextLabel(320, true);
                    RichTextLabel indexLabel = item.getRichTextLabel(330, true);
                    wordLabel.setText3(token.text);
                    indexLabel.setText3(String.valueOf(token.index));
                    int color;
                    int value = token.index;
                    if(value == 1) {
                        color = 2600544;
                    } else if(value != 2 && value != 3) {
                        if(value != 4 && value != 5) {
                            if(value != 6 && value != 7 && value != 8 && value != 9 && value != 10) {
                                color = 16777215;
                            } else {
                                color = 15105570;
                            }
                        } else {
                            color = 9323693;
                        }
                    } else {
                        color = 3889053;
                    }

                    indexLabel.setBorderColor(color);
                    if(this.model.words.contains(token.text.toUpperCase())) {
                        item.getTextFitLabel(310, true).setEnabled(true);
                        wordLabel.setBorderColor(4259839);
                        wordLabel.setEffect(0);
                        int wordIndex = this.model.words.indexOf(token.text.toUpperCase(), 0);
                        item.getRichTextLabel(340, true).setEnabled(true);
                        item.getRichTextLabel(340, true).setFontId(wordIndex);
                        boolean bonus = this.model.bonusFlags.get(wordIndex);
                        RichTextLabel bonusLabel = item.getRichTextLabel(340, true);
                        if(bonus) {
                            bonusLabel.setBorderColor(4259839);
                        } else {
                            bonusLabel.setBorderColor(0);
                        }
                    } else {
                        item.getTextFitLabel(310, true).setEnabled(false);
                        wordLabel.setBorderColor(0);
                        wordLabel.setEffect(4);
                        item.getRichTextLabel(340, true).setEnabled(false);
                    }

                    this.updateCounts();
                }
            }

            return 0;
        }
    }
}
