/*
 * Shows the level-complete dialog and walks it through a timed sequence of states before moving on
 * to the next level or the completion screen. setup builds the widget tree, looks up the nodes it
 * animates and schedules state 1; update counts stateDelay down and calls setState, which plays
 * each step's effects and schedules the next through scheduleState, ending at state 7 where the
 * NEXT button appears. Closing, by the back key in state 7 or by any node event, updates the
 * profile, hides bar layers and calls showNextScreen, which may defer goToNext until update sees
 * the close finish.
 */
package com.solvelix.wordcircle;

class WinDialog extends BaseScreen
{
    SceneNode3 closeButtonSprite;
    TextFitLabel background;
    boolean isClosed;
    boolean isFirstLevel;
    Level level;
    /**
     * State that update enters when stateDelay reaches zero; it is written only by scheduleState.
     */
    int nextSpawnType;
    RoundState owner;
    Level nextLevel;
    /**
     * Current step of the sequence; because setState ignores a request for the current step, 0
     * acts as the idle value until state 1 starts.
     */
    int state;
    float stateDelay;
    /**
     * Coins granted in state 1 when a first-time run finishes its set; buildStamps and update use
     * it to fly the coins out of the stamp.
     */
    int bonusCoins;
    float bonusDelay;
    SceneNode3 bonusTarget;
    /**
     * Result of tryShowInterstitial in state 7; when true, showNextScreen skips the deferral
     * through AdScheduler.setPendingReward.
     */
    boolean hasPendingAd;
    /**
     * Set when showNextScreen defers; update then calls goToNext once the close has finished, and
     * goToNext clears it again.
     */
    boolean showNextOnClose;

    public WinDialog()
    {
        owner = null;
        level = null;
        isFirstLevel = false;
        closeButtonSprite = null;
        background = null;
        state = 0;
        stateDelay = 0.0f;
        nextLevel = null;
        bonusCoins = 0;
        bonusDelay = 0.0f;
        bonusTarget = null;
        hasPendingAd = false;
        nextSpawnType = 0;
        isClosed = false;
        showNextOnClose = false;
    }

    @Override
    public final boolean onBackPressed()
    {
        // The back key is consumed in every state but closes the dialog only in state 7, once the
        // NEXT button is shown; earlier presses do nothing.
        if(!isClosed && state == 7)
            close();
        return true;
    }

    @Override
    public final int onNodeEvent(int i, PooledValue primary, PooledValue secondary)
    {
        // Any node event closes the dialog; close returns at once if it already ran, so repeated
        // events do nothing further.
        close();
        return 0;
    }

    public final WinDialog setup(RoundState roundState, boolean flag, float f)
    {
        super.init("win dialog");
        owner = roundState;
        level = roundState.getLevel();
        isFirstLevel = flag;
        PlayerProfile.addCheckInCount(1);
        PlayerProfile.addToField(27, 1);
        if(AdScheduler.canShowAdWithOffset(5, 0))
            AdScheduler.refreshInterstitial();
        buildLayout();
        render();
        // Node 10 is the 640x800 panel from buildLayout; it is animated in state 1 and in
        // showNextScreen, and polled by update while closing.
        closeButtonSprite = findNode(10, true);
        fitCamera(background = getTextFitLabel(1, true));
        setPhotoAndStamp();
        ClockSource.addOverlayActor(this);
        IconBar.refreshScene();
        IconBar.dictionaryB.setVisible(false);
        IconBar.dictionaryB.setActive(true);
        IconBar.setVolume(3.5f);
        IconBar.setLevel(1 + getHostDrawableIndex());
        IconBar.setPauseState(true);
        SoundPlayer.scheduleSound("game_win", 0.7f, 0, 0, false, 0, null, null);
        // The first step starts 0.2 s after the caller's delay, e.g. f = 0.5 gives state 1 after
        // 0.7 s, and the victory effect board 2 starts at that same moment.
        float f2 = f + 0.2f;
        getWordBoard(2, true).setStartDelay(f2);
        getWordBoard(2, true).setOwnTransform(false);
        scheduleState(1, f2);
        // The NEXT button 400 starts faded out and is brought in by state 7; board 390 stays
        // frozen until state 2 enables it.
        fadeOut(getTextButton(400, true), 0.0f);
        getWordBoard(390, true).setUpdateEnabled(false);
        return this;
    }

