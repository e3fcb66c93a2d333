/*
 * Builds the settings popup, keeps its on/off rows and sign-in buttons matched to stored state,
 * and animates itself away on close. show must run first: it lays out the widgets, looks up the
 * panel and overlay that dismiss and update later animate, syncs each row from PlayerProfile and
 * each sign-in button from GameState or PendingFlagState, and registers the screen with
 * ClockSource. Clicks reach onNodeEvent by widget tag, write the profile and redraw the affected
 * row. While open, update polls both sign-in states. After dismiss, update waits for the panel's
 * effects to end and then removes the screen.
 */
package com.solvelix.wordcircle;

/**
 * Settings screen. Buttons are found by integer tags: 100 sound, 130 music, 160 notifications, 200
 * Facebook, 201 Apple, 220 level slider, 230 support. The sound, music and notification switches
 * are PlayerProfile int fields 7, 8 and 4, where 1 means on.
 */
class SettingsDialog extends BaseScreen
{
    /**
     * Node tagged 10, found in show. dismiss slides and fades it out, and update waits on it
     * before removing the screen. It stays null until show runs.
     */
    SceneNode3 panel = null;
    /**
     * Background rectangle 1. show fades it in, dismiss fades it out, and resetCamera is applied
     * to it again after each refresh.
     */
    RectangleSprite overlay8 = null;

    /**
     * Last-seen sign-in flags. update polls every frame, and a button's label is rewritten only
     * when one of these differs from the live value.
     */
    boolean lastFacebookState = false;
    boolean lastFacebookPending = false;
    boolean lastAppleState = false;
    boolean lastApplePending = false;

    /**
     * Set once by dismiss and never cleared. It blocks further clicks and makes update wait for
     * the panel to finish before removing the screen.
     */
    boolean closing = false;
    /**
     * Only the support button (tag 230) sets this. update reads it after the screen is removed.
     */
    boolean playCloseSound = false;

    /**
     * Back closes the dialog through the same animated path as the close button and reports the
     * key as handled.
     */
    @Override
    public final boolean onBackPressed()
    {
        dismiss();
        return true;
    }

    @Override
    public final int onEvent(int eventCode, PooledValue x, PooledValue y, PooledValue data)
    {
        // Refresh the level display on these events.
        if (eventCode == 10011 || eventCode == 10012)
            updateLevelLabel();
        return 0;
    }

    @Override
    public final boolean onKey(String key)
    {
        if (key.compareTo("I") == 0 || key.compareTo("i") == 0)
        {
            return false;
        }
        return false;
    }

    @Override
    public final int onNodeEvent(int tag, PooledValue source, PooledValue sub)
    {
        if (closing)
            return 0;

        // Tag 70 is the close sprite. Tag 1 is the 600 by 900 button laid under the panel in
        // buildLayout.
        if (tag == 70 || tag == 1)
        {
            dismiss();
        }
        else if (tag == 100)
        {
            // Toggle sound
            int newState = ConditionalValues.selectInt(PlayerProfile.getInt(7) == 1, 0, 1);
            PlayerProfile.setIntField(7, newState);
            updateSoundToggle();
        }
        else if (tag == 130)
        {
            // Toggle music
            int newState = ConditionalValues.selectInt(PlayerProfile.getInt(8) == 1, 0, 1);
            PlayerProfile.setIntField(8, newState);
            updateMusicToggle();
            // playMusic is called only after field 8 has been written.
            GameBootstrap.playMusic();
        }
        else if (tag == 160)
        {
            // Toggle notifications
            int newState = ConditionalValues.selectInt(PlayerProfile.getInt(4) == 1, 0, 1);
            PlayerProfile.setIntField(4, newState);
            updateNotificationsToggle();
        }
        else if (tag == 230)
        {
            playCloseSound = true;
            dismiss();
        }
        else if (tag == 200)
        {
            // Facebook login / logout
            if (!GameState.isActive())
            {
                // This branch runs only when no sign-in is under way (isActive false). Then
                // hasLevel true takes the sign-out path through clearSessionIfIdle, and false
                // starts a FacebookConnectScene. These are the same two flags updateFacebookButton
                // uses to choose between Signing in, Sign out and Sign in.
                if (GameState.hasLevel())
                    SocialLoginManager.clearSessionIfIdle();
                else
                    new FacebookConnectScene().startConnect();
            }
        }
        else if (tag == 201)
        {
            // Apple login / logout
            if (!PendingFlagState.isFlagged())
            {
                // Same shape as the Facebook branch. isFlagged true ignores the click, and
                // hasPending chooses ensureConnected over starting a new LoginScene.
                if (PendingFlagState.hasPending())
                    ConnectionManager.ensureConnected();
                else
                    new LoginScene().start();
                // Refreshes now instead of waiting for the next update poll. It only rewrites
                // anything if a flag changed.
                updateAppleButton();
            }
        }
        else if (tag == 210)
        {
            NativeStore2.restore(null);
        }
        else if (tag == 240)
        {
            // Privacy policy
            MiscUtils.logMessage("http://www.studio.example/privacy");
        }
        else if (tag == 250)
        {
            // The data-management dialog is built before this one starts its exit.
            new AdChoicesDialog().buildDialog();
            dismiss();
        }
        else if (tag == 220)
        {
            // Level slider moved
            PlayerProfile.startLevel((int) source.getFloat(), 0);
            updateLevelLabel();
        }
        return 0;
    }

