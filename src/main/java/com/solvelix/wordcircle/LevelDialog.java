/*
 * Screen that rebuilds one level of a LevelGroup while showing a spinner and a log. configure
 * builds the widgets and calls fillBoard, which counts the words of nearby levels, marks the
 * group's bonus slots and starts PuzzleBuilder. Each update advances PuzzleBuilder and appends its
 * log. When it finishes, the new level replaces the old one, is recorded through ActionRecorder
 * when a target is set, and is launched. dismiss only starts the fades, and update queues removal
 * after that.
 */
package com.solvelix.wordcircle;

class LevelDialog extends BaseScreen
{
    LevelGroup level = null;
    Owner target = null;
    int levelIndex = 0;
    boolean isRetry = false;
    RectangleSprite overlay11 = null;
    TextBlock dialogPanel = null;
    /**
     * Maps each word to its number of occurrences across the neighbouring levels; handed to
     * PuzzleBuilder.start.
     */
    StringComparator8 wordCounts;
    RingQueue levelHistory;
    /**
     * One flag per level of the group, true where fillBoard places a bonus level.
     */
    BooleanList gridMarks;
    /**
     * Set by dismiss; afterwards events are ignored and update only waits to queue removal.
     */
    boolean closing;
    boolean finished;


    LevelDialog()
    {
        StringComparator8 instance = new StringComparator8();
        instance.init();
        this.wordCounts = instance;

        RingQueue ringqueue = new RingQueue();
        ringqueue.self();
        this.levelHistory = ringqueue;

        BooleanList wordgrid = new BooleanList();
        wordgrid.asSelf();
        this.gridMarks = wordgrid;

        this.closing = false;
        this.finished = false;
    }

    @Override
    public final boolean onBackPressed() {
        // In retry mode back is not consumed and the dialog stays open.
        if (this.isRetry == true)
        {
            return false;
        }

        this.dismiss();

        return true;
    }

    @Override
    public final int onNodeEvent(int eventType, PooledValue data1, PooledValue data2)
    {
        if (this.closing) return 0;
        if (this.isRetry == true) return 0;

        // Event types 10 or 210 close the dialog; other types are ignored.
        if (eventType == 10 || (eventType == 210))
        {
            this.dismiss();
        }

        return 0;
    }

    public final LevelDialog configure(LevelGroup level, int index, Owner target, boolean isRetry,int zOrder)
    {
        this.init("create level dialog");

        level.getLevelAt(index);

        this.level = level;
        this.target = target;
        this.levelIndex = index;
        this.isRetry = isRetry;

        this.buildLayout();
        this.render();

        this.overlay11 = this.getRectangle(10,true);
        this.dialogPanel = this.getTextBlock(100,true);
        this.dialogPanel.fadeTo(0.25f,false);
        this.dialogPanel.setInteractive(true);

        // In retry mode the overlay is not faded in, and the dialog is added as a normal actor at
        // the caller's zOrder instead of as an overlay actor.
        if (this.isRetry == false)
        {
            this.overlay11.fadeTo(0.25f,false);
        }

        SpinEffect.create(this.getTextFitLabel(400,true), 1.0f, -1);
        this.getRichTextLabel(300,true).setClipToBounds(true,true);
        this.fillBoard();

        if (this.isRetry == true)
        {
            ClockSource.addActor(this);
            this.setDrawable(zOrder);
        }
        else
        {
            ClockSource.addOverlayActor(this);
        }

        return this;
    }

    public final int recordWords(Level level)
    {
        if (level != null)
        {
            StringListIterator wordIterator = level.words.obtainPooled();

            while (wordIterator.hasMore())
            {
                String word = wordIterator.nextString();
                // Every occurrence counts: levels with "cat", "act" and with "cat" give cat 2 and
                // act 1.
                TreeNode23 labelNode = this.wordCounts.findNode(word);

                if (labelNode != null)
                    labelNode.setValue(labelNode.getValue() + 1);
                else
                    this.wordCounts.put(word,1);
            }

            this.levelHistory.push(level);
        }

        return 0;
    }

    public final int dismiss()
    {
        if(this.closing == false)
        {
            this.closing = true;
            this.dialogPanel.fadeToWith(0.25f,false,false,0);
            this.overlay11.fadeToWith(0.25f,false,false,0);
        }

        return 0;
    }

    public final boolean isFinished() { return this.finished; }

