/*
 * Modal editor dialog that asks whether to regenerate every marked level set and level, then does
 * the work a slice at a time inside update. Pressing Yes starts the first phase, which walks each
 * group and set and resets and reopens every set whose status is 1. The second phase walks them
 * again. It starts one LevelEditorScreen for each marked set and one LevelDialog for each marked
 * level in an unmarked set, waits for each job to finish, and closes the dialog at the end. Config
 * entries for each job are looked up in the Owner tree given to openCreateSetDialog.
 */
package com.solvelix.wordcircle;

class SetCreationDialog extends BaseScreen {
    /**
     * Root of the Owner tree searched by findSetConfig and findLevelConfig; while it is null both
     * return null.
     */
    Owner levelsConfig;
    RectangleSprite topBar;
    TextBlock listView;
    RichTextLabel logPanel;
    /**
     * Set once by close; afterwards input is ignored, both phases stop, and update only waits to
     * remove the actor.
     */
    boolean closed;
    /**
     * At most one of these two jobs exists at a time, and the level phase makes no progress while
     * either is set.
     */
    LevelEditorScreen activeSetJob;
    LevelDialog activeLevelJob;
    boolean regeneratingSets;
    boolean regeneratingLevels;
    /**
     * setIndex -1 means the current group has not been entered, and levelIndex -1 means the
     * current set's levels are not being scanned.
     */
    int setIndex;
    int groupIndex;
    int levelIndex;

    public SetCreationDialog() {
        levelsConfig = null;
        topBar = null;
        listView = null;
        logPanel = null;
        closed = false;
        activeSetJob = null;
        activeLevelJob = null;
        regeneratingSets = false;
        regeneratingLevels = false;
        setIndex = -1;
        groupIndex = 0;
        levelIndex = -1;
    }

    @Override
    public final boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public final int onNodeEvent(int keyCode, PooledValue value, PooledValue second) {
        TextButton child2;
        TextButton child;
        RichTextLabel textChild;

        if (closed) {
            return 0;
        }

        // 310 and 320 are the Yes and No button ids from buildDialog, and 10 is the id given there
        // to the full-screen layers.
        if (keyCode == 310) {
            child = getTextButton(310, true);
            child.setEnabled(false);

            child2 = getTextButton(320, true);
            child2.setEnabled(false);

            // The prompt label (300) is disabled along with both buttons, so a second Yes cannot
            // restart the run.
            textChild = getRichTextLabel(300, true);
            textChild.setEnabled(false);

            // On a fresh dialog the cursor is group 0 with setIndex -1, so the next update enters
            // group 0 first.
            regeneratingSets = true;
            logPanel.setText3(logPanel.getText2() + "--- Deleting Levels ---");
        } else if (keyCode == 10 || keyCode == 320) {
            close();
        }
        return 0;
    }

    /**
     * Call once after construction. buildDialog must run before the id lookups (10 top bar, 100
     * panel, 200 log), because the lookups find the widgets it creates. addOverlayActor registers
     * the dialog so that update is driven by the clock.
     */
    public final SetCreationDialog openCreateSetDialog(Owner config) {
        super.init("create set dialog");
        levelsConfig = config;
        buildDialog();
        render();
        topBar = getRectangle(10, true);
        listView = getTextBlock(100, true);
        logPanel = getRichTextLabel(200, true);
        listView.fadeTo(0.25f, false);
        listView.setInteractive(true);
        topBar.fadeTo(0.25f, false);
        RichTextLabel richLabel = getRichTextLabel(200, true);
        richLabel.setClipToBounds(true, true);
        ClockSource.addOverlayActor(this);
        return this;
    }

    /**
     * Repeated calls do nothing because of the closed flag. Any running job is submitted or
     * dismissed, both phases are stopped, and the fade-out starts; update later removes the actor.
     */
    public final int close() {
        LevelEditorScreen simple;
        LevelDialog levelDialog;

        if (!closed) {
            closed = true;
            simple = activeSetJob;
            if (simple != null) {
                simple.submitDialog();
                activeSetJob = null;
            }
            levelDialog = activeLevelJob;
            if (levelDialog != null) {
                levelDialog.dismiss();
                activeLevelJob = null;
            }
            regeneratingSets = false;
            regeneratingLevels = false;
            listView.fadeToWith(0.25f, false, false, 0);
            topBar.fadeToWith(0.25f, false, false, 0);
        }

        return 0;
    }

