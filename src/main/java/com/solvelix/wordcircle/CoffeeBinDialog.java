/*
 * Runs the coffee-bin dialog. show() builds the widget tree, slides the panel up and picks the
 * buttons from bin progress (profile value 61 against the boost cost) and from GameState. When the
 * bin is full, it lists up to twenty other players as portraits beside a collect button.
 * Collecting claims the reward, spawns coins and runs a timed animation, one row per portrait.
 * update() runs each frame: it calls refreshState() again when GameState changes, counts down to
 * an automatic close after collecting, and removes the dialog once closing has finished. The
 * closing and collecting flags gate the input handlers.
 */
package com.solvelix.wordcircle;

class CoffeeBinDialog extends BaseScreen {
    RoundState data = null;
    SceneNode3 panel = null;
    RectangleSprite backdrop = null;
    /**
     * GameState values seen by the last refreshState(); update() compares against them to spot
     * changes.
     */
    boolean lastLoggedIn = false;
    boolean lastConnected = false;
    /**
     * Other players shown as portraits, capped at twenty by populatePortraits(); its size sets the
     * timing of the collect animation.
     */
    ItemComparator playedWords;
    /**
     * Set once by hide(). It blocks node events and makes update() wait for the panel before
     * removing the dialog.
     */
    boolean closing;
    /**
     * Set when the collect animation starts; blocks node events and the back button.
     */
    boolean collecting;
    /**
     * Seconds left before the dialog closes itself after the collect animation.
     */
    float timeLeft;

    @Override
    public final boolean onBackPressed() {
        if (!collecting) {
            hide();
            return true;
        }

        return false;
    }

    @Override
    public final int onEvent(int evt, PooledValue p1, PooledValue p2, PooledValue p3) {
        // 10021 is the same id show() increments on the session; receiving it closes the dialog.
        if (evt == 10021) hide();
        return 0;
    }

    @Override
    public final int onNodeEvent(int id, PooledValue value1, PooledValue value2) {
        // The ids match buildLayout: 500 connect, 400 collect, 70 the two close buttons, 1 the
        // full-screen layers created first.
        if (!closing && !collecting) switch (id) {
        case 500:
            // If GameState.isActive() is already true, nothing happens. Otherwise hasLevel()
            // chooses between clearing an idle session and starting a FacebookConnectScene.
            if (!GameState.isActive()) {
                if (GameState.hasLevel()) {
                    SocialLoginManager.clearSessionIfIdle();
                } else {
                    new FacebookConnectScene().startConnect();
                }
            }
            break;

        case 400:
            onCollect();
            break;

        case 70:
            hide();
            break;

        case 1:
            hide();
        }

        return 0;
    }

    CoffeeBinDialog() {
        ItemComparator sorter = new ItemComparator();
        sorter.reset();
        playedWords = sorter;
        closing = false;
        collecting = false;
        timeLeft = 0.0F;
    }

    /**
     * buildLayout() and render() must run before findNode and getRectangle can find panel 10 and
     * backdrop 1. refreshState() also needs the built nodes. Joining the clock as an overlay actor
     * is what makes update() run.
     */
    public final CoffeeBinDialog show(RoundState listener) {
        super.init("other words played");
        data = listener;
        buildLayout();
        render();
        panel = findNode(10, true);
        backdrop = getRectangle(1, true);
        panel.enterFromBottom(0.25F, 1048578);
        backdrop.fadeTo(0.25F, false);
        SoundPlayer.playSound("ui_slide_in", 0, 1.0F, 0, false, false);
        int menu = PlayerProfile.getBoostStepValue();
        getRichTextLabel(180, true).setText3(String.valueOf(menu));
        fadeOut(getTextButton(400, true), 0.0F);
        fadeOut(getTextButton(500, true), 0.0F);
        fadeOut(getTextFitLabel(500, true), 0.0F);
        refreshState();
        ClockSource.addOverlayActor(this);
        getSession().increment(10021);
        return this;
    }