    // Collects the words of up to 10 levels before and 10 levels after this one, then marks the bonus levels
    public final int fillBoard()
    {
        this.getTextFitLabel(400,true).setEnabled(true);
        LevelGroup pack = this.level;
        int packKey = pack.cursor;
        int loops = 0;
        // The level being rebuilt is skipped; the backward walk starts one before it and the
        // forward walk one after it.
        int levelIndex = this.levelIndex - 1;

        // When a group runs out (getLevelAt returns null), the walk moves to the group whose
        // cursor is one lower, starting at its last level. It stops after 10 levels or when no
        // such group exists.
        while (pack != null && (loops < 10))
        {
            Level level = pack.getLevelAt(levelIndex);

            while (level != null)
            {
                this.recordWords(level);
                loops++;

                if (loops >= 10) break;

                levelIndex = levelIndex - 1;
                level = pack.getLevelAt(levelIndex);
            }

            packKey = packKey - 1;
            levelIndex = 0;
            pack = LevelManager.getLevel(packKey);

            if (pack != null)
            {
                levelIndex = pack.getLevelListSize() - 1;
            }
        }

        LevelGroup nextPack = this.level;
        int nextPackKey = nextPack.cursor;
        // loops is reused as the level index in the forward group and restarts at 0 in each
        // following group.
        loops = this.levelIndex + 1;
        int loopCount = 0;

        while (nextPack != null && (loopCount < 10))
        {
            Level level2 = nextPack.getLevelAt(loops);

            while (level2 != null)
            {
                this.recordWords(level2);
                loopCount++;

                if (loopCount >= 10) break;

                loops++;
                level2 = nextPack.getLevelAt(loops);
            }

            nextPackKey++;
            loops = 0;
            nextPack = LevelManager.getLevel(nextPackKey);
        }

        this.gridMarks.clear();

        // Clearing and then setting false for each level sizes the list to levelCount.
        for(int i = 0; i < this.level.levelCount; i++)
        {
            this.gridMarks.set(i,false);
        }

        if (this.level.bonusLevelCount > 0)
        {
            float step = (float)this.level.bonusLevelCount / (float)this.level.levelCount;
            // Each level adds bonusLevelCount/levelCount, and a mark is set whenever the sum
            // passes 1. With 10 levels and 3 bonuses the marks land at 3, 6 and 9; the 0.01 start
            // lets the sum at index 9 exceed 1 instead of only reaching it.
            float bonusPosition = 0.01f;

            for(int i = 0; i < this.level.levelCount; i++)
            {
                bonusPosition = bonusPosition + step;

                if (bonusPosition > 1.0f)
                {
                    bonusPosition = bonusPosition - 1.0f;
                    this.gridMarks.set(i,true);
                }
            }
        }

        this.logLevelStart();

        return 0;
    }

    public final int logLevelStart()
    {
        RichTextLabel panel = this.getRichTextLabel(300,true);
        String text = panel.getText2();
        panel.setText3(text + "\n" + ("*** level " + String.valueOf(this.levelIndex) + " started") );
        PuzzleBuilder.start(this.level, this.wordCounts,0.0f);
        return 0;
    }

    public final int buildLayout()
    {
        Widget headerRow = this.getRootWidget();

        // Retry mode passes 160 as the panel's first position argument; otherwise 0 is passed.
        int yOffset = ConditionalValues.selectInt(this.isRetry,160,0);
        Widget lockedBin = Widget.createPicture(headerRow,0.0f,0.0f,640.0f,960.0f,0,10,0);
        lockedBin.setAlternateAlpha(0.6f);
        lockedBin.setTouchable(false);
        Widget.createSpriteButton(headerRow,0.0f,0.0f,640.0f,960.0f,0,10,"", "", false,0.0f, false);
        // Ids 100 (panel), 300 (log) and 400 (spinner) are the ones configure, fillBoard and
        // update look up, so they must change together.
        Widget panel = Widget.createFrame(headerRow,yOffset,0.0f,300.0f,520.0f,126,100,"editor/button_grey",0, 0.5f,0.5f,1.0f,1.0f,0xffffff);
        Widget.createLabelWithImage(panel, 0.0f,10.0f,300.0f,50.0f,26,110,"creating level","txt",40.0f, 2307166,4,0,false,false);
        Widget topSpinner = Widget.createScaledImage(panel,5.0f, 5.0f,40.0f,40.0f,18,400,"spinner",-1,0.5f,0.5f,1.0f,1.0f);
        topSpinner.setTouchable(false);
        Widget.createLabelWithImage(panel, 10.0f,60.0f,280.0f,460.0f,0,300, "","txt",20.0f, 4259839, 0,7,true,false);
        this.layoutAll(0.0f);

        return 0;
    }

    @Override
    public final int update(float delta)
    {
        if (this.closing)
        {
            // Removal is queued only once dialogPanel.hasTouchAt(0, true) turns false after the
            // fade.
            if (!this.dialogPanel.hasTouchAt(0,true))
            {
                ClockSource.queueRemoval(this);
            }

            return 0;
        }

        if (this.finished == false)
        {
            this.finished = PuzzleBuilder.advanceState();
            String log = PuzzleBuilder.getLog();

            if (log.length() != 0)
            {
                RichTextLabel logLabel = this.getRichTextLabel(300,true);
                String text = logLabel.getText2();
                // Keeps only the last 400 characters of the earlier log before appending. For
                // example, 1000 characters shrink to their final 400 plus the new lines.
                text = (text.length() > 400 ? StringUtil.substringFrom(text,text.length() - 400) : text);
                logLabel.setText3(text + "\n" + log);
                PuzzleBuilder.clearLog();
            }

            if (this.finished == true)
            {
                this.getRichTextLabel(300, true);
                Level level2 = PuzzleBuilder.getReadySession();
                this.level.replaceLevel(level2, this.levelIndex);

                if (this.target != null)
                    ActionRecorder.beginActionWith(this.target, level2.toSaveData());

                level2.launch();
                this.getTextFitLabel(400, true).setEnabled(false);

                // In retry mode the dialog stays open after the level is launched.
                if (!this.isRetry)
                    this.dismiss();
            }
        }

        return 0;
    }
}