    /**
     * Follows levelGroups, then the entry named after the level set's parent, then sets, then the
     * set's name, then levels, then the level id; a missing group or set entry returns null.
     */
    public final Owner findLevelConfig(Level level) {
        Owner levelsList;
        Owner worldEntry;
        Owner setsList;
        Owner setEntry;
        Owner levels;

        if (levelsConfig == null) {
            return null;
        }

        levelsList = levelsConfig.findChild("levelGroups");
        worldEntry = levelsList.findChild(level.levelSet.parent.getName());
        if (worldEntry == null) {
            return null;
        }
        setsList = worldEntry.findChild("sets");
        setEntry = setsList.findChild(level.levelSet.getSetName());
        if (setEntry == null) {
            return null;
        }
        levels = setEntry.findChild("levels");
        return levels.findChild(level.getLevelId());
    }

    /**
     * Resolves the cursor (groupIndex, setIndex, levelIndex) to a Level. A null result means one
     * of the indices has run past its end, which the update loop treats as the signal to advance
     * the enclosing index.
     */
    public final Level currentLevel() {
        LevelConfig group;
        LevelGroup set;
        Level result;

        group = LevelManager.getGroup(groupIndex);
        if (group == null) {
            return null;
        }
        set = group.setAt(setIndex);
        if (set == null) {
            return null;
        }
        result = set.getLevelAt(levelIndex);
        return result;
    }

    /**
     * Same lookup as currentLevel but it stops at the set; a null result ends the walk through the
     * current group.
     */
    public final LevelGroup currentSet() {
        LevelConfig group;
        LevelGroup set;

        group = LevelManager.getGroup(groupIndex);
        if (group == null) {
            return null;
        }
        set = group.setAt(setIndex);
        return set;
    }

    /**
     * Same path as findLevelConfig, stopping at the set entry under sets.
     */
    public final Owner findSetConfig(LevelGroup set) {
        Owner levelsList;
        Owner worldEntry;
        Owner setsList;
        Owner setEntry;

        if (levelsConfig == null) {
            return null;
        }
        levelsList = levelsConfig.findChild("levelGroups");
        worldEntry = levelsList.findChild(set.parent.getName());
        if (worldEntry == null) {
            return null;
        }
        setsList = worldEntry.findChild("sets");
        setEntry = setsList.findChild(set.getSetName());
        return setEntry;
    }

    /**
     * Creates the widgets whose ids the rest of the class relies on: 10 for the dimming picture
     * and a full-screen sprite button, 100 for the panel, 200 for the log label, 300 for the
     * prompt, and 310 and 320 for Yes and No.
     */
    public final int buildDialog() {
        Widget root = getRootWidget();
        Widget picture = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0);
        picture.setAlternateAlpha(0.6f);

        picture.setTouchable(false);

        Widget.createSpriteButton(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, "", "", false, 0.0f, false);
        Widget panel = Widget.createFrame(root, -160.0f, 0.0f, 300.0f, 520.0f, 126, 100, "editor/button_grey", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
        Widget.createLabelWithImage(panel, 10.0f, 10.0f, 280.0f, 480.0f, 0, 200, "", "txt", 20.0f, 0x40FFFF, 0, 7, true, false);
        Widget.createLabelWithImage(panel, 0.0f, 20.0f, 280.0f, 350.0f, 26, 300,
                "Regenerate all marked sets and levels?", "txt", 50.0f, 0xffffff, 1, 0, true, false);
        Widget yesBtn = Widget.createSpriteButton(panel, 10.0f, 50.0f, 135.0f, 50.0f, 20, 310, "editor/button_red", "click", false, 0.0f, false);
        Widget.createLabelWithImage(yesBtn, 0.0f, 0.0f, 135.0f, 50.0f, 0, 310, "Yes", "txt", 30.0f, 0xffffff, 1, 0, false, false);

        Widget noBtn = Widget.createSpriteButton(panel, 10.0f, 50.0f, 135.0f, 50.0f, 12, 320, "editor/button_green", "click", false, 0.0f, false);
        Widget.createLabelWithImage(noBtn, 0.0f, 0.0f, 135.0f, 50.0f, 0, 320, "No", "txt", 30.0f, 0xffffff, 1, 0, false, false);
        layoutAll(0.0f);
        return 0;
    }

