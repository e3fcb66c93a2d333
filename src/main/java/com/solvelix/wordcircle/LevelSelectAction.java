/*
 * Runs the level-selection screen as a scrolling virtual list whose rows are incomplete level
 * groups (headers), the unlocked sets of one expanded group, one further expanded set drawn as a
 * grid of up to ten cups, and a closing band of other games. refreshSets gathers the groups and
 * the player's progress. refreshLevels rebuilds the list's slot sequence from selectedSetIndex and
 * selectedLevelIndex, and drawLayer fills each slot as it is drawn. Taps reach onNodeEvent, which
 * toggles those two indices and rebuilds, starts a level, or opens another game. Once a level or
 * the menu is started, launched blocks all input, and update removes the screen when the nav
 * button no longer reports a touch.
 */
package com.solvelix.wordcircle;

class LevelSelectAction extends SimpleDialog {
    /**
     * Shared across instances. When set, the first refreshSets focuses the list on its set,
     * drawLayer marks its cup as current, and onBackPressed resumes it.
     */
    static Level currentLevel = null;

    IntList gameList = null;
    TextBlock navButton = null;
    VirtualList levelSlider = null;
    /**
     * Rewritten by every refreshSets to the pendingCount of the last group with an open set, or to
     * the group count plus one when no group has one. drawLayer compares each group's pendingCount
     * against it to draw the group as locked, in progress or complete.
     */
    int unlockedCount = 0;
    /**
     * The player's stage from the profile. A set whose cursor is larger than this is out of reach.
     */
    int playerLevel = 0;
    /**
     * Incomplete groups in LevelManager order; header row i shows entry i.
     */
    CjPool sets = new CjPool();
    /**
     * Index into sets of the expanded group, or -1 when no group is expanded.
     */
    int selectedSetIndex = -1;
    /**
     * Index into levelCollection of the set shown as the cup panel, or -1. It is reset whenever
     * the expanded group changes.
     */
    int selectedLevelIndex = -1;
    /**
     * Header index of the last group holding an open set, found on the first refresh. initScreen
     * scrolls to it when nothing is selected.
     */
    int firstOpenSetIndex = -1;
    /**
     * Unlocked sets of the expanded group, in group order; empty when no group is expanded.
     */
    ObjectList6 levelCollection = new ObjectList6();
    /**
     * Set once a level or the menu has been started. After that all events are ignored and update
     * waits to remove the screen.
     */
    boolean launched = false;
    /**
     * Whether the list was last seen scrolled past its top, so the crease label's fades run only
     * when this flips.
     */
    boolean sliderActive = false;

    LevelSelectAction() {
        sets.self();
        levelCollection.self();
    }

    public static Level getCurrentLevel() {
        return currentLevel;
    }

    public static int setCurrentLevel(Level level) {
        currentLevel = level;
        return 0;
    }

    @java.lang.Override
    public final boolean canEnter() {
        // Entry is refused while the nav button reports a touch at index 0.
        if (navButton.hasTouchAt(0, true))
            return false;
        return true;
    }

    public final LevelSelectAction initScreen() {
        //look up other games to recommend
        super.setTitle("select set");
        // Asks for three game indices. buildLayout makes one link button per entry, with ids 600
        // upward, and onNodeEvent maps codes 600 to 602 back to positions 0 to 2 of this list.
        gameList = GameBootstrap.pickLevelIndices(3, true, -1);

        //build the layout
        buildLayout();

        // The layout must exist first: the nav button (10), list (200) and slider (40) fetched
        // below use ids that buildLayout gives its widgets.
        render();
        ClockSource.addActor(this);

        navButton = getTextBlock(10, true);

        //create scroll slider
        levelSlider = getVirtualList(200, true);
        // The first refresh passes true so refreshSets can take the selection from currentLevel
        // and record the first open set.
        refreshLevels(true);
        // Scrolls to the cup panel's slot, which comes after the headers up to and including the
        // selected one and then selectedLevelIndex set rows. For example, selectedSetIndex 1 and
        // selectedLevelIndex 2 give headers at slots 0 and 1, set rows at 2 and 3, and the panel
        // at slot 4.
        if (selectedSetIndex >= 0)
            levelSlider.scrollToItem(selectedSetIndex + selectedLevelIndex + 1, true, 0.5f, 0.6f);
        else if (firstOpenSetIndex >= 0)
            levelSlider.scrollToItem(firstOpenSetIndex, true, 0.5f, 0.6f);

        //create scrollbar
        Slider progBar = getSlider(40, true);
        progBar.setDragOffset(2.0f);
        // The scrollbar follows the virtual list and cannot be dragged itself.
        progBar.acceptVisitor(levelSlider);
        progBar.setInteractive(false);
        // The two codes passed here, 10015 and 10003, are the ones onEvent handles.
        getSession().increment(10015);
        getSession().increment(10003);
        setActive(true);
        return this;
    }