    /**
     * Disables all twenty rows, ids 220 to 239, so that only the rows populatePortraits() enables
     * again are visible.
     */
    public final int hidePortraitSlots() {
        for (int i = 0; i < 20; i++) {
            SceneNode3 node = findNode(i + 220, true);
            node.setEnabled(false);
        }
        return 0;
    }

    public final int hide() {
        // The guard makes repeated taps run the exit animation only once; update() later takes the
        // dialog off the clock.
        if (!closing) {
            closing = true;
            IconBar.lowerCoinCounter();
            panel.resetHitState();
            panel.exitToBottom(0.25F, 1048578);
            panel.fadeToWith(0.25F, false, false, 0);
            backdrop.fadeToWith(0.25F, false, false, 0);
            SoundPlayer.playSound("ui_slide_out", 0, 1.0F, 0, false, false);
        }
        return 0;
    }

    /**
     * Coins for the claimed reward start from the on-screen rectangle of banner node 190. The
     * portrait animation that follows also decides when the dialog closes.
     */
    public final int onCollect() {
        SceneNode3 banner = findNode(190, true);
        int reward = PlayerProfile.claimReward();
        IconBar.raiseCoinCounter(getHostDrawableIndex());
        IconBar.spawnCoins(reward, banner.getWorldX(), banner.getWorldY(), banner.getScaledWidth(), banner.getScaledHeight());
        getRichTextLabel(180, true).fadeToWith(0.25F, false, false, 0);
        playCollectAnimation();
        return 0;
    }

    public final int playCollectAnimation() {
        // With no portraits the dialog simply closes. Otherwise rows are spaced by step seconds:
        // 0.25 for up to five rows, else (1 + 0.05·n)/n, so n = 10 gives 1.5/10 = 0.15 and n = 20
        // gives 2.0/20 = 0.1.
        if (playedWords.size() <= 0) {
            hide();
            return 0;
        } else {
            collecting = true;
            float step;
            if (playedWords.size() > 5) {
                float total = 1.0F + 0.05F * playedWords.size();
                step = total / (float)playedWords.size();
            } else {
                step = 0.25F;
            }

            // start gains one step per row and sets the end times. For n = 10 it reaches 4.5, so
            // label 180 fades at 3.0 s and the dialog closes after 4.0 s. For n = 4 it reaches
            // 4.0, and the close comes at 3.5 s.
            float start = 3.0F;
            PlayerProfile.getBoostCost();
            getTextButton(400, true).setSelected(true);
            getTextButton(400, true).fadeToWith(0.25F, false, false, 0);
            getTextFitLabel(170, true).fadeToWith(0.25F, false, false, 0);
            getTextButton(70, true).setSelected(true);
            getTextButton(70, true).fadeToWith(0.25F, false, false, 0);
            int count = playedWords.size();
            SceneNode3 container = findNode(200, true);
            SceneNode3 progressNode = getTextFitLabel(180, true);
            // The values passed to MoveAction for label 180 fall from 0.9 to 0.5 in n equal steps,
            // one per row; n = 4 gives 0.8, 0.7, 0.6, 0.5.
            float shrinkStep = 0.4F / count;
            float progress = 0.9F;
            MoveAction.obtainFromNode(progressNode, 0.9F, 0.9F, 0.1F, 2);
            SceneNode3 target = findNode(190, true);

            // each portrait's coin flies to the banner, one after another
            for (int i = 0; i < count; i++) {
                SceneNode3 row = container.findNode(220 + i, true);
                TextFitLabel slot = row.getTextFitLabel(340, true);
                Widget base = slot.getTemplateRef();
                SceneNode3 parent = slot.getParent();
                SceneNode3 badget = row.getTextFitLabel(330, true);
                // Row i starts at 1.5 + i·step seconds, and all of its fades, effects and sounds
                // are delayed relative to that time.
                float when = 1.5F + i * step;
                float denom = 2.0F;
                // The banner's centre in the coin's parent coordinates: the world offset between
                // banner and parent, plus half the banner's size.
                float x = target.getWorldX() - parent.getWorldX() + target.getWidth() / denom;
                float y = target.getWorldY() - parent.getWorldY() + target.getHeight() / denom;
                slot.setPositionXY(x, y);
                progress -= shrinkStep;
                MoveAction.obtainFromNode(progressNode, progress, progress, 0.1F, 2).delay(when);
                slot.fadeTo(0.25F, false).delay(when);
                // The curve bias is 0.3 when the coin template's x lies right of that point and
                // −0.3 otherwise.
                float bias = ConditionalValues.selectFloat(base.getPosX() > x, 0.3F, -0.3F);
                SlideAnimation.create(slot, base.getPosX(), base.getPosY(), bias, 0.5F, 2).delay(when);
                // Half a second into the row, the coin, frame and portrait fade and the gift badge
                // gets its effect. Row content 300 follows a quarter second later.
                slot.fadeToWith(0.25F, false, false, 0).delay(when + 0.5F);
                row.getTextFitLabel(311, true).fadeToWith(0.25F, false, false, 0).delay(when + 0.5F);
                row.getTextFitLabel(310, true).fadeToWith(0.25F, false, false, 0).delay(when + 0.5F);
                badget.addEffect(0.4F, 256).delay(when + 0.5F);
                row.findNode(300, true).addGs(0.25F, 0).delay(when + 0.5F + 0.25F);
                SoundPlayer.scheduleSound("swoosh", when, 0, 0, false, 0, null, null);
                // The coin sound plays 0.3 s after the swoosh, which is 0.2 s before the row's
                // half-second mark.
                SoundPlayer.scheduleSound("collect_coin", when + 0.5F - 0.2F, 0, 0, false, 0, null, null);
                // The gift word board 320 is reset and set to start when the row fades.
                WordBoard texts = row.getWordBoard(320, true);
                texts.stopAllItems();
                texts.setEnabled(true);
                texts.setStartDelay(when + 0.5F);
                start += step;
            }

            progressNode.fadeToWith(0.25F, false, false, 0).delay(start - 1.5F);
            timeLeft = start - 0.5F;
            return 0;
        }
    }

