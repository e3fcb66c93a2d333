/*
 * Runs the game's main menu: it builds its widget tree once, then shows either a sign-in prompt or
 * a scrolling row of friend tiles with gift buttons, and routes button presses to play, sign-in,
 * invite and gift actions. initScene must run first, because it builds the layout with buildLayout
 * and then fetches the scroll view that rebuildFriendGrid and scrollToCurrentSlot use. Each frame,
 * update waits for introTimer to run out and then, while this menu is the active actor, calls
 * updateLoginState, updateAppleButton and tickGiftTimer. The login flags (guestSession,
 * facebookLoggedIn) decide which area is visible and whether refreshFriends fills friendList.
 * rebuildFriendGrid then sizes slotPool to match friendList and lays out one tile per friend,
 * followed by one trailing invite tile.
 */
package com.solvelix.wordcircle;

// ============================================================================
// Main menu screen - sign-in, play, daily login bonus, friends list
// ============================================================================

class MainMenuScreen extends SimpleDialog implements GameScreenCallback
{
    /**
     * When true, onExit leaves the host node enabled; initScene sets it from its second argument.
     */
    boolean guestMode = false;
    /**
     * Set true in initScene before buildLayout, so the sign-in prompt widgets (code 30) are built.
     */
    boolean showLoginPrompt = false;
    /**
     * Read only by buildLayout; nothing in this class sets it true, so the wide sign-in layout is
     * built unless another part of the code sets it first.
     */
    boolean appleSignInEnabled = false;

    /**
     * Starts true so that the first update after the intro calls updateLoginState even if
     * BaseScreen.isScreenActive() is false.
     */
    boolean firstFrame;
    /**
     * Seconds left before update does any work; onReturn raises it to at least 0.2.
     */
    float introTimer;

    /**
     * Mirrors GameState.hasLevel() through updateLoginState; refreshFriends does nothing while it
     * is false.
     */
    boolean facebookLoggedIn = false;
    /**
     * Nothing in this class sets it true; when it is true, updateLoginState switches a guest
     * session to the signed-in layout instead of reading GameState.
     */
    boolean pendingSignIn;
    /**
     * True while there is neither a level nor an active game state; it shows the sign-in prompt
     * and also blocks the gift tutorial.
     */
    boolean guestSession;
    /**
     * Counts down in tickGiftTimer; when it reaches zero the daily gift check runs once. isCurrent
     * is false while it is above zero.
     */
    float giftDelay;

    /**
     * The scrolling view with code 400, fetched in initScene after buildLayout has created it.
     */
    NodeVisitor scrollView = null;
    /**
     * Friends shown in the grid, in the same order as slotPool; index i in one matches index i in
     * the other.
     */
    ItemComparator friendList;
    /**
     * The trailing tile placed after the friends (invite tile 610), or the tip tile 600 when there
     * are no friends; it is released and recreated on every rebuild.
     */
    TileSprite currentGiftRow;
    /**
     * Reusable tile sprites, one per friend; rebuildFriendGrid grows or shrinks it to
     * friendList.size().
     */
    TileSpriteList slotPool;
    /**
     * Starts true, so only the first rebuildFriendGrid scrolls to the first friend with pending
     * gifts.
     */
    boolean needsInitialScroll;

    /**
     * Last seen values of PendingFlagState.hasPending() and isFlagged(); updateAppleButton
     * rewrites the button only when one of them differs.
     */
    boolean appleSignedIn;
    boolean appleSigningIn;

    /**
     * Shared by all instances. While true, onStartStage starts an image preload and layoutSlot
     * leaves avatar images blank. The next active update clears it and rebuilds the grid so the
     * avatars appear.
     */
    static boolean imagesPending;

    // =========================================================================
    // Dialog overrides
    // =========================================================================

    @Override
    public final boolean isTransitionDone()
    {
        // The transition is done once the intro countdown has reached zero or below.
        return this.introTimer <= 0.0f;
    }

    @Override
    public final boolean isCurrent()
    {
        // The menu counts as current only once the intro has finished, the gift delay has run out
        // and it is the active actor.
        return this.introTimer <= 0.0f && canEnter() && this.giftDelay <= 0.0f && isActive();
    }

    @Override
    public final int onStartStage()
    {
        // purpose: create and show the main menu scene
        IconBar.refreshScene();
        // Shows the menu scene, starts menu music, and slides in node 10 (menu area) and node 20
        // (play group) with staggered delays of 0.2 s and 0.5 s, matched by the slide sound at 0.2
        // s.
        IconBar.showScene(202, false);
        IconBar.setOverlay(true, 0.0f);
        IconBar.menuLayer.setGiftAvailable(true);
        GameBootstrap.setMusic("music_menu");
        GameBootstrap.initMusicOnce();
        getHostNode().fadeTo(0.25f, false);
        findNode(10, true).addEffect(0.4f, 0x100).delay(0.2f);
        SoundPlayer.scheduleSound("ui_slide_in", 0.2f, 0, 0, false, 0, null, null);
        findNode(20, true).addEffect(0.4f, 0x100).delay(0.5f);
        // Half a second before tickGiftTimer runs checkDailyGift, so the gift popup comes after
        // the slide-in animations.
        this.giftDelay = 0.5f;
        if (imagesPending)
        {
            TextureManager.loadImageUploaded("https://assets.example/static/preload_image.jpg", true, false);
        }
        return 0;
    }