    @Override
    public final int onAfterRefresh()
    {
        // Refits the camera to the background after each refresh, as setup does on the first
        // build.
        fitCamera(background);
        return 0;
    }

    public final int playWinEffects()
    {
        // Reached only from state 4 when this level is its config's lastSetState; label 370 is set
        // to scale 2 and then driven by MoveAction toward 1, 1 over 0.3 s.
        SceneNode3 label = getTextFitLabel(370, true);
        label.fadeTo(0.25f, false);
        label.setScaleXY(2.0f, 2.0f);
        MoveAction.obtainFromNode(label, 1.0f, 1.0f, 0.3f, 8);
        closeButtonSprite.wobble(0.07f, 0.007f, 0)
                .delay(0.3f);
        SoundPlayer.scheduleSound("win", 0.2f, 0, 0, false, 0, null, null);
        // Sunburst 380 spins and pulses only on a first-time completion; on a replay it is
        // disabled.
        if(isFirstLevel)
        {
            SceneNode3 label2 = getTextFitLabel(380, true);
            TimedMove.createFromView(label2, 20f, 1.0f, 65536);
            RotatingSprite2.obtain(label2, 0.05f, 2.0f, 80f);
            label2.setBlendEnabled(true);
            label2.setOpacity(0.3f);
            SineWobble.create(label2, 0.7f, 1.2f, 0.0f, 0);
        } else
        {
            getTextFitLabel(380, true).setEnabled(false);
        }
        return 0;
    }

    public final int buildStamps()
    {
        // levelSet.index is 1-based, so the set with index 3 uses stamp node 212.
        int i = level.levelSet.index - 1;
        SceneNode3 stampRow = findNode(200, true);
        SceneNode3 stamp = stampRow.findNode(i + 210, true);
        // bonusDelay makes update spawn the bonus coins from node 240 after the same 0.66 s delay
        // the stamp effects use.
        if(bonusCoins > 0)
        {
            bonusDelay = 0.66f;
            bonusTarget = stamp.findNode(240, true);
        }
        FadeAction.createForSprite(stamp.getTextFitLabel(220, true), 1.0f, 0.0f, 0x40000)
                .delay(0.66f);
        stamp
            .getTextFitLabel(250, true)
            .fadeTo(0.0f, false)
            .delay(0.66f);
        stamp
            .getRichTextLabel(230, true)
            .fadeToWith(0.0f, false, false, 0)
            .delay(0.66f);
        SoundPlayer.scheduleSound("win", 0.56f, 0, 0, false, 0, null, null);
        closeButtonSprite.wobble(0.07f, 0.007f, 0)
                .delay(0.66f);
        AnimatedScene stamper = stampRow.getAnimatedScene(270, true);
        stamper.setDrawableIndex(getHostDrawableIndex() + 1);
        // The stamper is placed within the row from world-coordinate differences: horizontally at
        // the stamp's centre and vertically at 65% of its height.
        stamper.setPositionXY((stamp.getWorldX() - stampRow.getWorldX()) + (stamp.getWidth() * 0.5f), (stamp.getWorldY() - stampRow.getWorldY()) + (0.65f * stamp.getHeight()));
        stamper.fadeTo(0.25f, false);
        stamper
            .fadeToWith(0.25f, false, false, 0)
            .delay(1.5f);
        stamper.stopPlaying();
        stamper.playMusic("animation", false, 0.0f, false);
        WordBoard wordboard = stamp.getWordBoard(260, true);
        wordboard.setTintColor(level.levelSet.parent.stampColor);
        wordboard.setEnabled(true);
        wordboard.stopAllItems();
        wordboard.setOwnTransform(false);
        wordboard.setStartDelay(0.66f);
        // The extra sunburst marks only a first-time stamp that is not the config's lastSetState;
        // that last level gets playWinEffects in state 4 instead.
        if(isFirstLevel && level.levelSet.parent.lastSetState() != level)
        {
            TextFitLabel label = getTextFitLabel(208, true);
            TimedMove.createFromView(label, 20f, 1.0f, 65536);
            RotatingSprite2.obtain(label, 0.05f, 2.0f, 80f);
            label.setBlendEnabled(true);
            label.setOpacity(0.3f);
            SineWobble.create(label, 0.7f, 1.2f, 0.0f, 0);
            label.setPositionXY((stamp.getWorldX() - stampRow.getWorldX()) + (stamp.getWidth() * 0.5f), (stamp.getWorldY() - stampRow.getWorldY()) + (stamp.getHeight() * 0.5f));
            label.fadeTo(0.25f, false).delay(0.9f);
        }
        return 0;
    }

