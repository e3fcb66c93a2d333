/*
 * Shows a tutorial popup over a PlayScreen that highlights the tiles of one word and offers a GOT
 * IT button. showTutorial builds and animates the popup, or removes the screen at once when the
 * word is not on the board. The back button, the enter key and button event 40 all lead to
 * dismiss. dismiss fades the popup and, if the stage still has a host node, restores the tiles,
 * selection and board input. update removes the screen after dismissal once panel.hasTouchAt(0,
 * true) is false. IconBar's pause state is set to false while the popup is shown and to true on
 * dismiss.
 */
package com.solvelix.wordcircle;

class TutorialScreen extends BaseScreen
{
    /**
     * Set once by dismiss; it blocks later events and lets update remove the screen.
     */
    boolean dismissed;
    SceneNode3 panel;
    SceneNode3 overlay10;
    PlayScreen stage2;
    WordRow tutorialSlots;
    BoardView boardView;

    public TutorialScreen()
    {
        this.dismissed = false;
        this.panel = null;
        this.overlay10 = null;
        this.stage2 = null;
        this.tutorialSlots = null;
        this.boardView = null;
    }

    /**
     * Consumes the first back press to dismiss; after that, it returns false so the press passes
     * on.
     */
    @Override
    public final boolean onBackPressed()
    {
        if (!this.dismissed)
        {
            this.dismiss();
            return true;
        }

        return false;
    }

    /**
     * Enter is routed as a press of button 40; the key is never reported as consumed.
     */
    @Override
    public final boolean onKey(String key)
    {
        if (key.compareTo("enter") == 0)
        {
            this.onNodeEvent(40, null, null);
        }

        return false;
    }

    @Override
    public final int onNodeEvent(int code, PooledValue first, PooledValue second)
    {
        if (this.dismissed)
        {
            return 0;
        }

        if (code == 40)
        {
            this.dismiss();
        }

        return 0;
    }

    /**
     * buildPanel and render must run before getRectangle(10) and getTextBlock(20), which look up
     * the widgets that buildPanel creates.
     */
    public final TutorialScreen showTutorial(PlayScreen stage, String key)
    {
        super.init("tutorial bonus");
        this.stage2 = stage;
        this.boardView = stage.getFrontPanel(200, true);
        this.tutorialSlots = this.boardView.findCellByWord(key);

        if (this.tutorialSlots == null)
        {
            // With the word missing, the screen removes itself before building, leaving panel and
            // overlay10 null.
            this.removeSelf();
            return this;
        }

        this.buildPanel();
        this.render();
        this.overlay10 = this.getRectangle(10, true);
        this.panel = this.getTextBlock(20, true);
        ClockSource.addActor(this);
        this.setDrawable(11);
        // The overlay fade, the panel's scale-up from 0 to 1 over 0.3 and the popup sound all
        // start after the same 0.2 delay.
        this.overlay10.fadeTo(0.25f, false).delay(0.2f);
        this.panel.setEnabled(true);
        this.panel.setScaleXY(0.0f, 0.0f);
        MoveAction.obtainFromNode(this.panel, 1.0f, 1.0f, 0.3f, 2).delay(0.2f);
        SoundPlayer.scheduleSound("ui_popup", 0.2f, 0, 0, false, 0, null, null);
        WordTileList letters = this.tutorialSlots.getLetters();

        // Raise the highlighted word's tiles above the dimming overlay
        for (int i = 0; i < letters.size(); ++i)
        {
            LetterTile letter = letters.get(i);
            letter.setDrawableIndex(12);
            letter.getTile().setOpacity(0.7f);
        }

        // The selection is lifted above the overlay too, and board input is turned off until
        // dismiss.
        this.boardView.getSelection().setDrawableIndex(13);
        stage.getPanel(300, true).setInteractive(false);
        IconBar.setPauseState(false);
        this.layoutPanel();
        this.fadeOut(this.getTextButton(40, true), 0.0f);
        this.getSession().increment(306);
        return this;
    }