    @Override
    public final int onReturn()
    {
        // purpose: restore the menu when returning to it
        setDrawable(-1000);
        getHostNode().fadeTo(0.15f, false);
        // Raising the timer to at least 0.2 pauses update, so no login or gift checks run for that
        // time after returning; a larger remaining timer is kept as it is.
        if (this.introTimer < 0.2f)
        {
            this.introTimer = 0.2f;
        }
        return 0;
    }

    @Override
    public final int onExit()
    {
        // purpose: leave the root host enabled only in guest mode
        if (this.guestMode)
        {
            getHostNode().setEnabled(true);
        }
        else
        {
            getHostNode().setEnabled(false);
        }
        return 0;
    }

    public final int noOpEvent()
    {
        return 0;
    }

    @Override
    public final int onEvent(int msgId, PooledValue param1, PooledValue param2, PooledValue param3)
    {
        // purpose: handle subscribed events
        if (msgId == 10053)
        {
            this.refreshFriends();
        }
        else if (msgId == 10065)
        {
            this.rebuildFriendGrid();
        }
        return 0;
    }

    @Override
    public final boolean onKey(String key)
    {
        // purpose: handle keyboard input
        if (key.compareTo("enter") == 0)
        {
            // Enter acts like pressing the PLAY button (code 20); the method returns false in
            // every case.
            this.onNodeEvent(20, null, null);
        }
        return false;
    }

    @Override
    public final int onNodeEvent(int token, PooledValue param2, PooledValue param3)
    {
        // purpose: handle button clicks for main menu actions
        if (token != 20 && token != 320 && token != 25)
        {
            if (token == 700)
            {
                // Invite button 700, used both on the tip tile and on the trailing invite tile.
                MiscUtils.storeValue(Analytics.getShareUrl(), "Word Mocha");
                Analytics.sendShareInvite();
            }
            else if (token == 100)
            {
                // Sign-in button 100 does nothing while a game state is active. Otherwise an
                // existing level clears the session, and no level starts a new connect scene.
                if (!GameState.isActive())
                {
                    if (GameState.hasLevel())
                    {
                        SocialLoginManager.clearSessionIfIdle();
                    }
                    else
                    {
                        FacebookConnectScene fbScene = new FacebookConnectScene();
                        fbScene.startConnect();
                    }
                }
            }
            else if (token == 150)
            {
                // Button 150 is ignored while a sign-in is in progress (isFlagged). With a pending
                // sign-in it reconnects; otherwise it opens the login scene. The button is
                // refreshed afterwards in either case.
                if (!PendingFlagState.isFlagged())
                {
                    if (PendingFlagState.hasPending())
                    {
                        ConnectionManager.ensureConnected();
                    }
                    else
                    {
                        LoginScene lgScene = new LoginScene();
                        lgScene.start();
                    }
                    this.updateAppleButton();
                }
            }
            else if (token == 360)
            {
                SoundPlayer.playSound("click", 0, 1.0f, 0, false, false);
                // param3 carries the friend slot index of the pressed gift button.
                this.sendGiftAt(param3.getInt());
            }
        }
        else
        {
            PlayScreen eGame;
            Level LevelData;
            // Play resumes the current level, falls back to the next level, and opens level
            // selection only when both are null.
            LevelData = PlayerProfile.getPuzzleData().getCurrentLevel();
            if (LevelData != null)
            {
                eGame = new PlayScreen();
                eGame.startGame(LevelData, false, false);
            }
            else
            {
                LevelData = PlayerProfile.getPuzzleData().getNextLevel();
                if (LevelData != null)
                {
                    eGame = new PlayScreen();
                    eGame.startGame(LevelData, false, false);
                }
                else
                {
                    LevelSelectAction lsScene = new LevelSelectAction();
                    lsScene.initScreen();
                }
            }
        }
        return 0;
    }

    @Override
    public final int onAfterRefresh()
    {
        // purpose: reset the layer and rebuild the friends list
        fitCamera(getTextFitLabel(1, true));
        // Rebuilds the grid after a refresh, because refreshing can replace the widgets that the
        // tiles were laid out against.
        rebuildFriendGrid();
        return 0;
    }

    // =========================================================================
    // Setup
    // =========================================================================

    public final MainMenuScreen initScene(boolean param1, boolean param2)
    {
        // purpose: create the main menu scene
        super.setTitle("main");

        // param1 true leaves the host disabled and skips onPrimaryHook, so the two list events are
        // not subscribed; param2 sets guestMode.
        LevelSelectAction.setCurrentLevel(null);

        this.guestMode = param2;
        this.showLoginPrompt = true;

        buildLayout();
        render();
        // Must come after buildLayout and render, which create the scroll view with code 400.
        this.scrollView = getNodeVisitor(400, true);

        fitCamera(getTextFitLabel(1, true));

        ClockSource.addActor(this);

        // Sign-in, play and guest buttons start fully faded; updateLoginState enables the right
        // ones once the login state is known.
        fadeOut(getTextButton(100, true), 0.0f);
        fadeOut(getTextButton(20, true), 0.0f);
        fadeOut(getTextButton(25, true), 0.0f);

        if (param1)
        {
            getHostNode().setEnabled(false);
        }
        else
        {
            onPrimaryHook();
        }

        updatePassportProgress();
        // At this point facebookLoggedIn is still false, so this returns at once; the friends are
        // filled later by updateLoginState.
        refreshFriends();

        return this;
    }

    // =========================================================================
    // Gift sending
    // =========================================================================