    @Override
    public final int update(float deltaSeconds) {
        // After close, the actor stays on the clock until listView.hasTouchAt(0, true) turns
        // false, and only then is it removed.
        if (closed) {
            if (!listView.hasTouchAt(0, true)) {
                ClockSource.removeActorAndRaise(this, true);
            }
            return 0;
        }

        // Each phase only works while fewer than 10 clock units have passed in this tick.
        int tickCount = GameBridge.getCount();

        // The cursor indices are fields, so a phase cut short by the time limit resumes at the
        // same group, set or level on the next update.
        if (regeneratingSets) {
            while (regeneratingSets && !closed && GameBridge.getCount() - tickCount < 10) {
                // Visits sets in order within a group; when setAt returns null, setIndex goes back
                // to -1 and groupIndex moves on. For example, groups with 2 and 1 sets visit
                // (0,0), (0,1), (1,0), and then getGroup(2) returns null.
                if (setIndex >= 0) {
                    LevelGroup currentSet = currentSet();
                    if (currentSet != null) {
                        if (currentSet.status == 1) {
                            findSetConfig(currentSet);
                            currentSet.resetLevels();
                            currentSet.openSet();
                            logPanel.setText3(logPanel.getText2() + "\nDeleted levels of " + currentSet.displayName);
                        }
                        setIndex++;
                        continue;
                    }
                    setIndex = -1;
                    groupIndex++;
                    continue;
                }
                if (LevelManager.getGroup(groupIndex) != null) {
                    setIndex = 0;
                    continue;
                }
                // Rewinds the cursor to group 0 so the level phase scans everything again from the
                // start.
                groupIndex = 0;
                setIndex = -1;
                logPanel.setText3(logPanel.getText2() + "\n--- level Regeneration ---");
                regeneratingLevels = true;
                regeneratingSets = false;
            }
        }

        if (regeneratingLevels) {
            while (regeneratingLevels && !closed && GameBridge.getCount() - tickCount < 10) {
                // While a job runs, the loop keeps checking it until it finishes or the time limit
                // ends this update's slice; only after submit or dismiss does the walk go on.
                LevelEditorScreen setJob = activeSetJob;
                if (setJob != null) {
                    if (setJob.isDone()) {
                        activeSetJob.submitDialog();
                        activeSetJob = null;
                    }
                    continue;
                }
                LevelDialog levelJob = activeLevelJob;
                if (levelJob != null) {
                    if (levelJob.isFinished()) {
                        activeLevelJob.dismiss();
                        activeLevelJob = null;
                    }
                    continue;
                }
                // A marked level starts a LevelDialog and moves the cursor on at once, so the next
                // iteration waits on that job before looking at the next level.
                if (levelIndex >= 0) {
                    Level currentLevel = currentLevel();
                    if (currentLevel != null) {
                        if (currentLevel.status == 1) {
                            Owner levelCfg = findLevelConfig(currentLevel);
                            LevelDialog newDialog = new LevelDialog();
                            newDialog.configure(currentLevel.levelSet, currentLevel.index, levelCfg, true, getHostDrawableIndex() + 1);
                            activeLevelJob = newDialog;
                            logPanel.setText3(logPanel.getText2() + "\nGenerating level " + currentLevel.levelSet.displayName + "-" + String.valueOf(currentLevel.index));
                        }
                        levelIndex++;
                        continue;
                    }
                    levelIndex = -1;
                    setIndex++;
                    continue;
                }
                // A marked set is rebuilt as a whole by a LevelEditorScreen; an unmarked set gets
                // levelIndex 0 so its levels are checked one by one.
                if (setIndex >= 0) {
                    LevelGroup currentSet = currentSet();
                    if (currentSet != null) {
                        if (currentSet.status == 1) {
                            Owner setCfg = findSetConfig(currentSet);
                            activeSetJob = new LevelEditorScreen().showCreateSet(currentSet, setCfg, true, getHostDrawableIndex() + 1);
                            logPanel.setText3(logPanel.getText2() + "\nGenerating set " + currentSet.displayName);
                            // A rebuilt set's levels are all new, so its level scan is skipped.
                            setIndex++;
                            continue;
                        }
                        levelIndex = 0;
                        continue;
                    }
                    // The set index ran past the last set, so the walk goes on to the next group.
                    setIndex = -1;
                    groupIndex++;
                    continue;
                }
                if (LevelManager.getGroup(groupIndex) != null) {
                    setIndex = 0;
                    continue;
                }
                // getGroup returned null, so every group has been visited and the run ends.
                logPanel.setText3(logPanel.getText2() + "\nDONE");
                close();
                regeneratingLevels = false;
            }
        }
        return 0;
    }
}