    //EVENT HOOKS
    @java.lang.Override
    public final int onEvent(int commandCode, PooledValue arg1, PooledValue arg2, PooledValue arg3) {
        // Once launched, session events are ignored so no second rebuild or screen change happens.
        if (launched)
            return 0;
        // 10015 rebuilds the list in place; 10003 behaves like the back button.
        if (commandCode == 10015)
            refreshLevels(false);
        else if (commandCode == 10003)
            onBackPressed();
        return 0;
    }

    @java.lang.Override
    public final int onNodeEvent(int commandCode, PooledValue arg1, PooledValue arg2) {
        if (launched)
            return 0;
        // Code 220 comes from a group header button, and arg1 is taken as an index into sets.
        if (commandCode == 220) {
            int setIndex = arg1.getInt();
            // Nothing happens when sets has no group at this index.
            if (sets.get(setIndex) != null) {
                int prevIndex = selectedSetIndex;
                // Tapping the expanded group collapses it, and tapping another expands that one
                // instead, so at most one group is open.
                if (setIndex == prevIndex) {
                    selectedSetIndex = -1;
                } else {
                    selectedSetIndex = setIndex;
                }
                // The open set belonged to the old group, so any header tap drops it.
                selectedLevelIndex = -1;
                refreshLevels(false);
                // Keeps the scroll position at most 1 after the rebuild changes the list length.
                if (levelSlider.getScrollPosition() >= 1.0f)
                    levelSlider.setScrollPosition(1.0f);
                // A newly opened header is scrolled near the top. After a collapse, the header
                // that was open is centred again.
                if (selectedSetIndex > -1)
                    levelSlider.scrollToItem(selectedSetIndex, false, 0.0f, 0.25f);
                else if (prevIndex > -1)
                    levelSlider.scrollToItem(prevIndex, false, 0.5f, 0.5f);
            }
        } else if (commandCode == 320) {
            // Code 320 comes from a set row or from the cup panel, which shares that id; arg1 is
            // taken as an index into levelCollection.
            int levelIndex = arg1.getInt();
            if (levelCollection.get(levelIndex) != null) {
                // Tapping the open set collapses it back to a row, and tapping another row opens
                // that set.
                if (levelIndex == selectedLevelIndex) {
                    selectedLevelIndex = -1;
                } else {
                    selectedLevelIndex = levelIndex;
                }
                // The scroll position is saved and restored around the rebuild so the list does
                // not jump when the panel appears or disappears.
                float topY = levelSlider.getScrollPosition();
                refreshLevels(false);
                levelSlider.setScrollPosition(topY);
            }
        } else if ((commandCode == 430) || (commandCode == 431)
                || (commandCode == 432) || (commandCode == 433)
                || (commandCode == 434) || (commandCode == 435)
                || (commandCode == 436) || (commandCode == 437)
                || (commandCode == 438) || (commandCode == 439)) {

            //load level clicked on
            int cupIndex = arg1.getInt();
            // The cup index from arg1 is looked up in the open set. Nothing starts if there is no
            // such group or level, or if the level is locked.
            LevelGroup group = levelCollection.get(selectedLevelIndex);
            if (group != null) {
                Level level = group.getLevelAt(cupIndex);
                if ((level != null) && level.isUnlocked()) {
                    PlayScreen gameScreen = new PlayScreen();
                    gameScreen.startGame(level, false, false);
                    // Marks the screen as done, so later taps and events are ignored while it
                    // waits to be removed.
                    launched = true;
                }
            }
        }
        // other games clicked on
        else if ((commandCode == 600) ||
                (commandCode == 601) ||
                (commandCode == 602)) {
            // Codes 600, 601 and 602 pick positions 0, 1 and 2 of gameList, in the order
            // buildLayout numbered the link buttons.
            int gameIndex = 0;
            if (commandCode == 601)
                gameIndex = gameList.get(1);
            else if (commandCode == 602)
                gameIndex = gameList.get(2);
            else
                gameIndex = gameList.get(0);
            // The value getLevelCoins returns for that game is what onGameSelected passes on as
            // the list index.
            onGameSelected(GameBootstrap.getLevelCoins(gameIndex));
        }
        return 0;
    }