    public final SettingsDialog show()
    {
        super.init("settings");

        // Order matters here. panel and overlay8 are looked up only after buildLayout and render.
        // dismiss and update use panel without a null check, so show has to finish before either
        // of them runs.
        buildLayout();

        render();

        // add a panel node to the scene
        panel = findNode(10, true);

        // fade in background overlay
        overlay8 = getRectangle(1, true);
        // The panel effect and the overlay fade both last 0.25, the same duration dismiss uses for
        // the exit.
        panel.addEffect(0.25F, 512);
        overlay8.fadeTo(0.25F, false);

        resetCamera(overlay8);

        SoundPlayer.playSound("ui_slide_in", 0, 1.0F, 0, false, false);

        // Each row and sign-in button is synced once here. On this first call both last-seen flags
        // are still false, so a sign-in button is relabelled only if a live flag is already true.
        // Otherwise it keeps the Sign in text from the layout.
        updateSoundToggle();
        updateMusicToggle();
        updateNotificationsToggle();
        updateFacebookButton();
        updateAppleButton();

        // Registration makes update run each frame. update removes the screen again after the
        // closing animation.
        ClockSource.addOverlayActor(this);

        // The range 0 to getLevelCount() is set before updateLevelLabel, so setValue clamps the
        // stored stage against it.
        Slider slider = getSlider(220, true);
        if (slider != null)
        {
            slider.setRange(0.0F, LevelManager.getLevelCount(), false);
            updateLevelLabel();
        }

        // Subscribes to the two codes that onEvent handles.
        getSession().increment(10011);
        getSession().increment(10012);

        fadeOut(getTextButton(230, true), 0.0F);
        fadeOut(getTextButton(210, true), 0.0F);
        fadeOut(getTextButton(200, true), 0.0F);
        fadeOut(getTextButton(200, true), 0.0F);

        return this;
    }

    @Override
    public final int onAfterRefresh()
    {
        // Reapplies the camera reset from show after every refresh.
        resetCamera(overlay8);
        return 0;
    }

    /**
     * Only the first call does anything. The screen itself is removed later, in update, once the
     * panel stops moving.
     */
    public final int dismiss()
    {
        if (!closing)
        {
            closing = true;

            // Panel fade, exit to top and overlay fade share the 0.25 duration. update keeps
            // polling the panel until these effects end.
            panel.fadeToWith(0.25F, false, false, 0);
            panel.exitToTop(0.25F, 1048578);
            overlay8.fadeToWith(0.25F, false, false, 0);

            // play the slide out sound
            SoundPlayer.playSound("ui_slide_out", 0, 1.0F, 0, false, false);
        }
        return 0;
    }

    /**
     * Builds the widget tree whose tags the rest of the class reads back. The rows are 130, 100
     * and 160, with ON/OFF label pairs 140/150, 110/120 and 170/180. The buttons are 230, 240, 250
     * and 200.
     */
    public final int buildLayout()
    {
        Widget root = getRootWidget();

        // display a background overlay
        Widget overlay = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 1, 0);
        overlay.setAlternateAlpha(0.6F);
        overlay.setTouchable(false);

        // empty button behind the panel
        Widget.createSpriteButton(root, 0.0F, 0.0F, 600.0F, 900.0F, 30, 1, "", "", false, 0.0F, false);