    public final int showLevelUnlock(float f)
    {
        // With f = 0.3 from state 2, the board starts at 0.3 s, the tint at 0.4 s and the sound at
        // 0.1 s, since the sound is scheduled 0.2 s ahead of f.
        WordBoard wordboard = getWordBoard(360, true);
        wordboard.setEnabled(true);
        wordboard.stopAllItems();
        wordboard.setStartDelay(f);
        TweenAnimation.obtainFrom(getTextFitLabel(350, true), 0xf1c40f, 0.2f, 2)
                .delay(0.1f + f);
        getTextFitLabel(350, true)
                .addRectShape(0.25f, 1.25f, 0)
                .delay(f);
        SoundPlayer.scheduleSound("level_unlock", f - 0.2f, 0, 0, false, 0, null, null);
        return 0;
    }

    public final int close()
    {
        if(isClosed)
            return 0;
        PlayerProfile.addCheckInCount(-2);
        if(isFirstLevel)
        {
            // On a first completion, level.extra picks the star count: 1 sets 3, 2 sets 5, and
            // other values leave it unchanged.
            int i = level.extra;
            if(i == 1)
                PlayerProfile.setStarCount(3);
            else
            if(i == 2)
                PlayerProfile.setStarCount(5);
        }
        IconBar.boardLayer.setVisible(false);
        IconBar.menuLayer.setVisible(false);
        IconBar.gameLayer.setVisible(false);
        IconBar.popupLayer.setVisible(false);
        IconBar.levelLayer.setVisible(false);
        IconBar.dictionaryA.setVisible(false);
        IconBar.dictionaryB.setActive(false);
        // isClosed is set before showNextScreen, so update switches to its closing branch and any
        // later close call returns early.
        isClosed = true;
        showNextScreen();
        return 0;
    }

    public final int showNextScreen()
    {
        background.fadeToWith(0.25f, false, false, 0);
        closeButtonSprite.addGs(0.25f, 0x100000);
        getTextButton(400, true).addGs(0.25f, 0);
        boolean flag = PlayerProfile.canPlayNow();
        // A nextLevel found in state 1 is kept; otherwise a replay takes the first level of the
        // group after levelSet.cursor and a first-time run takes the profile's next level. A
        // result equal to this level is dropped, which sends goToNext to the completion screen.
        if(nextLevel == null)
        {
            if(!isFirstLevel)
            {
                LevelGroup nextGroup = LevelManager.getLevel(1 + level.levelSet.cursor);
                if(nextGroup != null)
                    nextLevel = nextGroup.getFirstLevel();
            } else
            {
                nextLevel = PlayerProfile.getPuzzleData().getNextLevel();
            }
            if(nextLevel == level)
                nextLevel = null;
        }
        // Deferral happens only when the player cannot play now, no interstitial was shown in
        // state 7 and a video is available.
        if(!flag && !hasPendingAd && AdScheduler.canShowVideo())
        {
            // the next screen opens once the dialog has finished closing
            AdScheduler.setPendingReward(true);
            showNextOnClose = true;
            return 0;
        }
        goToNext();
        return 0;
    }

    public final int goToNext()
    {
        showNextOnClose = false;
        // A null nextLevel opens CompletionScreen instead of starting a new PlayScreen.
        if(nextLevel != null)
        {
            (new PlayScreen()).startGame(nextLevel, false, false);
        } else
        {
            (new CompletionScreen()).init();
        }
        return 0;
    }

