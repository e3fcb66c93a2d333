/*
 * Generates a set's levels one at a time, then reorders them for export. showCreateSet opens the
 * LevelGroup, takes maxLevels from its levelCount and starts the first build. Each update advances
 * PuzzleBuilder and appends its log to label 300. When a level is ready, update stores it, updates
 * a sliding window of word counts, and recomputes the average words per level (progress) that
 * feeds the next build. After the last level, exportLevels interleaves the levels, markTopWords
 * flags a word in selected levels, the group is renumbered and done is set. Back or node 10
 * submits the dialog, and update then removes it.
 */
package com.solvelix.wordcircle;

class LevelEditorScreen extends BaseScreen {
    LevelGroup dialogData = null;
    Owner listener = null;
    boolean finished = false;
    RectangleSprite headerPanel = null;
    TextBlock inputPanel = null;
    int maxLevels = 0;
    int levelIndex = 0;
    /**
     * Holds the last 10 or fewer generated levels, oldest first to poll. wordCounts covers only
     * these levels.
     */
    RingQueue levelQueue;
    /**
     * Per-word occurrence counts over the levels in levelQueue, handed to PuzzleBuilder.start.
     */
    StringComparator8 wordCounts;
    /**
     * Read by markTopWords, indexed by a level's position in levels.
     */
    BooleanList selection;
    /**
     * Running mean of words per generated level. It stays 0 before the first level.
     */
    float progress;
    boolean submitted;
    boolean done;
    AjPool levels;
    int totalWords;

    LevelEditorScreen() {
        RingQueue queue = new RingQueue();
        queue.self();
        levelQueue = queue;
        StringComparator8 wordcounts = new StringComparator8();
        wordcounts.init();
        wordCounts = wordcounts;
        BooleanList selection = new BooleanList();
        selection.asSelf();
        this.selection = selection;
        progress = 0.0F;
        submitted = false;
        done = false;
        AjPool levels = new AjPool();
        levels.self();
        this.levels = levels;
        totalWords = 0;
    }

    /**
     * When finished is true, back is not consumed. Otherwise it submits the dialog.
     */
    @Override // BaseScreen
    public final boolean onBackPressed() {
        if (finished) {
            return false;
        } else {
            submitDialog();
            return true;
        }
    }

    // BaseScreen
    @Override
    public final int onNodeEvent(int action, PooledValue a2, PooledValue a3) {
        if (submitted) {
            return 0;
        } else if (finished) {
            return 0;
        } else {
            if (action == 10) {
                submitDialog();
            }
        }
        return 0;
    }

    /**
     * z2 chooses how the screen joins: true adds it as a regular actor with drawable i, false adds
     * it as an overlay. When z2 is true, the header is not faded in and buildLayout shifts the
     * frame to x 160.
     */
    public final LevelEditorScreen showCreateSet(LevelGroup group, Owner z, boolean z2, int i) {
        super.init("create set dialog");
        dialogData = group;
        listener = z;
        finished = z2;
        buildLayout();
        render();
        headerPanel = getRectangle(10, true);
        inputPanel = getTextBlock(100, true);
        inputPanel.fadeTo(0.25F, false);
        inputPanel.setInteractive(true);
        if (!z2) {
            headerPanel.fadeTo(0.25F, false);
        }
        SpinEffect.create(getTextFitLabel(400, true), 1.0F, -1);
        getRichTextLabel(110, true).setText3(group.displayName.toUpperCase());
        getRichTextLabel(300, true).setClipToBounds(true, true);
        // resetLevels and openSet run before startLevel, so PuzzleBuilder starts from the reset
        // group.
        group.resetLevels();
        group.openSet();
        // The set's levelCount levels are generated one by one in update.
        maxLevels = group.levelCount;
        startLevel();
        // Jobs of the create-all run join as a regular actor at the given depth, like LevelDialog's.
        if (finished) {
            ClockSource.addActor(this);
            this.setDrawable(i);
        } else {
            ClockSource.addOverlayActor(this);
        }
        return this;
    }