        // create a spacer
        Widget content = Widget.createSpacer(root, 0.0F, 0.0F, 600.0F, 1.0F, 126, 10);
        // The spacer's tag is 10. show looks it up as panel, and findSpacer(10) below sets its
        // height, so the rows and buttons created under it move with the animated node.
        content.setTouchable(false);
        content.setStretch(0.5F, 0.5F);

        // create 'settings' title bar
        Widget.createLabelWithImage(content, 0.0F, 0.0F, 485.0F, 90.0F, 26, 50, "SETTINGS", "hdr", 50.0F, 16777215, 0, 0, false, false);

        // create close dialog button
        Widget.createSpriteButton(content, 0.0F, 0.0F, 90.0F, 90.0F, 18, 70, "whitex", "click", false, 0.5F, false);

        // create music button
        Widget musicRow = Widget.createSpacer(content, 0.0F, 92.0F, 600.0F, 100.0F, 26, 130);

        Widget.createScaledImage(musicRow, 20.0F, 0.0F, 70.0F, 70.0F, 14, 130, "music_icon", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createLabelWithImage(musicRow, 100.0F, 0.0F, 230.0F, 35.0F, 14, 130, "MUSIC", "hdr", 32.0F, 16777215, 0, 1, false, false);

        // create toggle buttons
        Widget musicToggle = Widget.createSpriteButton(musicRow, 20.0F, 0.0F, 187.0F, 90.0F, 22, 130, "icon_on", "click", false, 0.2F, false);

        // create on/off labels
        Widget.createLabelWithImage(musicToggle, 12.0F, 0.0F, 88.0F, 28.0F, 14, 140, "ON", "hdr", 32.0F, 16777215, 0, 0, false, false);
        Widget.createLabelWithImage(musicToggle, 17.0F, 0.0F, 88.0F, 28.0F, 22, 150, "OFF", "hdr", 32.0F, 16777215, 0, 0, false, false);

        // create sound button
        Widget soundRow = Widget.createSpacer(content, 0.0F, 192.0F, 600.0F, 100.0F, 26, 100);

        Widget.createScaledImage(soundRow, 0.0F, -2.0F, 500.0F, 4.0F, 26, 300, "dialog_panel_divider", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createScaledImage(soundRow, 20.0F, 0.0F, 70.0F, 70.0F, 14, 100, "sound_icon", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createLabelWithImage(soundRow, 100.0F, 0.0F, 230.0F, 35.0F, 14, 100, "SOUND", "hdr", 32.0F, 16777215, 0, 1, false, false);

        // create toggle buttons
        Widget soundToggle = Widget.createSpriteButton(soundRow, 20.0F, 0.0F, 187.0F, 90.0F, 22, 100, "icon_on", "click", false, 0.2F, false);

        // create on/off labels
        Widget.createLabelWithImage(soundToggle, 12.0F, 0.0F, 88.0F, 28.0F, 14, 110, "ON", "hdr", 32.0F, 16777215, 0, 0, false, false);
        Widget.createLabelWithImage(soundToggle, 17.0F, 0.0F, 88.0F, 28.0F, 22, 120, "OFF", "hdr", 32.0F, 16777215, 0, 0, false, false);

        // create notifications button
        Widget notificationsRow = Widget.createSpacer(content, 0.0F, 292.0F, 600.0F, 100.0F, 26, 160);

        Widget.createScaledImage(notificationsRow, 0.0F, -2.0F, 500.0F, 4.0F, 26, 300, "dialog_panel_divider", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createScaledImage(notificationsRow, 20.0F, 0.0F, 70.0F, 70.0F, 14, 160, "notif_icon", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createLabelWithImage(notificationsRow, 100.0F, 0.0F, 230.0F, 35.0F, 14, 160, "NOTIFICATIONS", "hdr", 32.0F, 16777215, 0, 1, false, false);

        // create toggle buttons
        Widget notificationsToggle = Widget.createSpriteButton(notificationsRow, 20.0F, 0.0F, 187.0F, 90.0F, 22, 160, "icon_on", "click", false, 0.2F, false);

        // create on/off labels
        Widget.createLabelWithImage(notificationsToggle, 12.0F, 0.0F, 88.0F, 28.0F, 14, 170, "ON", "hdr", 32.0F, 16777215, 0, 0, false, false);
        Widget.createLabelWithImage(notificationsToggle, 17.0F, 0.0F, 88.0F, 28.0F, 22, 180, "OFF", "hdr", 32.0F, 16777215, 0, 0, false, false);

        // create support button
        Widget supportButton = Widget.createSpriteButton(content, 0.0F, 427.0F, 430.0F, 90.0F, 26, 230, "button_green", "click", false, 0.0F, true);

        Widget.createScaledImage(supportButton, 20.0F, 20.0F, 50.0F, 50.0F, 0, 230, "icon_help", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.createLabelWithImage(supportButton, 0.0F, 0.0F, 430.0F, 90.0F, 0, 230, "SUPPORT", "hdr", 32.0F, 16777215, 0, 0, false, false);

        // create privacy button
        Widget privacyButton = Widget.createSpriteButton(content, -105.0F, 527.0F, 215.0F, 90.0F, 24, 240, "button_green", "click", false, 0.0F, true);
        Widget.createLabelWithImage(privacyButton, 0.0F, 0.0F, 215.0F, 90.0F, 0, 240, "PRIVACY\nPOLICY", "hdr", 26.0F, 16777215, 0, 0, true, false);

        // create manage data button
        Widget manageDataButton = Widget.createSpriteButton(content, 105.0F, 527.0F, 215.0F, 90.0F, 24, 250, "button_green", "click", false, 0.0F, true);
        Widget.createLabelWithImage(manageDataButton, 0.0F, 0.0F, 215.0F, 90.0F, 0, 250, "MANAGE\nMY DATA", "hdr", 26.0F, 16777215, 0, 0, true, false);

        // create facebook button
        Widget facebookButton = Widget.createSpriteButton(content, 0.0F, 627.0F, 430.0F, 90.0F, 24, 200, "button_facebook", "click", false, 0.0F, true);
        facebookButton.setStretch(0.5F, 0.5F);
        Widget.createScaledImage(facebookButton, 32.0F, 0.0F, 38.0F, 38.0F, 14, 200, "icon_facebook", -1, 0.0F, 0.0F, 1.0F, 1.0F).setTouchable(true);
        // Icon and label are made touchable and share tag 200. updateFacebookButton rewrites this
        // label's text.
        Widget.createLabelWithImage(facebookButton, 84.0F, 0.0F, 430.0F, 90.0F, 14, 200, "Sign in with Facebook", "txt", 32.0F, 16777215, 0, 1, false, false).setTouchable(true);

        // set the base panel height
        root.findSpacer(10, true).setBaseHeight(742.0F);

        // create the panel background
        Widget panelFrame = Widget.createFrame(content, 0.0F, 0.0F, 600.0F, 742.0F, 26, 20, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);

        Widget topFlourish = Widget.createScaledImage(panelFrame, 0.0F, 0.0F, 600.0F, 150.0F, 10, 40, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        // Both flourishes are created hidden.
        topFlourish.setHidden(true);

        Widget secondFlourish = Widget.createScaledImage(panelFrame, 0.0F, 4.0F, 600.0F, 150.0F, 276, 45, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        secondFlourish.setWrapFlags(true, true);
        secondFlourish.setHidden(true);

        // empty button covering the whole panel
        Widget.createSpriteButton(content, 0.0F, 0.0F, 600.0F, 742.0F, 26, 10, "", "", false, 0.0F, false);

        // layoutAll runs once every widget exists.
        layoutAll(0.0F);
        return 0;
    }

    /**
     * Relabels the Apple button only when either flag differs from what was last shown. isFlagged
     * takes priority: while it is true the button is selected and reads Signing in. Otherwise
     * hasPending chooses Sign out of Apple over Sign in with Apple.
     */
    public final int updateAppleButton()
    {
        TextButton button = getTextButton(201, true);
        // If the button isn't found, nothing is recorded, and the next call compares against the
        // old flags again.
        if (button != null && (lastAppleState != PendingFlagState.hasPending() || lastApplePending != PendingFlagState.isFlagged()))
        {
            lastAppleState = PendingFlagState.hasPending();
            // Assignment inside the condition records isFlagged and branches on it in one step.
            if (lastApplePending = PendingFlagState.isFlagged())
            {
                button.setSelected(true);
                getRichTextLabel(201, true).setText3("Signing in...");
            }
            else
            {
                boolean appleState = lastAppleState;
                button.setSelected(false);
                getRichTextLabel(201, true).setText3(appleState ? "Sign out of Apple" : "Sign in with Apple");
            }
        }
        return 0;
    }

    /**
     * Same logic as updateAppleButton, using GameState. Example: stored flags false/false, live
     * hasLevel true and isActive false. The label becomes Sign out of Facebook and the button is
     * deselected.
     */
    public final int updateFacebookButton()
    {
        TextButton button = getTextButton(200, true);
        if (button != null && (lastFacebookState != GameState.hasLevel() || lastFacebookPending != GameState.isActive()))
        {
            lastFacebookState = GameState.hasLevel();
            if (lastFacebookPending = GameState.isActive())
            {
                button.setSelected(true);
                // Here the label is found through the button itself, while the Apple variant
                // searches the whole screen.
                button.getRichTextLabel(200, true).setText3("Signing in...");
            }
            else
            {
                boolean facebookState = lastFacebookState;
                button.setSelected(false);
                button.getRichTextLabel(200, true).setText3(facebookState ? "Sign out of Facebook" : "Sign in with Facebook");
            }
        }
        return 0;
    }

    /**
     * Redraws from field 8. A value of 1 shows icon_on with the ON label enabled; any other value
     * shows icon_off with OFF enabled.
     */
    public final int updateMusicToggle()
    {
        if (PlayerProfile.getInt(8) == 1)
        {
            getTextButton(130, true).setText6("icon_on");
            getRichTextLabel(140, true).setEnabled(true);
            getRichTextLabel(150, true).setEnabled(false);
        }
        else
        {
            getTextButton(130, true).setText6("icon_off");
            getRichTextLabel(140, true).setEnabled(false);
            getRichTextLabel(150, true).setEnabled(true);
        }
        return 0;
    }

    /**
     * Same pattern for field 4, with labels 170 and 180.
     */
    public final int updateNotificationsToggle()
    {
        if (PlayerProfile.getInt(4) == 1)
        {
            getTextButton(160, true).setText6("icon_on");
            getRichTextLabel(170, true).setEnabled(true);
            getRichTextLabel(180, true).setEnabled(false);
        }
        else
        {
            getTextButton(160, true).setText6("icon_off");
            getRichTextLabel(170, true).setEnabled(false);
            getRichTextLabel(180, true).setEnabled(true);
        }
        return 0;
    }

    /**
     * Same pattern for field 7, with labels 110 and 120.
     */
    public final int updateSoundToggle()
    {
        if (PlayerProfile.getInt(7) == 1)
        {
            getTextButton(100, true).setText6("icon_on");
            getRichTextLabel(110, true).setEnabled(true);
            getRichTextLabel(120, true).setEnabled(false);
        }
        else
        {
            getTextButton(100, true).setText6("icon_off");
            getRichTextLabel(110, true).setEnabled(false);
            getRichTextLabel(120, true).setEnabled(true);
        }
        return 0;
    }

    /**
     * The stage from the puzzle data both places the knob and builds the text. With 20 levels,
     * stage 4 reads Set 5 unlocked and stage 20 reads All levels unlocked.
     */
    public final int updateLevelLabel()
    {
        Slider slider = getSlider(220, true);
        if (slider != null)
        {
            // get the current puzzle set / level
            int level = PlayerProfile.getPuzzleData().getStage();

            // setValue is skipped while isDisplayed returns true, so the knob keeps its current
            // position.
            if (!slider.isDisplayed())
                slider.setValue(level);

            // Snapping is turned on after the first setValue. From then on, setValue ignores a
            // stage with the same integer part as the current value.
            slider.setSnapToInt(true);

            int levelCount = LevelManager.getLevelCount();

            // get set number from level
            getRichTextLabel(220, true).setText3(level == levelCount ? "All levels unlocked" : "Set " + String.valueOf(level + 1) + " unlocked");
        }
        return 0;
    }

    @Override
    public final int update(float delta)
    {
        if (closing)
        {
            // if the panel has no moving effects
            if (!panel.hasTouchAt(0, true))
            {
                // Until the panel's effects end, update returns early each frame. Sign-in polling
                // therefore stops as soon as closing is set.
                ClockSource.removeActorAndRaise(this, true);
                if (playCloseSound)
                    AnalyticsBridge.trackScreen(GameManager.getUserName());
            }
            return 0;
        }

        // check for facebook updates
        updateFacebookButton();
        updateAppleButton();

        return 0;
    }

}