    @java.lang.Override
    public final int onStartStage() {
        // Entry effects run here: the host fade, the icon bar scene, menu music, the slide-in
        // sound and the nav button's fade.
        getHostNode().fadeTo(0.25f, false);
        IconBar.refreshScene();
        IconBar.showScene(4, false);

        IconBar.menuLayer.setGiftAvailable(false);
        GameBootstrap.setMusic("music_menu");
        GameBootstrap.initMusicOnce();

        SoundPlayer.playSound("ui_slide_in", 0, 1.0f, 0, false, false);
        FadingSprite.obtain(navButton, 0.4f, 512);

        // Sizes the list and slider for the top offset once the stage starts; onAfterRefresh
        // repeats this.
        updateScrollPosition();
        return 0;
    }

    @java.lang.Override
    public final int onAfterRefresh() {
        // Runs again after each refresh so the sizes follow any change in the top offset.
        updateScrollPosition();
        return 0;
    }

    @java.lang.Override
    public final boolean onBackPressed() {
        // Only the first back press acts; later ones just return true.
        if (!launched) {
            // Returns to the current level when it is known and unlocked, and otherwise opens the
            // main menu.
            if (currentLevel != null && currentLevel.isUnlocked()) {
                PlayScreen gameScreen = new PlayScreen();
                gameScreen.startGame(currentLevel, false, false);
            } else {
                //otherwise return to the menu
                MainMenuScreen menuScreen = new MainMenuScreen();
                menuScreen.initScene(false, false);
            }
            launched = true;
        }

        return true;
    }

    @java.lang.Override
    public final int update(float deltaTime) {
        //check if we could be removed yet
        if (launched) {
            // The screen stays registered until the nav button stops reporting a touch, then
            // removes itself from ClockSource.
            if (!navButton.hasTouchAt(0, true))
                ClockSource.removeActorAndRaise(this, true);
            return 0;
        }

        // A scroll position above 0 means the list has left its top. The crease label (510)
        // switches fade only when this state flips, not every frame.
        boolean isDragged = (levelSlider.getScrollPosition() > 0);
        if (isDragged != sliderActive) {
            sliderActive = isDragged;
            if (isDragged)
                getTextFitLabel(510, true).fadeTo(0.25f, false);
            else
                getTextFitLabel(510, true).fadeToWith(0.25f, false, false, 0);
        }
        return 0;
    }