    /**
     * Adds each of the level's words to wordCounts and pushes the level onto the window. Once the
     * window exceeds 10, the oldest level is polled and its words are decremented. Example: a word
     * in levels 1 and 11 rises to 2 when level 11 is added, then drops back to 1 in the same call
     * as level 1 leaves. A null level changes nothing.
     */
    public final int countWords(Level level) {
        if (level != null) {
            StringListIterator words = level.words.obtainPooled();
            while (words.hasMore()) {
                String word = words.nextString();
                TreeNode23 wordCount = wordCounts.findNode(word);
                if (wordCount != null) {
                    wordCount.setValue(wordCount.getValue() + 1);
                } else {
                    wordCounts.put(word, 1);
                }
            }
            levelQueue.push(level);
            if (levelQueue.size() > 10) {
                level = levelQueue.poll();
                StringListIterator words2 = level.words.obtainPooled();
                while (words2.hasMore()) {
                    String word = words2.nextString();
                    TreeNode23 wordCount = wordCounts.findNode(word);
                    if (wordCount != null) {
                        // A count of 1 or less deletes the node, so words absent from the window
                        // drop out of the map.
                        if (wordCount.getValue() <= 1) {
                            wordCounts.deleteNode(wordCount);
                        } else {
                            wordCount.setValue(wordCount.getValue() - 1);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * For each selected level, tracks the longest word and flags a runner-up in bonusFlags. A word
     * that is not longer than the current longest but is longer than the current runner-up becomes
     * the runner-up. A replaced longest is not kept as runner-up. Examples: lengths 3, 5, 4 flag
     * index 2; lengths 5, 3 flag index 1; lengths 4, 5 flag nothing.
     */
    public final int markTopWords() {
        int i = 0;
        LevelIterator levels = this.levels.obtain();
        while (true) {
            int int_score;
            if (!levels.hasNext()) {
                break;
            }
            Level level = levels.next();
            if (selection.get(i)) {
                int_score = level.words.size();
                int short_pos = -1;
                String longest = "";
                String shortest = "";
                for (int wi = 0; wi < int_score; wi++) {
                    String word = level.words.get(wi);
                    if (word.length() > longest.length()) {
                        longest = word;
                    } else if (word.length() > shortest.length()) {
                        short_pos = wi;
                        shortest = word;
                    }
                }
                if (short_pos >= 0) {
                    level.bonusFlags.set(short_pos, true);
                }

                // The level at position maxLevels - 1 is marked special, but only if it is
                // selected.
                if (i == maxLevels - 1) {
                    level.special = true;
                }
            }
            i++;
        }
        return 0;
    }

    /**
     * Runs once. Setting submitted stops generation and node events and fades both panels. update
     * then queues removal.
     */
    public final int submitDialog() {
        if (submitted != true) {
            submitted = true;
            inputPanel.fadeToWith(0.25F, false, false, 0);
            headerPanel.fadeToWith(0.25F, false, false, 0);
        }
        return 0;
    }

    public final boolean isDone() {
        return done;
    }

    /**
     * Appends a start line to the log label, then passes the group, the window's word counts and
     * the current mean to PuzzleBuilder. update polls the builder afterwards.
     */
    public final int startLevel() {
        RichTextLabel labelView = getRichTextLabel(300, true);
        labelView.setText3(labelView.getText2() + "\n*** level " + levelIndex + " started");
        PuzzleBuilder.start(dialogData, wordCounts, progress);
        return 0;
    }

    /**
     * Orders levels by int score through an IntComparator3-keyed tree, splits the ordered array
     * into random, easy and hard pools, and rebuilds levels in the repeating pattern random,
     * random, easy, random, hard.
     */
    public final int exportLevels() {
        int i2;
        IntComparator3 stack = new IntComparator3();
        stack.init();
        LevelIterator levels = this.levels.obtain();
        while (levels.hasNext()) {
            Level level = levels.next();
            // Scores are truncated to int. On a clash the key moves up until it is free, so scores
            // 7, 7, 7 get keys 7, 8 and 9 and none is lost.
            for (i2 = (int) level.getScore(); stack.containsKey(i2); i2++) {
            }
            stack.insert(i2, level);
        }

        Level[] levelArr = stack.valuesArray(0);
        AjPool randLevels = new AjPool();
        randLevels.self();
        AjPool easyLevels = new AjPool();
        easyLevels.self();
        AjPool hardLevels = new AjPool();
        hardLevels.self();
        int len = StringUtil.getLength(levelArr);
        for (i2 = 0; i2 < len; i2++) {
            // In array order, the first levels feed the random pool, the next ones the easy pool,
            // and the rest the hard pool, sized to the slots the five-slot pattern needs.
            if (i2 < len - (len + 2) / 5 - len / 5) {
                randLevels.push(levelArr[i2]);
            } else if (i2 < len - len / 5) {
                easyLevels.push(levelArr[i2]);
            } else {
                hardLevels.push(levelArr[i2]);
            }
        }
        randLevels.compact();
        easyLevels.compact();
        hardLevels.compact();
        this.levels.clear();
        int j = 0;
        int i = 0;
        while (i < len) {
            int success = 0;


            if (j == 0) {
                if (randLevels.isNotEmpty()) {
                    this.levels.push(randLevels.pop());
                    success = 1;
                }
            } else if (j == 1) {
                if (randLevels.isNotEmpty()) {
                    this.levels.push(randLevels.pop());
                    success = 1;
                }
            } else if (j == 2) {
                if (easyLevels.isNotEmpty()) {
                    this.levels.push(easyLevels.pop());
                    success = 1;
                }
            } else if (j == 3) {
                if (randLevels.isNotEmpty()) {
                    this.levels.push(randLevels.pop());
                    success = 1;
                }
            } else if (j == 4) {
                if (hardLevels.isNotEmpty()) {
                    this.levels.push(hardLevels.pop());
                    success = 1;
                }
            }

            // If the pool for the current slot is empty, export stops through StringUtil.fail
            // followed by a thrown null.
            if (success == 0) {
                StringUtil.fail("1");
                throw null;
            }
            j++;
            i++;
            if (j == 5) {
                j = 0;
            }
        }
        return 0;
    }

    public final int buildLayout() {
        Widget root = getRootWidget();
        // When finished is true the frame is placed at x 160, otherwise at 0.
        int i = ConditionalValues.selectInt(this.finished, 160, 0);
        Widget dimWidget = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0);
        dimWidget.setAlternateAlpha(0.6f);
        dimWidget.setTouchable(false);
        // A full-screen sprite button, also id 10, lies over the dimmer. Node 10 is the action
        // onNodeEvent treats as submit.
        Widget.createSpriteButton(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, "", "", false, 0.0f, false);
        // The frame (id 100) holds title label 110, spinner 400 and log label 300, which
        // showCreateSet looks up by those ids.
        Widget frame = Widget.createFrame(root, i, 0.0f, 300.0f, 520.0f, 126, 100, "editor/button_grey", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        Widget.createLabelWithImage(frame, 0.0f, 10.0f, 300.0f, 50.0f, 26, 110, "", "hdr", 40.0f, 2307166, 4, 0, false, false);
        Widget.createScaledImage(frame, 5.0f, 5.0f, 40.0f, 40.0f, 18, 400, "spinner", -1, 0.5f, 0.5f, 1.0f, 1.0f).setTouchable(false);
        Widget.createLabelWithImage(frame, 10.0f, 60.0f, 280.0f, 460.0f, 0, 300, "", "txt", 20.0f, 4259839, 0, 7, true, false);
        layoutAll(0.0f);
        return 0;
    }

    @Override // BaseScreen
    public final int update(float f) {
        String text;
        if (submitted) {
            // After submit, the screen queues its own removal once inputPanel reports no touch at
            // 0.
            if (!inputPanel.hasTouchAt(0, true)) {
                ClockSource.queueRemoval(this);
            }
        } else if (!done && levelIndex < maxLevels) {
            boolean generated = PuzzleBuilder.advanceState();
            text = PuzzleBuilder.getLog();
            if (text.length() != 0) {
                RichTextLabel label = getRichTextLabel(300, true);
                String log = label.getText2();
                int length = log.length();
                // The kept log is cut to its last 500 characters before the new text is appended.
                // For example, a 620-character log keeps the text from index 120.
                if (length > 500) {
                    log = StringUtil.substringFrom(log, length - 500);
                }
                label.setText3(log + "\n" + text);
                PuzzleBuilder.clearLog();
            }
            if (generated) {
                RichTextLabel label = getRichTextLabel(300, true);
                Level session = PuzzleBuilder.getReadySession();
                levels.push(session);
                countWords(session);
                totalWords += session.words.size();
                // For example, 30 words over 5 levels gives 6.0, which the next startLevel passes
                // on.
                progress = ((float) totalWords) / ((float) levels.size());
                levelIndex++;
                if (levelIndex >= maxLevels) {
                    label.setText3(label.getText2() + "\nexporting " + levels.size() + " levels");
                    // Export reorders levels first, so markTopWords reads selection by the new
                    // positions and treats the new last position as the special one.
                    exportLevels();
                    markTopWords();
                    dialogData.renumberLevels(levels);
                    dialogData.openSet();
                    done = true;
                } else {
                    startLevel();
                }
            }
        }
        return 0;
    }
}