    public final int sendGiftAt(int index)
    {
        // purpose: collect the gifts from the friend at the given index and show feedback.
        SceneNode3 slot;
        FriendProfile player;

        // Slot and friend share one index. An index past either list ends the method without
        // effect, as long as the lists return null for it.
        slot = this.slotPool.get(index);
        player = this.friendList.get(index);

        if (slot != null && player != null)
        {
            // The returned coin count decides whether anything is shown; zero means there was
            // nothing to collect and the button stays as it is.
            int coinsAwarded = PlayerProfile.addCoinsFromCode(player.userId);
            if (coinsAwarded != 0)
            {
                TextButton giftBtn = slot.getTextButton(360, true);
                if (giftBtn != null)
                {
                    float worldX = giftBtn.getWorldX();
                    float worldY = giftBtn.getWorldY();
                    float width = giftBtn.getScaledWidth();
                    float height = giftBtn.getScaledHeight();

                    // Spawn coin animation from the gift button
                    IconBar.spawnCoins(coinsAwarded, worldX, worldY, width, height);

                    // Spawn gift pop animation
                    float scaleX = giftBtn.getTemplateRef().getScaleXFactor();
                    float scaleY = giftBtn.getTemplateRef().getScaleYFactor();
                    // The pop effect is centred on the button: for a button at (100, 200) sized
                    // 110 by 110 it starts at (155, 255), using the template's scale.
                    WordBoard freeEffect = WordBoard.createPositioned(getHostNode(), 0,
                        worldX + width / 2.0f, worldY + height / 2.0f,
                        "wm_gift", scaleX, scaleY);
                    freeEffect.setStopWhenDone(true);

                    giftBtn.addRectShape(0.25f, 1.25f, 0);
                    giftBtn.fadeToWith(0.25f, false, false, 0);
                    giftBtn.setSelected(true);
                    // Width 1 marks the button as collected; layoutSlot reads this value to choose
                    // its next state.
                    giftBtn.setWidth(1.0f);
                }
            }
        }
        return 0;
    }

    // =========================================================================
    // Daily gift / tutorial
    // =========================================================================

    public final int showGiftDialog(boolean param)
    {
        // purpose: show the gift tutorial dialog if conditions are met
        if (PlayerProfile.flagMissing(0x2000) != 0 && !this.guestSession)
        {
            SceneNode3 gift = this.findFirstGiftSlot();
            if (gift != null && (param || this.isActive()))
            {
                // Adds the same flag it tested before opening, so later calls find it set and skip
                // the tutorial.
                PlayerProfile.addFlag(0x2000);
                TutorialGiftScreen giftTutorial = new TutorialGiftScreen();
                giftTutorial.open(this);
            }
        }
        return 0;
    }

    public final int checkDailyGift()
    {
        // purpose: check if daily gift is ready and show
        if (BaseScreen.isScreenActive())
        {
            if (PlayerProfile.isCooldownOver())
            {
                DailyRewardScreen gift = new DailyRewardScreen();
                gift.open(this);
            }
            else
            {
                this.showGiftDialog(false);
            }
        }
        return 0;
    }

    // =========================================================================
    // Scroll view setup
    // =========================================================================

    public final SceneNode3 findFirstGiftSlot()
    {
        // purpose: find first friend with pending gifts
        int count = this.friendList.size();
        // Returns the tile of the lowest-indexed friend with pendingCount > 0, or null if none has
        // any.
        for (int i = 0; i < count; i++)
        {
            FriendProfile player = this.friendList.get(i);
            if (player.pendingCount > 0)
            {
                return this.slotPool.get(i);
            }
        }
        return null;
    }

    public final boolean isSignedIn()
    {
        // Signed in means a pending sign-in or a loaded level; guest mode forces hasLevel false,
        // so there only the pending sign-in counts.
        return PendingFlagState.hasPending() || GameState.hasLevel();
    }

    public final int scrollToCurrentSlot()
    {
        // purpose: scroll the friends list to show the first slot with pending gifts
        NodeVisitor view;
        SceneNode3 giftSlot;
        float targetX;

        view = this.scrollView;
        // Scrolls only when the content is wider than the view.
        if (view.getContentWidth() > view.getWidth())
        {
            giftSlot = this.findFirstGiftSlot();
            if (giftSlot != null)
            {
                // Centres the slot in the view and clamps to the scroll range. Example: view 640,
                // content 900, slot at 700 with width 156 gives 700 + 78 - 320 = 458. 640 + 458
                // exceeds 900, so it clamps to 900 - 640 = 260.
                targetX = giftSlot.getPosX() + giftSlot.getScaledWidth() * 0.5f - view.getWidth() * 0.5f;
                if (view.getWidth() + targetX > view.getContentWidth())
                {
                    targetX = view.getContentWidth() - view.getWidth();
                }
                if (targetX < 0.0f)
                {
                    targetX = 0.0f;
                }
                view.setScrollX(targetX);
            }
        }
        return 0;
    }

    // =========================================================================
    // Layout building
    // =========================================================================