    @java.lang.Override
    public final int drawLayer(SlotSprite item, int rowIndex, int layerId, boolean exit) {
        // Exiting slots are left untouched.
        if (exit)
            return 0;

        //figure out the Set/Level info we're modifying
        LevelGroup set = null;
        LevelConfig setParent = null;
        Level level = null;
        TextButton levelButton = null;

        // Layer 210 is a group header. rowIndex counts header slots and indexes sets directly.
        if (layerId == 210) {
            setParent = sets.get(rowIndex);
            if (setParent == null)
                return 0;

            // The range runs from the first set's firstIndex to the last index of the last set.
            // For example, a last set starting at 31 with 10 levels ends at 40.
            int startIndex = setParent.firstSet().firstIndex;
            int endIndex = setParent.lastSet().firstIndex + setParent.lastSet().levelListSize - 1;

            //set data
            item.getTextBlock(60, true).setBorderColor(ConditionalValues.selectInt(setParent.levelColor == 0xFFFFFF, setParent.tileColor, setParent.levelColor));
            item.getRichTextLabel(240, true).setText3(setParent.displayName);
            item.getTextFitLabel(230, true).setText2("passport_photo_" + setParent.recipeImage);
            item.getRichTextLabel(250, true).setText3(String.valueOf(startIndex) + " - " + String.valueOf(endIndex));

            //set progress bar
            Level si = PlayerProfile.getPuzzleData().getCurrentLevel();
            // A group whose pendingCount exceeds unlockedCount is ahead of the player and hides
            // its progress. An equal one is the player's group and shows progress. A smaller one,
            // or no current level at all, shows as complete.
            if ((setParent.pendingCount >= unlockedCount) && (si != null)) {
                if (setParent.pendingCount > unlockedCount) {
                    item.getRichTextLabel(270, true).setEnabled(false);
                    item.getTextFitLabel(260, true).setEnabled(false);
                    item.getTextFitLabel(265, true).setEnabled(false);
                } else {
                    // Progress counts levels from the group's start to the current level. For
                    // example, startIndex 21, endIndex 40 and si.extra 26 give 5 of 20, a clip
                    // starting at 0.75 and the text "5/20".
                    int currentScore = si.extra - startIndex;
                    int totalMax = (endIndex - startIndex) + 1;
                    item.getTextFitLabel(265, true).setRelativeClip(0, (1.0f - ((float) currentScore / (float) totalMax)), 1.0f, 1.0f);
                    item.getRichTextLabel(270, true).setText3(String.valueOf(currentScore) + "/" + String.valueOf(totalMax));
                }
            } else {
                item.getRichTextLabel(270, true).setText3("Complete!");
                item.getTextFitLabel(260, true).setEnabled(false);
                item.getTextFitLabel(265, true).setText2("trophy");
                item.getRichTextLabel(270, true).setText3("Complete!");
            }

            //set colors
            levelButton = item.getTextButton(220, true);
            // Groups ahead of the player get the overlays 50 and 235 and the selected state on
            // their button.
            if (setParent.pendingCount > unlockedCount) {
                item.getTextBlock(50, true).setEnabled(true);
                item.getTextFitLabel(235, true).setEnabled(true);
                levelButton.setSelected(true);
            }
            levelButton.setFontId(rowIndex);
            levelButton.setMargins(0.025f);
        } else if (layerId == 310) {
            // The open set is drawn by the 410 panel, so 310 rows skip its index. With
            // selectedLevelIndex 2, row slots 0 and 1 map to sets 0 and 1, and row slots 2 and 3
            // map to sets 3 and 4.
            if ((rowIndex >= selectedLevelIndex) && (selectedLevelIndex >= 0))
                rowIndex++;

            set = levelCollection.get(rowIndex);
            if (set == null)
                return 0;

            setParent = set.parent;
            int startIndex = set.firstIndex;
            int endIndex = set.firstIndex + set.levelListSize - 1;

            //set data
            item.getTextBlock(60, true).setBorderColor(ConditionalValues.selectInt(setParent.levelColor == 0xFFFFFF, setParent.tileColor, setParent.levelColor));
            item.getRichTextLabel(330, true).setText3(String.valueOf(startIndex) + " - " + String.valueOf(endIndex));

            //set colors
            levelButton = item.getTextButton(320, true);
            // A set whose cursor is beyond the player's stage gets the selected state and overlay
            // 50.
            if (set.cursor > playerLevel) {
                levelButton.setSelected(true);
                item.getTextBlock(50, true).setEnabled(true);
            }
            levelButton.setFontId(rowIndex);
            levelButton.setMargins(0.0625f);
        } else if (layerId == 410) {
            // Layer 410 always shows the open set, whatever rowIndex is.
            set = levelCollection.get(selectedLevelIndex);
            if (set == null)
                return 0;

            //get level group container
            setParent = set.parent;

            //set data
            item.getTextBlock(60, true).setBorderColor(ConditionalValues.selectInt(setParent.levelColor == 0xFFFFFF, setParent.tileColor, setParent.levelColor));
            Level firstLevel = set.getFirstLevel();
            Level lastLevel = set.getLastLevel();
            // This range comes from the extra values of the first and last levels, and is skipped
            // when either level is missing.
            if ((firstLevel != null) && (lastLevel != null)) {
                int startIndex = firstLevel.extra;
                int endIndex = lastLevel.extra;
                item.getRichTextLabel(450, true).setText3(String.valueOf(startIndex) + " - " + String.valueOf(endIndex));
            }

            //set colors
            levelButton = item.getTextButton(320, true);
            // The panel's 320 button carries selectedLevelIndex and shares id 320 with the set
            // rows.
            levelButton.setFontId(selectedLevelIndex);
            levelButton.setMargins(0.0116f);
            if (set.cursor > playerLevel) {
                levelButton.setSelected(true);
                item.getTextBlock(50, true).setEnabled(true);
            }

            // Fills cup buttons 430 to 439 from offsets 0 to 9. An offset with no level disables
            // its button.
            for (int cupOffset = 0; cupOffset < 10; cupOffset++) {
                level = set.getLevelAt(cupOffset);
                levelButton = item.getTextButton((430 + cupOffset), true);
                if (level != null) {
                    levelButton.getRichTextLabel(440, true).setText3(String.valueOf(level.extra));
                    levelButton.setFontId(cupOffset);
                    levelButton.setMargins(0.015f);

                    // A cup is playable when its set is behind the player's stage, or is the
                    // player's set and the level itself is unlocked. Any other cup shows the empty
                    // image.
                    if ((set.cursor < playerLevel) || ((set.cursor == playerLevel) && level.isUnlocked())) {
                        getPanelOn(levelButton, 440, true).setLevel(level);
                        // Highlights the current cup: currentLevel when it is set, otherwise the
                        // profile's current level.
                        if (((currentLevel != null) && (currentLevel == level)) ||
                                ((currentLevel == null && level == PlayerProfile.getPuzzleData().getCurrentLevel())))
                            levelButton.getTextFitLabel(415, true).setEnabled(true);
                    } else {
                        levelButton.setSelected(true);
                        levelButton.getTextFitLabel(440, false).setText2("level_cup_empty");
                    }
                } else
                    levelButton.setEnabled(false);
            }
        }
        return 0;
    }