    /**
     * Re-runs the layout after a refresh, so the panel keeps following the word's tiles.
     */
    @Override
    public final int onAfterRefresh()
    {
        this.layoutPanel();
        return 0;
    }

    /**
     * Only the first call does anything. It starts the fades but does not remove the screen, which
     * update does later; it always returns false.
     */
    public final boolean dismiss()
    {
        if (!this.dismissed)
        {
            this.panel.fadeToWith(0.25f, false, false, 0);
            this.overlay10.fadeToWith(0.25f, false, false, 0);

            // The tiles and board are restored only while the stage still has a host node.
            if (this.stage2.getHostNode() != null)
            {
                WordTileList letters = this.tutorialSlots.getLetters();

                for (int i = 0; i < letters.size(); ++i)
                {
                    LetterTile letter = letters.get(i);
                    letter.setDrawableIndex(0);
                    letter.getTile().setOpacity(0.5f);
                }

                this.boardView.getSelection().setDrawableIndex(0);
                this.stage2.getPanel(300, true).setInteractive(true);
            }

            IconBar.setPauseState(true);
            this.dismissed = true;
        }

        return false;
    }

    public final boolean isDismissed()
    {
        return this.dismissed;
    }

    /**
     * Widget ids matter elsewhere: 10 is the dimming picture, 20 the panel frame and 40 the button
     * that onNodeEvent reacts to.
     */
    public final int buildPanel()
    {
        // Positions are in a 640 by 960 layout; the dimming picture covers all of it at z-order
        // 11, and the frame and button sit at z-order 12.
        Widget first = getRootWidget();
        Widget picture = Widget.createPicture(first, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0);
        picture.setAlternateAlpha(0.6f);
        picture.setZOrder(11);
        picture.setTouchable(false);
        Widget frame = Widget.createFrame(first, 0.0f, 282.0f, 544.0f, 214.0f, 380, 20, "tutorial_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        frame.setZOrder(12);
        frame.setStretch(0.5f, 0.5f);
        frame.setTouchable(false);
        Widget boxedText = Widget.createBoxedText(frame, 80.0f, 0.0f, 0.75f, 0.75f, 18, 20, "barista", "barista", "idle", "");
        boxedText.setLeftInset(-1);
        Widget.createLabelWithImage(frame, 0.0f, 25.0f, 404.0f, 76.0f, 26, 30, "Some puzzles have \n{$ea20bc}Coffee Beans{$} to collect!", "txt", 36.0f, 3744775, 0, 0, true, false);
        Widget button = Widget.createSpriteButton(frame, 0.0f, 18.0f, 220.0f, 80.0f, 28, 40, "button_green", "click", false, 0.0f, true);
        button.setZOrder(12);
        button.setStretch(0.5f, 0.5f);
        Widget.createLabelWithImage(button, 0.0f, 0.0f, 220.0f, 80.0f, 30, 40, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false);
        this.layoutAll(0.0f);
        return 0;
    }

    // Places the panel just below the lowest tile of the highlighted word
    public final int layoutPanel()
    {
        this.resetCamera(this.overlay10);
        WordTileList letters = this.tutorialSlots.getLetters();
        float maxValue = 0.0f;
        float half = 0.0f;

        for (int i = 0; i < letters.size(); ++i)
        {
            SceneNode3 node = letters.get(i);
            float bottom = node.getWorldY() + node.getHeight();

            if (bottom > maxValue)
            {
                maxValue = bottom;
            }

            if (i == 0)
            {
                half = node.getHeight() / 2.0f;
            }
        }

        SceneNode3 node = this.panel;
        node.setPosY(maxValue + half + node.getHeight() / 2.0f);
        return 0;
    }

    /**
     * After dismissal, the screen stays until panel.hasTouchAt(0, true) returns false.
     */
    @Override
    public final int update(float delta)
    {
        if (this.dismissed && !this.panel.hasTouchAt(0, true))
        {
            this.removeSelf();
        }

        return 0;
    }
}