    public final int updatePassportProgress()
    {
        // purpose: update the passport/progress display
        Level LevelData;
        boolean scrolled;
        LevelConfig planet;
        int setCount, i;
        float totalLevels, passedLevels;
        LevelGroup set;

        scrolled = false;
        LevelData = PlayerProfile.getPuzzleData().getCurrentLevel();
        // With no current level the last level from LevelManager is shown and the badge fill is
        // set to full.
        if (LevelData == null)
        {
            LevelData = LevelManager.findLastAction();
            scrolled = true;
        }

        planet = LevelData.levelSet.parent;
        getTextFitLabel(300, true).setText("passport_photo_" + planet.recipeImage);

        if (scrolled)
        {
            getPieTimer(320, true).setProgress(1.0f);
        }
        else
        {
            planet = LevelData.levelSet.parent;
            setCount = planet.setCount();
            totalLevels = 0.0f;
            passedLevels = 0.0f;
            // Counts only unlocked sets. Sets before the current one count in full, the current
            // one counts up to the level index, and later ones count only toward the total.
            // Example: three unlocked sets of 10 with the player at index 4 of the second set
            // gives 14 / 30, about 0.47.
            for (i = 0; i < setCount; i++)
            {
                set = planet.setAt(i);
                if (set != null && !set.isLocked())
                {
                    totalLevels += set.getLevelListSize();
                    if (set.firstIndex < LevelData.levelSet.firstIndex)
                    {
                        passedLevels += set.getLevelListSize();
                    }
                    else if (set == LevelData.levelSet)
                    {
                        passedLevels += LevelData.index;
                    }
                }
            }
            getPieTimer(320, true).setProgress(passedLevels / totalLevels);
        }
        return 0;
    }

    public final int layoutSlot(int slotIndex, Widget template, float x, float y)
    {
        // purpose: configure a single friend tile slot with player data.
        //          Sets up name, avatar, background frame, and reward
        //          button state based on pending gift count.
        TileSprite slot;
        FriendProfile player;
        LevelGroup firstSet;
        int pendingCount;
        String avatarUrl;

        slot = this.slotPool.get(slotIndex);
        player = this.friendList.get(slotIndex);

        // The tile is reattached to the template on every layout, so pooled tiles take whichever
        // template (410 or 420) the caller passes.
        slot.attachToTile(template);
        slot.setPositionXY(x, y);

        avatarUrl = player.getPictureUrl(128);

        // Label 500 gets the 128-size avatar URL only when the URL is non-empty and no images are
        // pending; otherwise it gets the empty string.
        slot.getTextFitLabel(500, true).setText(ConditionalValues.selectString((avatarUrl.compareTo("") != 0) && !imagesPending, avatarUrl, ""));
        slot.getRichTextLabel(510, true).setText3(player.getAvatarName());
        slot.getRichTextLabel(510, true).setFitToWidth(true);
        slot.getTextFitLabel(505, true).setText(ConditionalValues.selectString(player.isSelf, "facebook_photo_frame_you", "facebook_photo_frame"));

        // The tile's level image comes from the friend's first item, and the last level is used
        // when that item gives no level.
        firstSet = LevelManager.getLevel(player.getItem(0));
        if (firstSet == null)
        {
            firstSet = LevelManager.findLastLevel();
        }
        slot.getTextFitLabel(520, true).setText("passport_photo_" + firstSet.parent.recipeImage);

        TextButton giftBtn = slot.getTextButton(360, true);
        pendingCount = player.pendingCount;
        // The gift button's width acts as a state marker: 0 means never laid out, 1 means nothing
        // to collect or already collected, 2 means gifts are showing. Nothing pending disables and
        // selects the button and sets the marker to 1, fading it first if it was new.
        if (pendingCount == 0)
        {
            giftBtn.resetHitState();
            giftBtn.setSelected(true);
            giftBtn.setEnabled(false);
            if (giftBtn.getWidth() == 0.0f)
            {
                fadeOut(giftBtn, 0.0f);
            }
            giftBtn.setWidth(1.0f);
        }
        else
        {
            giftBtn.setSelected(false);
            giftBtn.setFontId(slotIndex);
            slot.getRichTextLabel(530, true).setText3(String.valueOf(player.pendingCount));
            // A new button with pending gifts is faded in and marked 1. A button already at 1 is
            // moved to 2 and plays the 0.4 s effect, and stays disabled here. A button already at
            // 2 is left alone.
            if (giftBtn.getWidth() == 0.0f)
            {
                fadeOut(giftBtn, 0.0f);
                giftBtn.setWidth(1.0f);
            }
            else if (giftBtn.getWidth() != 2.0f)
            {
                giftBtn.setWidth(2.0f);
                giftBtn.setAlpha(1.0f);
                giftBtn.setEnabled(false);
                giftBtn.addEffect(0.4f, 0x100);
            }
        }

        slot.refresh();
        return 0;
    }

    // =========================================================================
    // Per-frame update
    // =========================================================================

    @Override
    public final int update(float param1)
    {
        // purpose: per-frame update of login state, sign-in button and gift timer
        if (this.introTimer > 0.0f)
        {
            // Until the intro timer reaches zero the frame only counts it down; after that the
            // work runs only while this menu is the active actor.
            this.introTimer -= param1;
        }
        else if (Actor.getActive() == this)
        {
            // firstFrame forces one login-state update even when BaseScreen is not active.
            if (this.firstFrame || BaseScreen.isScreenActive())
            {
                this.firstFrame = false;
                this.updateLoginState();
            }
            this.updateAppleButton();
            this.tickGiftTimer(param1);
            if (imagesPending)
            {
                imagesPending = false;
                // Rebuilds once images are no longer pending, so layoutSlot can set the avatar
                // URLs it left blank.
                this.rebuildFriendGrid();
            }
        }
        return 0;
    }