    public final int updateScrollPosition() {
        TextFitLabel SceneNode3 = getTextFitLabel(1, true);
        fitCamera(SceneNode3);

        //grow the list and the slider by the hidden top offset
        int slideDiff = ClockSource.topOffset - ClockSource.offsetY;
        // Heights start from each template's scaled height, so repeated calls do not stack. For
        // example, a difference of 40 sets each to its template height plus 40. With no positive
        // difference the heights are left alone.
        if (slideDiff > 0) {
            SceneNode3 dataContainer = levelSlider;
            float heightSoFar = dataContainer.getTemplateRef().getScaledHeight();
            dataContainer.setHeight(heightSoFar + (float) slideDiff);

            Slider slider = getSlider(40, true);
            slider.setHeight(slider.getTemplateRef().getScaledHeight() + (float) slideDiff);
        }

        return 0;
    }

    public final int onGameSelected(int listIndex) {
        // Reports the choice to analytics before opening the link for the same list index.
        Analytics.sendCrossPromo("itemSelected", -1, AttributionLinks.getCampaign(listIndex) + "_banner", "level_list");
        AttributionLinks.openLink(listIndex, 2, "list_banner");
        return 0;
    }

    public final int refreshSets(boolean initialSetup) {
        // unlockedCount starts one above the group count and keeps that value when no group has an
        // open set.
        unlockedCount = LevelManager.getGroupCount() + 1;
        playerLevel = PlayerProfile.getPuzzleData().getStage();

        //iterate through the groups, skipping the ones that are complete
        sets.clear();
        int groupCount = LevelManager.getGroupCount();
        for (int groupIter = 0; groupIter < groupCount; ++groupIter) {
            //get group
            LevelConfig setContainer = LevelManager.getGroup(groupIter);
            // Missing groups and fully completed groups get no header.
            if ((setContainer == null) || (setContainer.allSetsComplete()))
                continue;

            //auto-add to array
            sets.add(setContainer);

            int setCount = setContainer.setCount();
            // Counts the group's unlocked sets seen so far, matching positions in levelCollection
            // as refreshLevels builds it.
            int unlockedIndex = 0;
            for (int setIndex = 0; setIndex < setCount; ++setIndex) {
                LevelGroup set = setContainer.setAt(setIndex);

                //if this is the first view, see if we're looking at a set we can remain focused on
                if (initialSetup) {
                    // Stores the position within sets, which is the header row index.
                    if ((currentLevel != null) && (currentLevel.levelSet == set)) {
                        selectedSetIndex = sets.size() - 1;
                        // The position among the group's unlocked sets, as in levelCollection.
                        selectedLevelIndex = unlockedIndex;
                    }
                }
                // Incremented after the match test, so a matched set gets the count of unlocked
                // sets before it.
                if (!set.isLocked())
                    ++unlockedIndex;

                //see if this is the first unlocked level set within reach
                if (set.isLocked() || (set.cursor > playerLevel))
                    continue;

                //track the first open set we can auto-select the first time
                if (initialSetup)
                    firstOpenSetIndex = sets.size() - 1;
                // The break leaves only this group's inner loop. Every later group with an open
                // set overwrites these values, so the last such group wins: set cursors rise across
                // groups, so that is the group holding the player's stage (earlier ones show
                // complete in drawLayer).
                unlockedCount = setContainer.pendingCount;
                break;
            }
        }

        return 0;
    }