    /**
     * The ratio is capped at 1 and mapped into 0.029 to 0.971 of the pie: 6 of 12 gives 0.029 +
     * 0.5·0.942 = 0.5. Label 120 shows the raw counts, such as "6/12", which are not capped.
     */
    public final int updateProgress() {
        int current = PlayerProfile.getInt(61);
        int required = PlayerProfile.getBoostCost();
        float percent = (float)current / (float)required;
        if (percent >= 1.0F) percent = 1.0F;
        getPieTimer(140, true).setProgress(0.029F + percent * 0.942F);
        getRichTextLabel(120, true).setText3(String.valueOf(current) + "/" + String.valueOf(required));
        return 0;
    }

    public final int populatePortraits() {
        // Takes other players in list order, skipping the local one, and stops at twenty, the
        // number of rows built.
        playedWords.clear();
        LxCursor iter = FriendProfile.getPlayers().toNodeList();
        int count = 0;

        while (iter.hasNext()) {
            FriendProfile friend = iter.next();
            if (friend.isSelf) continue;
            playedWords.add(friend);
            count++;
            if (count >= 20) break;
        }

        SceneNode3 root = findNode(200, true);
        if (count <= 0) {
            root.setEnabled(false);
        } else {
            root.setEnabled(true);
            hidePortraitSlots();
            float start;
            float spacing;
            // Anchors fall from start by spacing and are centred on 0.5. Up to six rows use unit
            // spacing, so 3 rows give 1.5, 0.5, −0.5. More rows are fitted between 3.0 and −2.0,
            // so 11 rows give a spacing of 0.5.
            if (count <= 6) {
                start = 0.5F + (float)(count - 1) / 2.0F;
                spacing = 1.0F;
            } else {
                start = 3.0F;
                spacing = 5.0F / (float)(count - 1);
            }

            for (int i = 0; i < count; i++) {
                FriendProfile entry = playedWords.get(i);
                String url = entry.getPictureUrl(128);
                SceneNode3 child = root.findNode(220 + i, true);
                child.setEnabled(true);
                // A profile with an empty picture URL shows the blank portrait image.
                if (url.length() != 0) {
                    child.getTextFitLabel(310, true).setText2(url);
                } else {
                    child.getTextFitLabel(310, true).setText2("blank_portrait");
                }

                child.setAnchorX(start);
                // Earlier rows get a higher renderer option value, count − i.
                child.setRendererOption(count - i);
                start -= spacing;
            }
        }

        return 0;
    }