    public final int setPhotoAndStamp()
    {
        // Image names come from the config's recipeImage and stampImage; the stamp name gets the
        // same _01 suffix that scheduleStampRow uses for every stamp.
        getTextFitLabel(340, true).setText2((new StringBuilder())
                .append("passport_photo_")
                .append(level.levelSet.parent.recipeImage)
                .toString());
        getTextFitLabel(360, true).setText2((new StringBuilder())
                .append("passport_stamp_")
                .append(level.levelSet.parent.stampImage)
                .append("_01")
                .toString());
        // On a replay, pie 315 shows how far the profile's next level is into this set, e.g. next
        // level index 4 gives 0.4; if that level is in another set or absent, the pie is full and
        // stamp 350 is tinted.
        if(!isFirstLevel)
        {
            Level level2 = PlayerProfile.getPuzzleData().getNextLevel();
            if(level2 != null && level2.levelSet == level.levelSet)
            {
                getPieTimer(315, true).setEnabled(true);
                getPieTimer(315, true).setProgress(level2.index * 0.1f);
            } else
            {
                getPieTimer(315, true).setEnabled(true);
                getPieTimer(315, true).setProgress(1.0f);
                getTextFitLabel(350, true).setTintColor(0xf1c40f);
            }
        }
        // Each level index is a tenth of the badge: index 3 gives progress 0.3 and turns node 390
        // by -108 degrees, and the -36 in state 2 matches one more tenth.
        float f = level.index * 0.1f;
        getPieTimer(320, true).setProgress(f);
        findNode(390, true).setRotation(f * -360f);
        scheduleStampRow();
        return 0;
    }