    public final int refreshLevels(boolean initialSetup) {
        LevelConfig setContainer;
        int setCount;

        //refresh indices
        refreshSets(initialSetup);

        //collect the unlocked sets of the selected group
        levelCollection.clear();
        // Only the expanded group contributes sets; with none expanded, levelCollection stays
        // empty.
        if (selectedSetIndex >= 0) {
            setContainer = sets.get(selectedSetIndex);
            setCount = setContainer.setCount();
            for (int setIndex = 0; setIndex < setCount; ++setIndex) {
                LevelGroup set = setContainer.setAt(setIndex);
                if (set.isLocked())
                    continue;
                levelCollection.add(set);
            }
        }

        //rebuild slideData
        levelSlider.clearSlots();
        if (selectedSetIndex >= 0) {
            // For example, 4 groups with selectedSetIndex 1, 5 unlocked sets and
            // selectedLevelIndex 2 give two 210 headers, two 310 rows, one 410 panel, two 310
            // rows, two 210 headers and one 500 band: ten slots in total.
            if (selectedLevelIndex >= 0) {
                //claim all sets in between the switch
                levelSlider.insertSlots(210, selectedSetIndex + 1, -1);
                levelSlider.insertSlots(310, selectedLevelIndex, -1);
                levelSlider.insertSlots(410, 1, -1);
                levelSlider.insertSlots(310, levelCollection.getSize() - (selectedLevelIndex + 1), -1);
            } else {
                //claim all sets up to the selected set
                levelSlider.insertSlots(210, selectedSetIndex + 1, -1);
                // The count comes from levelCollection, which leaves out locked sets.
                levelSlider.insertSlots(310, levelCollection.getSize(), -1);
            }
            // Headers for the groups after the expanded one.
            levelSlider.insertSlots(210, sets.size() - (selectedSetIndex + 1), -1);
        } else
            levelSlider.insertSlots(210, sets.size(), -1);

        //claim one band for the other games list
        levelSlider.insertSlots(500, 1, -1);

        levelSlider.relayout(false);
        return 0;
    }