    public final int rebuildFriendGrid()
    {
        // purpose: rebuild the friends list display
        Widget modal;
        float posX;
        float posY;
        float lastX;
        Widget giftHost;
        Widget gameOverDialogHost;
        int slotCount, slotIndex;
        float maxRowWidth;

        findByCode(420, true);
        slotCount = this.friendList.size();
        gameOverDialogHost = this.scrollView.getTemplateRef();

        // With no friends, all pooled tiles are released and the tip tile 600 is the only content;
        // the view takes exactly its size.
        if (slotCount == 0)
        {
            giftHost = findByCode(600, true);
            while (this.slotPool.getSize() > 0)
            {
                this.slotPool.pop().release();
            }
            if (this.currentGiftRow != null)
            {
                this.currentGiftRow.release();
            }
            this.currentGiftRow = this.createTile(this.scrollView.getScrollLayer(), giftHost, 0);
            fadeOut(this.currentGiftRow.getTextButton(700, true), 0.0f);
            this.scrollView.setContentWidth(giftHost.getScaledWidth());
            this.scrollView.setContentHeight(giftHost.getScaledHeight());
            this.scrollView.setSizeXY(giftHost.getScaledWidth(), giftHost.getScaledHeight());
            this.scrollView.setInteractive(true);
        }
        else
        {
            // Friend tiles, scrolling horizontally
            modal = findByCode(410, true);
            giftHost = findByCode(610, true);

            // Trims or grows the pool to the friend count, reusing the tiles already there instead
            // of recreating them.
            while (this.slotPool.getSize() > this.friendList.size())
            {
                this.slotPool.pop().release();
            }
            while (this.slotPool.getSize() < this.friendList.size())
            {
                this.slotPool.push(this.createTile(this.scrollView.getScrollLayer(), modal, 0));
            }

            if (this.currentGiftRow != null)
            {
                this.currentGiftRow.release();
            }
            this.currentGiftRow = this.createTile(this.scrollView.getScrollLayer(), giftHost, 0);
            fadeOut(this.currentGiftRow.getTextButton(700, true), 0.0f);

            // Check if all players fit on a single grid row
            maxRowWidth = modal.getScaledWidth() * (slotCount + 1);
            if (maxRowWidth <= gameOverDialogHost.getScaledWidth())
            {
                // Single row: place all tiles horizontally at y=0
                posX = 0.0f;
                posY = 0.0f;
                for (slotIndex = 0; slotIndex < slotCount; slotIndex++)
                {
                    this.layoutSlot(slotIndex, modal, posX, posY);
                    posX += modal.getScaledWidth();
                }
                this.currentGiftRow.setPositionXY(posX, posY);
                this.scrollView.setContentWidth(modal.getScaledWidth() * (slotCount + 1));
                this.scrollView.setContentHeight(modal.getScaledHeight());
                this.scrollView.setInteractive(true);
            }
            else
            {
                // Two-row grid: pair up entries side by side in two rows
                modal = findByCode(410, true);
                posX = 0.0f;
                posY = 0.0f;
                for (slotIndex = 0; slotIndex < slotCount; slotIndex++)
                {
                    this.layoutSlot(slotIndex, modal, posX, posY);
                    // After each odd-indexed entry move on to the next column
                    if (slotIndex % 2 == 1)
                    {
                        posX += modal.getScaledWidth();
                        posY = 0.0f;
                    }
                    else
                    {
                        posY += modal.getScaledHeight();
                    }
                }
                this.currentGiftRow.setPositionXY(posX, posY);
                // Integer division gives the column count including the invite tile: 3 friends
                // give 5/2 = 2 columns, 4 friends give 6/2 = 3.
                this.scrollView.setContentWidth((slotCount + 2) / 2 * modal.getScaledWidth());
                this.scrollView.setContentHeight(modal.getScaledHeight() * 2.0f);
                // This comparison uses float division, unlike the content width above, so it can
                // give a different result for odd friend counts.
                this.scrollView.setInteractive(modal.getScaledWidth() * (slotCount + 2) / 2.0f <= gameOverDialogHost.getScaledWidth());
            }

            // Clamp the view width to the visible area
            lastX = this.scrollView.getTemplateRef().getScaledWidth();
            // The view is never wider than the host template; narrower content shrinks the view to
            // fit it.
            if (this.scrollView.getContentWidth() > lastX)
            {
                this.scrollView.setSizeXY(lastX, this.scrollView.getHeight());
            }
            else
            {
                this.scrollView.setSizeXY(this.scrollView.getContentWidth(), this.scrollView.getHeight());
            }
        }

        if (this.needsInitialScroll)
        {
            this.scrollToCurrentSlot();
            this.needsInitialScroll = false;
        }
        return 0;
    }

    @Override
    public final boolean isReady()
    {
        // Returns exactly the parent's readiness result.
        if (!super.isReady())
        {
            return false;
        }
        return true;
    }

    // =========================================================================
    // Layout
    // =========================================================================