    public final int buildLayout()
    {
        // Each widget gets a numeric id that the getters elsewhere use: 1 background, 2 victory
        // effect, 10 panel, 100 ribbon, 200 stamp row, 203 to 205 borders, 208 and 380 sunbursts,
        // 210 to 219 stamps with children 220 to 260, 270 stamper, 315 and 320 progress fills, 340
        // photo, 350 and 360 stamps, 370 complete stamp, 390 progress spark, 400 NEXT button.
        Widget widget1 = getRootWidget();
        Widget widget = Widget.createScaledImage(widget1, 0.0f, 0.0f, 960f, 960f, 126, 1, "background_a.jpg", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        widget.setTouchable(false);
        widget.setStretch(0.5f, 0.5f);
        Widget widget2 = Widget.createSpacer(widget1, 0.0f, 0.0f, 640f, 800f, 62, 10);
        widget2.setTouchable(false);
        widget2.setStretch(0.5f, 0.5f);
        Widget.createFrame(widget2, 0.0f, 60f, 600f, 740f, 410, 20, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
        Widget widget3 = Widget.createSpacer(widget2, 0.0f, 60f, 580f, 512f, 410, 300);
        widget3.setStretch(0.5f, 0.5f);
        Widget.createNamedNode(widget3, 0.0f, 0.0f, 0.8f, 0.8f, 126, 2, "wmfx_victory02");
        Widget widget4 = Widget.createScaledImage(widget3, 0.0f, 0.0f, 512f, 512f, 6174, 310, "win_badge", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        widget4.setStretch(0.5f, 0.5f);
        Widget ribbon = Widget.createBoxedText(widget4, 0.0f, -560f, 1.0f, 1.0f, 126, 100, "win_ribbon", "win_ribbon", "idle", "");
        ribbon.setTouchable(false);
        ribbon.setLeftInset(1);
        Widget progressFill = Widget.createTintedText(widget4, -1f, -4f, 512f, 512f, 26, 315, "win_badge_progress_fill", 3, -1, false);
        progressFill.setTouchable(false);
        progressFill.setAlternateAlpha(0.5f);
        Widget.createTintedText(widget4, -1f, -4f, 512f, 512f, 26, 320, "win_badge_progress_fill", 3, -1, false);
        Widget widget5 = Widget.createSpacer(widget4, -1f, -4f, 512f, 512f, 26, 390);
        widget5.setStretch(0.5f, 0.5f);
        Widget.createNamedNode(widget5, 0.0f, 27f, 1.0f, 1.0f, 28, 390, "progress_spark");
        Widget.createScaledImage(widget4, 0.0f, 0.0f, 512f, 512f, 26, 330, "win_badge_progress_tics", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createScaledImage(widget4, 0.0f, 0.0f, 512f, 512f, 26, 340, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget widget6 = Widget.createScaledImage(widget4, 0.0f, -30f, 256f, 128f, 28, 350, "passport_stamp_incomplete", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        widget6.setStretch(0.5f, 0.5f);
        Widget widget7 = Widget.createScaledImage(widget6, 0.0f, -3f, 107f, 107f, 30, 360, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        widget7.setStretch(0.5f, 0.5f);
        Widget.createNamedNode(widget6, 0.0f, -3f, 1.0f, 1.0f, 30, 360, "wm_passport_gleam")
                .setTouchable(false);
        Widget widget8 = Widget.createScaledImage(widget4, 0.0f, -30f, 256f, 128f, 28, 370, "passport_stamp_complete", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        widget8.setStretch(0.5f, 0.5f);
        widget8.setTouchable(false);
        Widget widget9 = Widget.createScaledImage(widget8, 0.0f, 0.0f, 400f, 400f, 30, 380, "sunburst", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        widget9.setStretch(0.5f, 0.5f);
        widget9.setLeftInset(-1);
        Widget widget10 = Widget.createSpacer(widget2, 0.0f, 615f, 540f, 180f, 6170, 200);
        Widget.createBoxedText(widget10, 0.0f, 0.0f, 1.2f, 1.2f, 30, 270, "passport_stamper", "passport_stamper", "animation", "")
                .setTouchable(false);
        Widget widget11 = Widget.createScaledImage(widget10, 0.0f, 0.0f, 256f, 256f, 30, 208, "sunburst", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        widget11.setStretch(0.5f, 0.5f);
        widget11.setTouchable(false);
        Widget.createFrame(widget10, 0.0f, 0.0f, 300f, 98f, 30, 203, "stamps_border", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff)
                .setTouchable(false);
        Widget.createFrame(widget10, 0.0f, 0.0f, 500f, 98f, 30, 204, "stamps_border", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff)
                .setTouchable(false);
        Widget.createFrame(widget10, 0.0f, 0.0f, 500f, 186f, 30, 205, "stamps_border", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff)
                .setTouchable(false);
        Widget widget14 = Widget.createSpacer(widget10, 0.0f, 0.0f, 100f, 88f, 30, 210);
        widget14.setStretch(0.5f, 0.5f);
        Widget.createScaledImage(widget14, 0.0f, 0.0f, 86f, 86f, 30, 220, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createLabelWithImage(widget14, 3f, 0.0f, 86f, 86f, 30, 230, "20\242", "txt", 22f, 0, 0, 0, true, false);
        Widget.createSpacer(widget14, 0.0f, 0.0f, 50f, 50f, 30, 240);
        Widget widget18 = Widget.createScaledImage(widget14, 0.0f, 0.0f, 86f, 86f, 30, 250, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        widget18.setStretch(0.5f, 0.5f);
        widget18.setTouchable(false);
        Widget.createNamedNode(widget14, 0.0f, 0.0f, 1.0f, 1.0f, 30, 260, "wmfx_stamp")
                .setTouchable(false);
        // further stamp slots copy the first one
        for(int i = 1; i <= 9; i++)
        {
            // Together with 210 these ids give ten slots, so scheduleStampRow can address at most
            // ten stamps.
            Widget widget22 = Widget.createSpacer(widget10, 0.0f, 0.0f, 100f, 88f, 30, i + 210);
            widget22.setStretch(0.5f, 0.5f);
            widget22.setParent(widget14, true);
            widget22.setTouchable(false);
        }

        Widget widget19 = Widget.createSpacer(widget1, 0.0f, 0.0f, 600f, 104f, 28, 400);
        Widget widget23 = Widget.createSpriteButton(widget19, 0.0f, 0.0f, 300f, 100f, 126, 400, "button_green", "click", false, 0.0f, true);
        widget23.setTouchable(false);
        widget23.setStretch(0.5f, 0.5f);
        Widget.createLabelWithImage(widget23, 0.0f, 0.0f, 300f, 100f, 0, 400, "NEXT", "hdr", 38f, 0xffffff, 0, 0, true, false);
        layoutAll(0.0f);
        return 0;
    }

    @Override
    public final int update(float f)
    {
        // After close, the dialog waits until the panel's hasTouchAt(0, true) turns false, then
        // restores the bar layout, leaves ClockSource and opens the deferred screen if
        // showNextOnClose is set.
        if(isClosed)
        {
            if(!closeButtonSprite.hasTouchAt(0, true))
            {
                IconBar.refreshLayout();
                ClockSource.removeActorAndRaise(this, true);
                if(showNextOnClose)
                    goToNext();
            }
            return 0;
        }
        // Only one pending state is kept, so a new schedule replaces the old; e.g.
        // scheduleState(2, 1.0f) at 60 frames per second fires setState(2) about 60 frames later.
        if(stateDelay > 0.0f)
        {
            stateDelay -= f;
            if(stateDelay <= 0.0f)
                setState(nextSpawnType);
        }
        // The coin flight passes the negated amount to setBoardLevel, pairing with the positive
        // call in state 1, and starts from bonusTarget's world position and scaled size.
        if(bonusDelay > 0.0f)
        {
            bonusDelay -= f;
            if(bonusDelay <= 0.0f)
            {
                IconBar.setBoardLevel(-bonusCoins);
                IconBar.spawnCoins(bonusCoins, bonusTarget.getWorldX(), bonusTarget.getWorldY(), bonusTarget.getScaledWidth(), bonusTarget.getScaledHeight());
            }
        }
        if(state == 1) { }
        return 0;
    }

    public final int scheduleStampRow()
    {
        // There is one stamp per set of the config; i is this set's zero-based slot and j the
        // first slot still unearned: i itself on a first completion, the next level's slot on a
        // replay within the same config, or past the end when the next level is elsewhere or
        // absent.
        int stampCount = level.levelSet.parent.setCount();
        SceneNode3 stampRow = findNode(200, true);
        LevelGroup levelGroup = level.levelSet;
        LevelConfig levelConfig = levelGroup.parent;
        int i = levelGroup.index - 1;
        int j;
        if(isFirstLevel)
        {
            j = i;
        } else
        {
            Level level2 = PlayerProfile.getPuzzleData().getNextLevel();
            if(level2 != null)
            {
                LevelGroup group2 = level2.levelSet;
                if(group2.parent == level.levelSet.parent)
                    j = group2.index - 1;
                else
                    j = levelConfig.setCount();
            } else
            {
                j = levelConfig.setCount();
            }
        }
        float f;
        int k;
        float f1;
        // more than five stamps are laid out in two rows
        if(stampCount > 5)
        {
            // f is the first x offset and k the last index of the top row; e.g. 7 stamps give l =
            // 3, so the top row takes 1.5, 0.5, -0.5 at row 1 and the other four restart at 1.5 in
            // row 0.
            int l = stampCount / 2;
            f = 0.5f * (float)l;
            k = l - 1;
            f1 = 1.0f;
        } else
        {
            // In a single row, 4 stamps get x offsets 2, 1, 0, -1 at row 0.5, and k = 99 is never
            // reached.
            f = (float)stampCount * 0.5f;
            stampRow.setSizeXY(0.0f, 0.125f);
            findNode(400, true).setSizeXY(0.0f, 0.3f);
            k = 99;
            f1 = 0.5f;
        }
        // Border 203 fits up to three stamps, 204 up to five, and 205 two rows.
        SceneNode3 border = stampRow.getTextBlock(stampCount <= 3 ? 203 : stampCount <= 5 ? 204 : 205, true);
        border.setEnabled(true);
        boolean flag = true;
        for(int i1 = 0; i1 < stampCount; i1++)
        {
            SceneNode3 stamp = stampRow.findNode(i1 + 210, true);
            stamp.setEnabled(true);
            stamp
                    .getTextFitLabel(250, true)
                    .setText2((new StringBuilder())
                            .append("passport_stamp_")
                            .append(levelConfig.stampImage)
                            .append("_01")
                            .toString());
            stamp
                    .getTextFitLabel(250, true)
                    .setBorderColor(levelConfig.stampColor);
            stamp
                    .getTextFitLabel(220, true)
                    .setText2("passport_stamp_bg");
            stamp.setSizeXY(f, f1);
            f--;
            if(i1 == k)
            {
                f1--;
                f = 0.5f * (float)(stampCount / 2);
            }
            // Slots before i are earned and show the stamp at full background opacity, while from
            // i on the background dims to 0.4. Slots from j show the coin reward, with getInt(26)
            // added on the last slot, while slots between i and j show the stamp.
            if(i1 >= i)
            {
                if(i1 >= j)
                {
                    int j1 = PlayerProfile.getInt(18);
                    if(i1 == -1 + stampCount)
                        j1 += PlayerProfile.getInt(26);
                    stamp.getRichTextLabel(230, true).setText3((new StringBuilder()).append(String.valueOf(j1)).append("\242").toString());
                } else
                {
                    stamp.getRichTextLabel(230, true).setEnabled(false);
                    stamp.getTextFitLabel(250, true).setEnabled(true);
                }
                stamp.getTextFitLabel(220, true).setOpacity(0.4f);
                flag = false;
            } else
            {
                stamp.getRichTextLabel(230, true).setEnabled(false);
                stamp.getTextFitLabel(250, true).setEnabled(true);
                stamp.getTextFitLabel(220, true).setOpacity(1.0f);
            }
        }

        // Label 370 stays enabled only if no slot index reached i.
        getTextFitLabel(370, true).setEnabled(flag);
        return 0;
    }

    public final int setState(int i)
    {
        // Re-entering the current state does nothing, and stateDelay is cleared so an older
        // schedule cannot fire after a direct call.
        if(state == i)
            return 0;
        state = i;
        stateDelay = 0.0f;
        if(i == 1)
        {
            SoundPlayer.playSound("well_played", 0, 1.0f, 0, false, false);
            SoundPlayer.playSound("ui_slide_in", 0, 1.0f, 0, false, false);
            closeButtonSprite.addEffect(0.4f, 0x200);
            background.fadeTo(0.25f, false);
            getAnimatedScene(100, true).fadeTo(0.25f, false);
            getAnimatedScene(100, true).playMusic("bloop_in", false, -1f, false);
            getAnimatedScene(100, true).crossfadeMusic("idle", true, 0.3f, false);
            getAnimatedScene(100, true).stopPlaying();
            // nextLevel is replaced by the level's own successor here; null means this level
            // finished its set.
            Level level2 = nextLevel = level.nextLevel();
            // Bonus coins go only to a first-time finish of a set: getInt(18), plus getInt(26)
            // when this is the config's lastSetState; they are added to profile field 0 and
            // reported through NativeBridge2.
            if(isFirstLevel && level2 == null)
            {
                bonusCoins = PlayerProfile.getInt(18);
                if(level.levelSet.parent.lastSetState() == level)
                    bonusCoins += PlayerProfile.getInt(26);
                PlayerProfile.addToField(0, bonusCoins);
                IconBar.setBoardLevel(bonusCoins);
                NativeBridge2.sendObjects(10013, PooledValue.ofString(owner.getSummary()), PooledValue.ofString("set"), PooledValue.ofInt(bonusCoins));
            }
            scheduleState(2, 1.0f);
        } else
        if(i == 2)
        {
            getPieTimer(320, true).addRectShape(0.1f, 0.3f, 8);
            TimedMove.createFromView(findNode(390, true), -36f, 0.3f, 8);
            SoundPlayer.playSound("set_unlocked", 0, 1.0f, 0, false, false);
            WordBoard wordboard = getWordBoard(390, true);
            wordboard.setUpdateEnabled(true);
            wordboard.stopAllItems();
            wordboard.setStartDelay(0.3f);
            // A finished set goes on to the unlock and stamp steps; otherwise the NEXT step
            // follows after 0.5 s.
            if(nextLevel == null)
            {
                showLevelUnlock(0.3f);
                scheduleState(3, 0.8f);
            } else
            {
                scheduleState(7, 0.5f);
            }
        } else
        {
            if(i == 3)
            {
                // State 3 stamps the set and waits 2 s for state 4; with a next level it falls
                // through to state 7 at once.
                if(nextLevel == null)
                {
                    buildStamps();
                    scheduleState(4, 2.0f);
                    return 0;
                }
            } else
            {
                // States other than 1, 2, 3, 4 and 7 only record the new state.
                if(i != 4)
                {
                    if(i == 7)
                    {
                        SoundPlayer.playSound("ui_slide_in", 0, 1.0f, 0, false, false);
                        getTextButton(400, true).addEffect(0.4f, 0x100);
                        // The interstitial is tried only when canShowRating allows it; its result
                        // decides whether showNextScreen may defer.
                        if(AdScheduler.canShowRating())
                            hasPendingAd = AdScheduler.tryShowInterstitial(false, false);
                    }
                    return 0;
                }
                // State 4 plays the completion effects and waits 1 s only for the config's
                // lastSetState; otherwise state 7 follows immediately.
                if(level.levelSet.parent.lastSetState() == level)
                {
                    playWinEffects();
                    scheduleState(7, 1.0f);
                    return 0;
                }
            }
            scheduleState(7, 0.0f);
        }
        return 0;
    }

    // Enters the state now, or after the given delay.
    public final int scheduleState(int i, float f)
    {
        // A zero or negative delay enters the state during this call, which can chain: state 3
        // with a next level reaches 7 in the same call.
        if(f <= 0.0f)
        {
            setState(i);
        } else
        {
            nextSpawnType = i;
            stateDelay = f;
        }
        return 0;
    }
}