    /**
     * Builds the fixed widgets and the four slot templates the virtual list draws from: 210 group
     * header, 310 set row, 410 cup panel and 500 games band. drawLayer, the event handlers and
     * initScreen's getters look up the ids given here.
     */
    public final int buildLayout() {
        // set up the full screen Host
        Widget SceneNode3 = getRootWidget();
        Widget bg = Widget.createScaledImage(SceneNode3, 0, 0, 960, 960, 126, 1, "background_a.jpg", -1, 0, 0, 1, 1);
        bg.setStretch(0.5f, 0.5f);

        //initialize list surface
        Widget listNode = Widget.createFrame(SceneNode3, 0.0f, 0.0f, 640.0f, 880.0f, 412, 10, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
        listNode.setTouchable(false);
        listNode.setStretch(0.5f, 0.5f);

        //screen title
        Widget titleLabel = Widget.createScaledImage(SceneNode3, 0.0f, 10.0f, 471f, 60f, 122, 30, "title02", -1, 0.0f, 0.0f, 1.0f, 1.0f);

        //initialize progress bar
        Widget progBar = Widget.createLabel(listNode, 2.0f, 0.0f, 6.0f, 880.0f, 402, 40, "slider_bar", "slider_handle", true);
        progBar.setTouchable(false);

        //initialize header "crease"
        Widget Host3 = Widget.createScaledImage(listNode, 0.0f, -8.0f, 640.0f, 22.0f, 1754, 510, "category_crease_top", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Host3.setTouchable(false);
        Host3.setZOrder(0);
        Host3.setAlpha(0.5f);

        //create the item list
        Widget slideData = Widget.createToggle(listNode, 0.0f, 0.0f, 620.0f, 880.0f, 1946, 200, false);

        //Level Set Title
        Widget levelSet = Widget.createEmptyNode(slideData, 0, 0, 620.0f - 0.0f, 210.0f, 64, 210);
        Widget setFrame = Widget.createFrame(levelSet, 0, 10.0f, 620.0f, 200.0f, 0, 50, "select_level_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
        setFrame.setAlpha(0.5f);
        setFrame.setAlignment(1);
        setFrame.setTouchable(false);
        // The header button uses id 220, the code onNodeEvent treats as a header tap.
        Widget levelButton = Widget.createSpriteButton(levelSet, 0.0f, 10.0f, 620.0f, 200.0f, 0, 220, "", "click", false, 0.0f, false);

        Widget createm1 = Widget.createFrame(levelButton, 0, 0, 620.0f, 200.0f, 0, 60, "select_level_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);

        Widget setImage = Widget.createScaledImage(levelButton, 420.0f, 0.0f, 200.0f, 200.0f, 118, 230, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget createsi = Widget.createScaledImage(setImage, 0, 0, 172.0f, 172.0f, 30, 237, "levels_coffee_border", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget select = Widget.createScaledImage(setImage, 0.0f, 0.0f, 200.0f, 200.0f, 30, 235, "passport_photo_description_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        select.setTouchable(false);
        Widget royLabel = Widget.createLabelWithImage(select, 0.0f, 0.0f, 200.0f, 200.0f, 30, 235, "?", "hdr", 120, 0xffffff, 0, 0, false, false);

        Widget traName = Widget.createLabelWithImage(levelButton, 0.0f, -25.0f, 320.0f, 40.0f, 30, 240, "", "txt", 40, 0xffffff, 0, 0, false, false);

        Widget title = Widget.createLabelWithImage(levelButton, 0.0f, 20.0f, 320.0f, 30.0f, 30, 250, "", "txt", 30, 0xffffff, 0, 0, false, false);

        // The empty and filled trophies share one position. drawLayer clips the front (265) to
        // show the group's progress.
        Widget cupBack = Widget.createScaledImage(levelButton, 450.0f, -20.0f, 140.0f, 140.0f, 110, 260, "trophy_empty", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget cupFront = Widget.createScaledImage(levelButton, 450.0f, -20.0f, 140.0f, 140.0f, 110, 265, "trophy_fill", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget cupRange = Widget.createLabelWithImage(levelButton, 450.0f, 55.0f, 140.0f, 20.0f, 110, 270, "", "txt", 30, 0xffffff, 0, 0, false, false);

        //Level Array
        Widget Set = Widget.createEmptyNode(slideData, 0, 0, 620.0f - 0.0f, 80.0f, 64, 310);
        Widget setFrame2 = Widget.createFrame(Set, 0, 0, 620.0f, 80.0f, 0, 50, "select_level_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
        setFrame2.setAlpha(0.5f);
        setFrame2.setAlignment(1);
        setFrame2.setTouchable(false);
        Widget setButton = Widget.createSpriteButton(Set, 0.0f, 0.0f, 620.0f, 80.0f, 0, 320, "", "click", false, 0.0f, false);
        Widget createm2 = Widget.createFrame(setButton, 0, 0, 620.0f, 80.0f, 0, 60, "select_level_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);

        Widget setName = Widget.createLabelWithImage(setButton, 0.0f, 0.0f, 320.0f, 80.0f, 30, 330, "", "txt", 40, 0xffffff, 0, 0, false, false);

        //Large Level Data frame
        Widget superSet = Widget.createEmptyNode(slideData, 0, 0, 620.0f - 0.0f,
                430.0f, 64, 410);
        Widget sup = Widget.createFrame(superSet, 0, 0, 620.0f, 430.0f,
                0, 50, "select_level_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f
                , 0xffffff);
        sup.setAlpha(0.5f);
        sup.setAlignment(1);
        sup.setTouchable(false);
        Widget supb = Widget.createSpriteButton(superSet, 0.0f, 0.0f, 620.0f, 430.0f, 0, 320, "", "click", false, 0.0f, false);
        Widget createsbt = Widget.createFrame(supb, 0, 0, 620.0f, 430.0f, 0, 60, "select_level_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);

        Widget supName = Widget.createLabelWithImage(supb, 0.0f, 0.0f, 320.0f, 80.0f, 26, 450, "", "txt", 40, 0xffffff, 0, 0, false, false);

        //cups 1-10, the others copy the first one
        Widget cup = Widget.createSpriteButton(supb, 10.0f, 80.0f, 120.0f, 150.0f, 0, 430, "", "click", false, 0.0f, true);
        Widget imagePointer = Widget.createScaledImage(cup, 0.0f, -20.0f, 154.0f, 154.0f, 126, 440, "level_cup_full", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        BaseScreen.addFrontSprite(cup, 0.0f, 8.0f, 94.0f, 94.0f, 26, 440);
        Widget amountPointer = Widget.createLabelWithImage(cup, 0.0f, 115.0f, 110.0f, 30.0f, 26, 440, "X", "txt", 26, 0xffffff, 0, 0, false, false);
        amountPointer.setAlignment(1);

        Widget imagePointer3 = Widget.createScaledImage(cup, 0.0f, -20.0f, 154.0f, 154.0f, 30, 415, "level_current", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        imagePointer3.setTouchable(false);

        // Buttons 431 to 439 finish the grid as two rows of five at 120-unit steps, matching cup
        // codes 430 to 439.
        Widget nextCup = Widget.createSpriteButton(supb, 130.0f, 80.0f, 120.0f, 150.0f, 0, 431, "", "click", false, 0.0f, true);
        nextCup.setParent(cup, true);
        nextCup = Widget.createSpriteButton(supb, 250.0f, 80.0f, 120.0f, 150.0f, 0, 432, "", "click", false, 0.0f, true);
        nextCup.setParent(cup, true);
        nextCup = Widget.createSpriteButton(supb, 370.0f, 80.0f, 120.0f, 150.0f, 0, 433, "", "click", false, 0.0f, true);
        nextCup.setParent(cup, true);
        nextCup = Widget.createSpriteButton(supb, 490.0f, 80.0f, 120.0f, 150.0f, 0, 434, "", "click", false, 0.0f, true);
        nextCup.setParent(cup, true);

        nextCup = Widget.createSpriteButton(supb, 10.0f, 250.0f, 120.0f, 150.0f, 0, 435, "", "click", false, 0.0f, true);
        nextCup.setParent(cup, true);
        nextCup = Widget.createSpriteButton(supb, 130.0f, 250.0f, 120.0f, 150.0f, 0, 436, "", "click", false, 0.0f, true);
        nextCup.setParent(cup, true);
        nextCup = Widget.createSpriteButton(supb, 250.0f, 250.0f, 120.0f, 150.0f, 0, 437, "", "click", false, 0.0f, true);
        nextCup.setParent(cup, true);
        nextCup = Widget.createSpriteButton(supb, 370.0f, 250.0f, 120.0f, 150.0f, 0, 438, "", "click", false, 0.0f, true);
        nextCup.setParent(cup, true);
        nextCup = Widget.createSpriteButton(supb, 490.0f, 250.0f, 120.0f, 150.0f, 0, 439, "", "click", false, 0.0f, true);
        nextCup.setParent(cup, true);

        //where the games will go
        float gameTopMargin;
        // Derives the band's top margin from the hidden top offset, scaled to the 640-wide layout.
        // For example, topOffset 100, offsetY 50 and a last width of 1280 give 1 +
        // 100/1280*640*0.5 = 26; with no top offset it is 1.
        if (ClockSource.topOffset > 0) {
            gameTopMargin = 1.0f + (float) ClockSource.topOffset / GameBridge.getLastWidth() * 640.0f
                    * (1.0f - (float) ClockSource.offsetY / ClockSource.topOffset);
        } else
            gameTopMargin = 1.0f;

        //set target coord
        Widget dataContainer = Widget.createEmptyNode(slideData, 0.0f, 0.0f, 620.0f, gameTopMargin, 64, 500);
        Widget.createLabelWithImage(dataContainer, 0, 15.0f, 620.0f, 50.0f, 26, 500, "Try one of our other games:", "txt", 35, 0xffffff, 0, 0, false, false);

        float listOffsetY = gameTopMargin + 60;
        int listStartY = 60;
        // i numbers the link buttons so their ids run 600, 601, 602 in gameList order.
        int i = 0;
        PooledIntIterator iterator = gameList.iterator();
        while (iterator.hasNext()) {
            int gameIndex = iterator.next();
            // Each game adds a 5-unit gap and a 245-unit button, so three games take listStartY
            // from 60 to 810.
            listStartY += 5;

            Widget linkButton = Widget.createSpriteButton(dataContainer, 0.0f, listStartY, 620.0f, 245.0f, 122, 600 + i, GameBootstrap.getLevelName(gameIndex), "", false, 0.0f, false);
            Widget play = Widget.createFrame(linkButton, 10.0f, 15.0f, 165.0f, 60.0f, 12, 700, "button_blue", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
            Widget createdPlay = Widget.createLabelWithImage(linkButton, 10.0f, 15.0f, 165.0f, 60.0f, 12, 700, "PLAY", "hdr", 35, 0xffffff, 0, 0, false, false);
            listStartY += 245;
            i++;
        }

        // With the margin of 26 above and three games, the base height is 86 + 810 = 896.
        dataContainer.setBaseHeight(listOffsetY + listStartY);
        layoutAll(0);
        return 0;
    }
}