    public final int buildLayout()
    {
        // purpose: build the main menu host tree
        Widget root;
        Widget playGroup, playBtn, button;
        Widget menuArea, prompt, loginRow, appleBtn;
        Widget friendsArea, badge, friendsRow, templates;
        Widget friendTile, giftBtn, tipTile, inviteBtn;

        root = getRootWidget();

        // Background
        Widget.createScaledImage(root, 0.0f, 0.0f, 960.0f, 960.0f, 126, 1, "background_a.jpg", -1, 0.0f, 0.0f, 1.0f, 1.0f).setStretch(0.5f, 0.5f);

        // Play buttons group
        playGroup = Widget.createSpacer(root, 0.0f, 20.0f, 320.0f, 100.0f, 124, 20);
        playGroup.setTouchable(false);
        playGroup.setStretch(0.5f, 0.5f);

        // Play button
        playBtn = Widget.createSpriteButton(playGroup, 0.0f, 0.0f, 320.0f, 100.0f, 0, 20, "button_green", "click", false, 0.0f, true);
        playBtn.setTouchable(false);
        playBtn.setStretch(0.5f, 0.5f);
        Widget.createLabelWithImage(playBtn, 0.0f, 0.0f, 320.0f, 100.0f, 0, 20, "PLAY", "hdr", 38.0f, 0xFFFFFF, 0, 0, false, false);

        // Guest play button
        button = Widget.createSpriteButton(playGroup, 0.0f, 0.0f, 320.0f, 100.0f, 0, 25, "button_green", "click", false, 0.0f, true);
        button.setTouchable(false);
        button.setStretch(0.5f, 0.5f);
        button.setTouchable(false);
        Widget.createLabelWithImage(button, 0.0f, 0.0f, 320.0f, 100.0f, 0, 25, "PLAY AS GUEST", "hdr", 30.0f, 0xFFFFFF, 0, 0, false, false);

        // Menu area
        menuArea = Widget.createSpacer(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10);
        menuArea.setTouchable(false);
        menuArea.setStretch(0.5f, 0.5f);

        // Login prompt
        if (this.showLoginPrompt)
        {
            prompt = Widget.createSpacer(menuArea, 0.0f, 10.0f, 600.0f, 680.0f, 30, 30);
            prompt.setTouchable(false);
            prompt.setStretch(0.5f, 0.5f);

            Widget.createScaledImage(prompt, 0.0f, -35.0f, 600.0f, 600.0f, 126, 110, "login_prompt_image", -1, 0.0f, 0.0f, 1.0f, 1.0f);

            // Login buttons
            loginRow = Widget.createSpacer(prompt, 0.0f, -5.0f, 380.0f, 110.0f, 28, 100);
            float labelX, labelFontSize;
            // Here the first sign-in button is narrower and moved left, with a smaller label, to
            // leave room for the second button beside it.
            if (this.appleSignInEnabled)
            {
                button = Widget.createSpriteButton(loginRow, -143.0f, 0.0f, 340.0f, 110.0f, 126, 100, "button_facebook", "", false, 0.0f, true);
                button.setStretch(0.5f, 0.5f);
                // Facebook icon
                Widget.createScaledImage(button, 30.0f, 0.0f, 50.0f, 50.0f, 110, 140, "icon_facebook", -1, 0.0f, 0.0f, 1.0f, 1.0f);
                labelX = 100.0f;
                labelFontSize = 23.0f;
            }
            else
            {
                button = Widget.createSpriteButton(loginRow, 0.0f, 0.0f, 380.0f, 110.0f, 126, 100, "button_facebook", "", false, 0.0f, true);
                button.setStretch(0.5f, 0.5f);
                // Facebook icon
                Widget.createScaledImage(button, 30.0f, 0.0f, 50.0f, 50.0f, 110, 140, "icon_facebook", -1, 0.0f, 0.0f, 1.0f, 1.0f);
                labelX = 120.0f;
                labelFontSize = 27.0f;
            }
            // Facebook label
            Widget.createLabelWithImage(button, labelX, 0.0f, 200.0f, 110.0f, 110, 140, "Sign in with Facebook", "txt", labelFontSize, 0xFFFFFF, 0, 0, false, false);
        }

        // Apple sign-in button (if enabled), placed next to the last created button
        if (this.appleSignInEnabled)
        {
            // Attached to whatever button was created last; when the prompt is not built that is
            // the guest play button, not the sign-in button.
            appleBtn = Widget.createSpriteButton(button, 310.0f, 0.0f, 300.0f, 110.0f, 126, 150, "button_apple", "", false, 0.0f, true);
            appleBtn.setStretch(0.5f, 0.5f);
            // Apple icon
            Widget.createScaledImage(appleBtn, 25.0f, 0.0f, 50.0f, 50.0f, 110, 150, "icon_apple", -1, 0.0f, 0.0f, 1.0f, 1.0f);
            // Apple label
            Widget.createLabelWithImage(appleBtn, 20.0f, 0.0f, 200.0f, 110.0f, 126, 150, "Sign in with Apple", "txt", 23.0f, 0xFFFFFF, 0, 0, false, false);
        }

        // Friends / progress area
        friendsArea = Widget.createSpacer(menuArea, 0.0f, 180.0f, 640.0f, 640.0f, 410, 40);
        friendsArea.setStretch(0.5f, 0.5f);

        // Win badge with progress fill
        badge = Widget.createScaledImage(Widget.createSpacer(friendsArea, 0.0f, 0.0f, 560.0f, 300.0f, 26, 200), 0.0f, 10.0f, 300.0f, 300.0f, 6174, 310,
                "win_badge", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        badge.setStretch(0.5f, 0.5f);
        Widget.createScaledImage(badge, 0.0f, 0.0f, 300.0f, 300.0f, 26, 300, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        // Progress fill with code 320, which updatePassportProgress drives.
        Widget.createTintedText(badge, 0.0f, -2.0f, 300.0f, 299.0f, 26, 320, "win_badge_progress_fill", 3, -1, false);
        Widget.createScaledImage(badge, 0.0f, 0.0f, 300.0f, 300.0f, 26, 330, "win_badge_progress_one_tic", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createSpriteButton(badge, 0.0f, 0.0f, 270.0f, 270.0f, 30, 320, "", "", false, 0.0f, false);

        // Friends scroll view
        friendsRow = Widget.createSpacer(friendsArea, 0.0f, 0.0f, 640.0f, 320.0f, 28, 210);
        // The scroll view with code 400; the tiles are laid out inside its scroll layer.
        Widget.createAnimation(friendsRow, 0.0f, 0.0f, 640.0f, 300.0f, 30, 400, 0.0f, 0.0f, 0.0f, 0.0f, true, false).setStretch(0.5f, 0.5f);

        // Tile templates
        templates = Widget.createSpacer(friendsRow, 0.0f, 0.0f, 300.0f, 300.0f, 6174, 220);
        // The templates below are looked up by code in rebuildFriendGrid, which clones them with
        // createTile.
        templates.setAlternateAlpha(0.5f);

        // Friend tile
        friendTile = templates.createChild(0.0f, 0.0f, 235.0f, 228.0f, 96, 420, null);
        // A fixed blank portrait sits under image 500, so the tile still shows a face while the
        // avatar URL is empty.
        Widget.createScaledImage(friendTile, 25.0f, 3.0f, 175.0f, 175.0f, 10, 499, "blank_portrait", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createScaledImage(friendTile, 25.0f, 3.0f, 175.0f, 175.0f, 10, 500, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createScaledImage(friendTile, 25.0f, 3.0f, 180.0f, 180.0f, 10, 505, "facebook_photo_frame", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.createLabelWithImage(friendTile, 0.0f, 185.0f, 225.0f, 30.0f, 10, 510, "YOU", "txt", 30.0f, 0xFFFFFF, 0, 0, false, false);
        Widget.createScaledImage(Widget.createScaledImage(friendTile, -18.0f, 75.0f, 110.0f, 110.0f, 18, 520, "", -1, 0.0f, 0.0f, 1.0f, 1.0f), 0.0f, 2.0f, 96.0f,
                96.0f, 30, 525, "levels_coffee_border", -1, 0.0f, 0.0f, 1.0f, 1.0f);

        // Gift button with pending count
        giftBtn = Widget.createSpriteButton(friendTile, -18.0f, -28.0f, 110.0f, 110.0f, 18, 360, "gift_button", "", false, 0.2f, false);
        giftBtn.setStretch(0.5f, 0.5f);
        giftBtn.setLeftInset(1);
        Widget.createLabelWithImage(giftBtn, -3.0f, 0.0f, 110.0f, 86.0f, 28, 530, "", "txt", 24.0f, 0, 0, 0, false, false);

        // Smaller friend tile, copied from the friend tile
        templates.createChild(0.0f, 0.0f, 156.0f, 150.0f, 96, 410, null).setParent(friendTile, true);

        // Invite tip tile
        tipTile = templates.createChild(0.0f, 0.0f, 560.0f, 240.0f, 96, 600, null);
        inviteBtn = Widget.createSpriteButton(tipTile, 0.0f, 0.0f, 120.0f, 120.0f, 26, 700, "", "click", false, 0.0f, true);
        inviteBtn.setStretch(0.5f, 0.5f);
        Widget.createFrame(inviteBtn, 0.0f, 0.0f, 120.0f, 120.0f, 30, 710, "dialog_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        Widget.createScaledImage(inviteBtn, 0.0f, 0.0f, 92.0f, 92.0f, 30, 710, "invite_icon_fb", -1, 0.0f, 0.0f, 1.0f, 1.0f);

        // Tip text
        Widget.createLabelWithImage(tipTile, 0.0f, 0.0f, 500.0f, 120.0f, 28, 710, "Tip: Invite friends to share\nfree gifts as you play!", "txt",
                30.0f, 0xFFFFFF, 0, 0, true, false);

        // Invite tile at the end of the friends row
        inviteBtn = Widget.createSpriteButton(templates.createChild(0.0f, 0.0f, 150.0f, 150.0f, 96, 610, null), 16.0f, 2.0f, 120.0f, 120.0f, 10, 700, "",
                "click", false, 0.0f, true);
        inviteBtn.setStretch(0.5f, 0.5f);
        Widget.createFrame(inviteBtn, 0.0f, 0.0f, 120.0f, 120.0f, 30, 710, "dialog_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        Widget.createScaledImage(inviteBtn, 0.0f, 0.0f, 92.0f, 92.0f, 30, 710, "invite_icon_fb", -1, 0.0f, 0.0f, 1.0f, 1.0f);

        // Lays out the whole tree once after all widgets exist.
        layoutAll(0.0f);
        return 0;
    }

    // =========================================================================
    // Friend list management
    // =========================================================================

    public final int refreshFriends()
    {
        // purpose: rebuild the friends list from the player list, skipping the local player
        if (!this.facebookLoggedIn)
        {
            // Leaves the list untouched when the player is not signed in, so any earlier entries
            // stay.
            return 0;
        }
        this.friendList.clear();
        int playerCount = FriendProfile.getPlayerCount();
        // Copies every player except the local one, then sorts and rebuilds the grid, so slot
        // indices follow the sorted order.
        for (int i = 0; i < playerCount; i++)
        {
            FriendProfile entry = FriendProfile.getPlayer(i);
            if (!entry.isSelf)
            {
                this.friendList.add(entry);
            }
        }
        this.friendList.sort(true);
        this.rebuildFriendGrid();
        return 0;
    }

    // =========================================================================
    // Constructor
    // =========================================================================

    MainMenuScreen()
    {
        // purpose: initialize friend list, tracked tile, slot pool, and timers
        ItemComparator sortFn = new ItemComparator();
        sortFn.reset();
        this.friendList = sortFn;

        this.currentGiftRow = null;

        TileSpriteList cache = new TileSpriteList();
        cache.self();
        this.slotPool = cache;

        this.needsInitialScroll = true;
        this.appleSignedIn = false;
        this.appleSigningIn = false;
        // Zero intro time means update starts work on the first frame unless onReturn has raised
        // it.
        this.introTimer = 0;
        this.firstFrame = true;
        this.pendingSignIn = false;
        this.guestSession = false;
        this.giftDelay = 0;
        return;
    }

    // =========================================================================
    // Event handling
    // =========================================================================

    @Override
    public final int onPrimaryHook()
    {
        // purpose: register for player list change events
        setActive(true);
        // Subscribes to 10053 and 10065, the two ids that onEvent answers with refreshFriends and
        // rebuildFriendGrid.
        getSession().increment(10053);
        getSession().increment(10065);
        return 0;
    }

    public final int updateAppleButton()
    {
        // purpose: update Apple sign-in button state
        TextButton btn;

        btn = getTextButton(150, true);
        if (btn != null)
        {
            // Refresh only when the sign-in state changed
            if (this.appleSignedIn != PendingFlagState.hasPending() || this.appleSigningIn != PendingFlagState.isFlagged())
            {
                boolean isSigningIn = this.isSignedIn();
                // The button is disabled whenever isSignedIn is true, which includes the signed-in
                // case shown below.
                btn.setEnabled(!isSigningIn);

                this.appleSignedIn = PendingFlagState.hasPending();
                this.appleSigningIn = PendingFlagState.isFlagged();
                if (this.appleSigningIn)
                {
                    btn.setSelected(true);
                    btn.getRichTextLabel(150, true).setText3("Signing in...");
                }
                else
                {
                    boolean hasPending = this.appleSignedIn;
                    btn.setSelected(false);
                    btn.getRichTextLabel(150, true).setText3(hasPending ? "Sign out of Apple" : "Sign in with Apple");
                }
            }
        }
        return 0;
    }

    public final int updateLoginState()
    {
        // purpose: update the signed-in state on the main menu.
        //          If just signed in, switches from guest to Facebook mode
        //          and syncs the friends list from the player list.
        boolean changed = false;
        // A pending sign-in only moves a guest session to signed-in; otherwise guest and signed-in
        // status are derived from GameState, and the two can never both be true.
        if (this.pendingSignIn)
        {
            if (this.guestSession)
            {
                changed = true;
                this.guestSession = false;
                this.facebookLoggedIn = true;
            }
        }
        else
        {
            boolean loggedIn = !GameState.hasLevel() && !GameState.isActive();
            if (this.guestSession != loggedIn)
            {
                changed = true;
                this.guestSession = loggedIn;
            }
            loggedIn = GameState.hasLevel();
            if (this.facebookLoggedIn != loggedIn)
            {
                changed = true;
                this.facebookLoggedIn = loggedIn;
            }
        }

        // Layout changes only on a state change, so the fades run once per change and not on every
        // frame.
        if (changed)
        {
            if (this.guestSession)
            {
                // Guest layout hides friends area 40 and shows prompt 30. While signed in, only
                // PLAY stays enabled and moves to y -90; otherwise only the guest and sign-in
                // buttons stay enabled.
                if (findNode(40, true).isEnabled())
                {
                    findNode(40, true).fadeToWith(0.25f, false, false, 0);
                }
                if (!findNode(30, true).isEnabled())
                {
                    findNode(30, true).fadeTo(0.25f, false);
                }
                getTextButton(20, true).setEnabled(this.isSignedIn());
                getTextButton(25, true).setEnabled(!this.isSignedIn());
                getTextButton(100, true).setEnabled(!this.isSignedIn());
                if (this.isSignedIn())
                {
                    getTextButton(20, true).setPosY(-90.0f);
                }
            }
            else if (this.facebookLoggedIn)
            {
                // Signed-in layout shows the friends area, hides the prompt, enables PLAY at y 60,
                // disables the guest button and reloads the friends.
                if (!findNode(40, true).isEnabled())
                {
                    findNode(40, true).fadeTo(0.25f, false);
                }
                if (findNode(30, true).isEnabled())
                {
                    findNode(30, true).fadeToWith(0.25f, false, false, 0);
                }
                getTextButton(20, true).setEnabled(true);
                getTextButton(25, true).setEnabled(false);
                getTextButton(20, true).setPosY(60.0f);
                this.refreshFriends();
            }
        }
        return 0;
    }

    public final int tickGiftTimer(float dt)
    {
        // purpose: count down the gift delay, then check for the daily gift
        if (this.giftDelay > 0.0f)
        {
            this.giftDelay -= dt;
            if (this.giftDelay <= 0.0f)
            {
                this.giftDelay = 0.0f;
                this.checkDailyGift();
                PlayerProfile.clearPendingCheck();
            }
        }
        return 0;
    }

    @Override
    public final boolean canEnter()
    {
        // Entry is allowed only while no touch is reported at index 0 on the host node.
        return !this.getHostNode().hasTouchAt(0, true);
    }

}