    /**
     * The second integer argument of each create call is the id that findNode and the getters use
     * later. Examples are 1 backdrop, 10 panel, 70 close, 140 progress pie, 120 count, 170
     * sunburst, 180 coin label, 190 banner, 400 collect, 500 connect, 80 and 510 tips, and 200
     * portrait row.
     */
    public final int buildLayout() {
        Widget root = getRootWidget();
        boolean fade = data != null;
        ConditionalValues.selectInt(fade, 420, 270);
        Widget shade = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 1, 0);
        shade.setAlternateAlpha(0.6F);
        shade.setTouchable(false);
        Widget.createSpriteButton(root, 0.0F, 0.0F, 600.0F, 900.0F, 30, 1, "", "", false, 0.0F, false);
        Widget content = Widget.createSpacer(root, 0.0F, 0.0F, 640.0F, 900.0F, 380, 10);
        content.setTouchable(false);
        content.setStretch(0.5F, 0.5F);
        Widget.createSpriteButton(content, 0.0F, 0.0F, 643.0F, 900.0F, 26, 10, "", "", false, 0.0F, false);
        Widget frameBtn = Widget.createFrame(content, 0.0F, 0.0F, 640.0F, 900.0F, 26, 20, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        Widget.createScaledImage(frameBtn, 0.0F, 0.0F, 640.0F, 160.0F, 10, 50, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F).setHidden(true);
        Widget flourish = Widget.createScaledImage(frameBtn, 0.0F, 4.0F, 640.0F, 160.0F, 276, 55, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        flourish.setWrapFlags(true, true);
        flourish.setHidden(true);
        Widget.createScaledImage(frameBtn, 0.0F, 680.0F, 550.0F, 4.0F, 26, 40, "dialog_panel_divider", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createSpriteButton(frameBtn, 0.0F, -8.0F, 90.0F, 90.0F, 18, 70, "whitex", "click", false, 0.5F, false).setStretch(0.5F, 0.5F);
        Widget.createSpriteButton(root, 10.0F, 10.0F, 100.0F, 100.0F, 780, 70, "", "click", false, 0.0F, false).setStretch(0.5F, 0.5F);
        Widget.createLabelWithImage(frameBtn, 0.0F, 0.0F, 400.0F, 70.0F, 26, 60, "COFFEE BIN", "hdr", 40.0F, 16777215, 0, 0, true, false).setStretch(0.5F, 0.5F);
        Widget badgeArea = Widget.createSpacer(content, 0.0F, 60.0F, 580.0F, 580.0F, 26, 100);
        badgeArea.setStretch(0.5F, 0.5F);
        Widget winBadge = Widget.createScaledImage(badgeArea, 0.0F, 0.0F, 580.0F, 580.0F, 6174, 130, "win_badge", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        winBadge.setStretch(0.5F, 0.5F);
        Widget.createTintedText(winBadge, -1.0F, -4.0F, 580.0F, 580.0F, 26, 140, "win_badge_progress_fill", 3, -1, false);
        Widget pot = Widget.createScaledImage(winBadge, 0.0F, 0.0F, 580.0F, 580.0F, 26, 110, "coffee_pot", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        pot.setLeftInset(-1);
        Widget.createPicture(pot, 0.0F, 0.0F, 500.0F, 80.0F, 30, 120, 0).setAlternateAlpha(0.6F);
        Widget.createLabelWithImage(pot, 0.0F, 0.0F, 500.0F, 60.0F, 30, 120, "x/x", "hdr", 55.0F, 16777215, 0, 0, false, false);
        Widget stampContain = Widget.createScaledImage(winBadge, 0.0F, -35.0F, 290.0F, 145.0F, 28, 160, "passport_stamp_incomplete", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        stampContain.setStretch(0.5F, 0.5F);
        Widget.createScaledImage(stampContain, 0.0F, 0.0F, 300.0F, 300.0F, 30, 170, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F).setStretch(0.5F, 0.5F);
        Widget.createScaledImage(stampContain, 0.0F, -4.0F, 140.0F, 140.0F, 30, 180, "coffee_pot_bar_coin", -1, 0.0F, 0.0F, 1.0F, 1.0F).setStretch(0.5F, 0.5F);
        Widget.createLabelWithImage(stampContain, -2.0F, -4.0F, 140.0F, 140.0F, 30, 180, "", "hdr", 55.0F, 3744775, 0, 0, false, false);
        Widget.createSpacer(stampContain, 0.0F, 0.0F, 64.0F, 64.0F, 30, 190);
        Widget collectArea = Widget.createSpacer(content, 0.0F, 20.0F, 300.0F, 90.0F, 284, 400);
        Widget collectButton = Widget.createSpriteButton(collectArea, 0.0F, 0.0F, 300.0F, 90.0F, 0, 400, "button_green", "click", false, 0.0F, true);
        Widget.createLabelWithImage(collectButton, 0.0F, 0.0F, 300.0F, 90.0F, 0, 400, "COLLECT", "hdr", 40.0F, 16777215, 0, 0, false, false);
        Widget.createLabelWithImage(content, 0.0F, 630.0F, 470.0F, 270.0F, 26, 80, "TIP: Fill your Coffee Bin by finding common bonus words and collecting coffee beans.", "txt", 24.0F, 16777215, 0, 0, true, false);
        Widget.createLabelWithImage(content, 0.0F, 780.0F, 550.0F, 100.0F, 26, 510, "TIP: Connect now and your friends will get\nfree gifts every time you fill the coffee bin!", "txt", 24.0F, 16777215, 0, 0, true, false).setTouchable(false);
        Widget btnSpacer = Widget.createSpacer(content, 0.0F, 685.0F, 300.0F, 100.0F, 282, 500);
        btnSpacer.setTouchable(false);
        Widget fbButton = Widget.createSpriteButton(btnSpacer, 0.0F, 0.0F, 300.0F, 90.0F, 0, 500, "button_facebook", "click", false, 0.0F, true);
        Widget.createScaledImage(fbButton, 20.0F, 20.0F, 50.0F, 50.0F, 0, 500, "facebook_round", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createLabelWithImage(fbButton, 0.0F, 0.0F, 300.0F, 90.0F, 0, 500, "CONNECT", "hdr", 30.0F, 16777215, 0, 0, false, false);
        Widget portraitRow = Widget.createSpacer(content, 0.0F, 110.0F, 570.0F, 100.0F, 28, 200);
        portraitRow.setTouchable(false);
        // Row 220 carries the portrait parts: frame 311, picture 310, coin 340, gift badge 330,
        // word board 320, all inside content 300.
        Widget firstSlot = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 220);
        firstSlot.setStretch(0.5F, 0.5F);
        Widget slotContent = Widget.createSpacer(firstSlot, 0.0F, 0.0F, 95.0F, 99.0F, 30, 300);
        slotContent.setStretch(0.5F, 0.5F);
        Widget imgBadge = Widget.createScaledImage(slotContent, 0.0F, 0.0F, 90.0F, 90.0F, 30, 311, "facebook_photo_frame_grinder", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget portrait = Widget.createScaledImage(imgBadge, 2.0F, 2.0F, 86.0F, 86.0F, 10, 310, "blank_portrait", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        portrait.setStretch(0.5F, 0.5F);
        portrait.setLeftInset(-1);
        Widget coinImg = Widget.createScaledImage(slotContent, 0.0F, 0.0F, 70.0F, 64.0F, 30, 340, "coin", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        coinImg.setStretch(0.5F, 0.5F);
        coinImg.setTouchable(false);
        Widget giftImg = Widget.createScaledImage(slotContent, 0.0F, 0.0F, 96.0F, 96.0F, 30, 330, "coffee_pot_gift", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        giftImg.setStretch(0.5F, 0.5F);
        giftImg.setTouchable(false);
        Widget.createNamedNode(slotContent, 0.0F, 25.0F, 1.0F, 1.0F, 26, 320, "wm_gift").setTouchable(false);
        // Rows 221 to 239 are created empty and linked to row 220 through setParent(firstSlot,
        // true). populatePortraits and playCollectAnimation look up row 220's child ids inside
        // each of them.
        Widget slot221 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 221);
        slot221.setStretch(0.5F, 0.5F);
        slot221.setParent(firstSlot, true);
        slot221.setTouchable(false);
        Widget slot222 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 222);
        slot222.setStretch(0.5F, 0.5F);
        slot222.setParent(firstSlot, true);
        slot222.setTouchable(false);
        Widget slot223 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 223);
        slot223.setStretch(0.5F, 0.5F);
        slot223.setParent(firstSlot, true);
        slot223.setTouchable(false);
        Widget slot224 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 224);
        slot224.setStretch(0.5F, 0.5F);
        slot224.setParent(firstSlot, true);
        slot224.setTouchable(false);
        Widget slot225 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 225);
        slot225.setStretch(0.5F, 0.5F);
        slot225.setParent(firstSlot, true);
        slot225.setTouchable(false);
        Widget slot226 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 226);
        slot226.setStretch(0.5F, 0.5F);
        slot226.setParent(firstSlot, true);
        slot226.setTouchable(false);
        Widget slot227 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 227);
        slot227.setStretch(0.5F, 0.5F);
        slot227.setParent(firstSlot, true);
        slot227.setTouchable(false);
        Widget slot228 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 228);
        slot228.setStretch(0.5F, 0.5F);
        slot228.setParent(firstSlot, true);
        slot228.setTouchable(false);
        Widget slot229 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 229);
        slot229.setStretch(0.5F, 0.5F);
        slot229.setParent(firstSlot, true);
        slot229.setTouchable(false);
        Widget slot230 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 230);
        slot230.setStretch(0.5F, 0.5F);
        slot230.setParent(firstSlot, true);
        slot230.setTouchable(false);
        Widget slot231 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 231);
        slot231.setStretch(0.5F, 0.5F);
        slot231.setParent(firstSlot, true);
        slot231.setTouchable(false);
        Widget slot232 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 232);
        slot232.setStretch(0.5F, 0.5F);
        slot232.setParent(firstSlot, true);
        slot232.setTouchable(false);
        Widget slot233 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 233);
        slot233.setStretch(0.5F, 0.5F);
        slot233.setParent(firstSlot, true);
        slot233.setTouchable(false);
        Widget slot234 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 234);
        slot234.setStretch(0.5F, 0.5F);
        slot234.setParent(firstSlot, true);
        slot234.setTouchable(false);
        Widget slot235 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 235);
        slot235.setStretch(0.5F, 0.5F);
        slot235.setParent(firstSlot, true);
        slot235.setTouchable(false);
        Widget slot236 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 236);
        slot236.setStretch(0.5F, 0.5F);
        slot236.setParent(firstSlot, true);
        slot236.setTouchable(false);
        Widget slot237 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 237);
        slot237.setStretch(0.5F, 0.5F);
        slot237.setParent(firstSlot, true);
        slot237.setTouchable(false);
        Widget slot238 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 238);
        slot238.setStretch(0.5F, 0.5F);
        slot238.setParent(firstSlot, true);
        slot238.setTouchable(false);
        Widget slot239 = Widget.createSpacer(portraitRow, 0.0F, 0.0F, 95.0F, 99.0F, 30, 239);
        slot239.setStretch(0.5F, 0.5F);
        slot239.setParent(firstSlot, true);
        slot239.setTouchable(false);
        layoutAll(0.0F);
        return 0;
    }

    /**
     * refreshState() chooses one of three layouts: 3 when the bin is full, 1 when it is not full
     * and GameState.hasLevel() is false, and 4 otherwise. Any other value changes nothing.
     */
    public final int applyButtonState(int flags) {
        // Full bin: both tips are hidden, and the collect button, sunburst and portraits are
        // shown. The connect button appears only when there are no portraits and hasLevel() is
        // false.
        if (flags == 3) {
            getRichTextLabel(80, true).setEnabled(false);
            getRichTextLabel(510, true).setEnabled(false);
            getTextButton(400, true).setEnabled(true);
            getTextFitLabel(170, true).setEnabled(true);
            findNode(200, true).setEnabled(true);
            populatePortraits();
            if (playedWords.size() <= 0 && !GameState.hasLevel()) {
                findNode(500, true).setEnabled(true);
                getTextButton(500, true).setSelected(GameState.isActive());
            } else {
                findNode(500, true).setEnabled(false);
            }

            // Sunburst 170 gets a move, a rotation, blending at 0.3 opacity and a sine wobble.
            SceneNode3 badge = getTextFitLabel(170, true);
            TimedMove.createFromView(badge, 20.0F, 1.0F, 65536);
            RotatingSprite2.obtain(badge, 0.05F, 2.0F, 80.0F);
            badge.setBlendEnabled(true);
            badge.setOpacity(0.3F);
            SineWobble.create(badge, 0.7F, 1.2F, 0.0F, 0);
        } else if (flags == 1) {
            getRichTextLabel(80, true).setEnabled(false);
            getRichTextLabel(510, true).setEnabled(true);
            findNode(500, true).setEnabled(true);
            getTextButton(400, true).setEnabled(false);
            getTextFitLabel(170, true).setEnabled(false);
            findNode(200, true).setEnabled(false);
            getTextButton(500, true).setSelected(GameState.isActive());
        } else if (flags == 4) {
            getRichTextLabel(80, true).setEnabled(true);
            getRichTextLabel(510, true).setEnabled(false);
            findNode(500, true).setEnabled(false);
            getTextButton(400, true).setEnabled(false);
            getTextFitLabel(170, true).setEnabled(false);
            findNode(200, true).setEnabled(false);
        }

        return 0;
    }

    public final void refreshState() {
        // These values are cached before the mode is chosen, so update() calls this again only
        // when one of them changes.
        lastLoggedIn = GameState.hasLevel();
        lastConnected = GameState.isActive();
        int current = PlayerProfile.getInt(61);
        int cost = PlayerProfile.getBoostCost();
        short mode;
        if (current >= cost) {
            mode = 3;
        } else if (!GameState.hasLevel()) {
            mode = 1;
        } else {
            mode = 4;
        }

        applyButtonState(mode);
        updateProgress();
    }

    @Override
    public final int update(float delta) {
        // While closing, nothing else runs; the dialog leaves the clock once panel.hasTouchAt(0,
        // true) returns false.
        if (closing) {
            if (!panel.hasTouchAt(0, true)) {
                ClockSource.removeActorAndRaise(this, true);
            }

            return 0;
        } else {
            // During the collect animation, the countdown set by playCollectAnimation closes the
            // dialog, and GameState changes are not checked.
            if (collecting) {
                timeLeft -= delta;
                if (timeLeft <= 0.0F) {
                    hide();
                }
            } else if (lastLoggedIn != GameState.hasLevel() || lastConnected != GameState.isActive()) {
                refreshState();
            }

            return 0;
        }
    }
}
