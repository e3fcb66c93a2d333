package com.solvelix.wordcircle;

/**
 * Shows a modal tutorial over a PlayScreen, with two pulsing arrows placed beside the screen's
 * hint and shuffle buttons. init builds the widgets and fades and scales them in. It also switches
 * those two buttons to drawable 12 with listening on and makes the screen's panel 300
 * non-interactive. finish is reached from the got-it button, back, or a press on either of those
 * buttons. It undoes these changes once and marks the tutorial dismissed, and update then removes
 * the tutorial.
 */
class StuckTutorial extends BaseScreen {
    boolean dismissed = false;
    SceneNode3 panel = null;
    SceneNode3 overlay14 = null;
    TextFitLabel leftArrow = null;
    TextFitLabel rightArrow = null;
    PlayScreen parentScene = null;
    TextButton shuffleButton = null;
    TextButton hintButton = null;

    /**
     * Runs once; later calls do nothing. The code is stored as the star count: 8 for got it or
     * back, 7 for the hint button and 6 for shuffle. The buttons and panel are restored only while
     * the play screen still has a host node.
     */
    public final boolean finish(int starCount) {
        if (!this.dismissed) {
            PlayerProfile.setStarCount(starCount);

            this.panel.fadeToWith(0.25f, false, false, 0);
            this.overlay14.fadeToWith(0.25f, false, false, 0);

            this.leftArrow.fadeToWith(0.25f, false, false, 0);
            this.rightArrow.fadeToWith(0.25f, false, false, 0);

            if ((this.parentScene.getHostNode()) != null) {
                (this.shuffleButton).setDrawableIndex(0);

                (this.shuffleButton).setListening(false);
                (this.hintButton).setDrawableIndex(0);

                (this.hintButton).setListening(false);
                this.parentScene.getPanel(300, true).setInteractive(true);

            }

            IconBar.setPauseState(true);

            this.dismissed = true;
        }

        return false;
    }

    public final boolean isDismissed() {
        return this.dismissed;
    }

    public final StuckTutorial init(PlayScreen parent) {

        super.init(("tutorial stuck"));

        this.parentScene = parent;

        // buildUi and render come before the lookups below, which use the numbers 10, 20, 40 and
        // 50 that buildUi passed to the backdrop, panel and arrows.
        this.buildUi();

        this.render();

        this.overlay14 = this.getRectangle(10, true);

        this.panel = this.getTextBlock(20, true);

        this.leftArrow = this.getTextFitLabel(40, true);

        this.rightArrow = this.getTextFitLabel(50, true);

        ClockSource.addActor(this);

        this.setDrawable(11);

        (this.overlay14).fadeTo(0.25f, false).delay(0.2f);

        this.resetCamera(this.overlay14);

        (this.panel).setEnabled(true);

        (this.panel).setScaleXY(0f, 0f);

        // The panel is set to scale 0 before MoveAction runs on it, with the same 0.2 second delay
        // as the overlay fade and the popup sound.
        MoveAction.obtainFromNode(this.panel, 1f, 1f,
                0.3f, 2).delay(0.2f);

        SoundPlayer.scheduleSound(("ui_popup"),
                0.2f, 0, 0, false, 0, null,
                (null));

        this.leftArrow.fadeTo(0.25f, false);

        this.rightArrow.fadeTo(0.25f, false);

        // Drawable 12 and listening are set here and reset to 0 and off in finish.
        this.hintButton = parent.getTextButton(400,
                true);
        (this.hintButton).setDrawableIndex(12);

        (this.hintButton).setListening(true);
        this.shuffleButton = parent.getTextButton(500,
                true);
        (this.shuffleButton).setDrawableIndex(12);

        (this.shuffleButton).setListening(true);
        parent.getPanel(300, true).setInteractive(false);

        IconBar.setPauseState(false);

        PulseEffect.create(this.leftArrow, 1, 1.1f, 1f, 16777215,
                393216);

        PulseEffect.create(this.rightArrow, 1, 1.1f, 1f,
                16777215, 393216);

        this.positionArrows();
        this.fadeOut(this.getTextButton(60, true), 0f);
        // Calls increment(306) on the session; 306 is also the only event type onEvent handles.
        this.getSession().increment(306);

        return this;
    }

    @Override
    public final boolean onBackPressed() {
        // Back is consumed only while the tutorial is showing; once dismissed, it passes on.
        if (!this.dismissed) {
            this.finish(8);

            return true;
        }

        return false;
    }

    @Override
    public final int onEvent(int buttonType, PooledValue data1, PooledValue data2, PooledValue data4) {
        // data1 carries the node id of the pressed button; presses on any other node are ignored
        // rather than closing the tutorial.
        if (buttonType == 306) {
            int code = 0;

            if ((data1.getInt()) == (this.hintButton.getNodeId())) {
                code = 7;
            } else if ((data1.getInt()) == (this.shuffleButton.getNodeId())) {
                code = 6;
            } else {
                return 0;
            }

            this.finish(code);
        }

        return 0;
    }

    @Override
    public final boolean onKey(String keyName) {
        if (((keyName).compareTo(("enter"))) == 0) {
            this.onNodeEvent(60, null, null);

        }
        return false;
    }

    @Override
    public final int onNodeEvent(int code, PooledValue data0, PooledValue data1) {
        if (!this.dismissed) {
            if (code == 60) {
                this.finish(8);

                return 0;
            }
        }
        return 0;
    }

    @Override
    public final int onAfterRefresh() {
        // After a refresh, the arrows are recomputed from the buttons' new world positions and the
        // camera is reset to the overlay.
        this.positionArrows();

        this.resetCamera(this.overlay14);

        return 0;
    }

    @Override
    public final int update(float delta) {
        // After finish, the node stays until panel.hasTouchAt(0, true) turns false and then
        // removes itself; before dismissal nothing happens.
        if (this.dismissed && !this.panel.hasTouchAt(0, true)) {
            this.removeSelf();

            return 0;
        }
        return 0;
    }

    /**
     * Lays out the overlay in a 640 by 960 frame: a dimmed, untouchable backdrop at z 11, then at
     * z 12 the panel with its message and character, two arrow images and the got-it button. The
     * numbers 10, 20, 40, 50 and 60 passed here recur in the lookups in init.
     */
    public final int buildUi() {
        Widget content = this.getRootWidget();

        Widget backdrop = Widget.createPicture(content, 0f,
                0f, 640f, 960f, 0, 10, 0);
        backdrop.setAlternateAlpha(0.6f);
        backdrop.setZOrder(11);
        backdrop.setTouchable(false);

        Widget panelWidget = Widget.createFrame(content, 0f, 570f,
                494f, 214f, 378, 20, ("tutorial_panel"), 0, 0.5f, 0.5f, 1f, 1f, 16777215);
        panelWidget.setZOrder(12);
        panelWidget.setStretch(0.5f, 0.5f);
        panelWidget.setTouchable(false);

        Widget.createLabelWithImage(panelWidget, 0f, 25f,
                440f, 76f, 26, 30, (("If you get stuck, try tapping the {$ea20bc}shuffle{$} or {$ea20bc}hint{$} button")),
                ("txt"), 36f, 3744775, 0, 0, true, false);

        Widget.createBoxedText(panelWidget, 0f, 0f,
                1.1f, 1.1f, 26, 20, ("barista"), ("barista"), ("idle"),
                ("")).setLeftInset(-1);

        Widget leftArrowWidget = Widget.createScaledImage(content, 0f, 0f,
                70f, 70f, 96, 40, ("tutorial_arrow"), -1, 0f,
                0f, 1f, 1f);
        leftArrowWidget.setZOrder(12);
        leftArrowWidget.setStretch(0f, 0.5f);
        leftArrowWidget.setWrapFlags(true, false);
        leftArrowWidget.setTouchable(false);

        Widget rightArrowWidget = Widget.createScaledImage(content, 0f, 0f,
                70f, 70f, 96, 50, ("tutorial_arrow"), -1, 0f,
                0f, 1f, 1f);
        rightArrowWidget.setZOrder(12);
        rightArrowWidget.setStretch(1f, 0.5f);
        rightArrowWidget.setTouchable(false);

        Widget gotItButton = Widget.createSpriteButton(panelWidget, 0f,
                18f, 220f, 80f, 28, 60, ("button_green"),
                ("click"), false, 0f, true);
        gotItButton.setZOrder(12);
        gotItButton.setStretch(0.5f, 0.5f);

        Widget.createLabelWithImage(gotItButton, 0f,
                0f, 220f, 80f, 30, 60, ("GOT IT"), ("hdr"), 30f, 16777215,
                0, 0, false, false);

        this.layoutAll(0f);

        return 0;
    }

    public final int positionArrows() {
        // The left arrow goes to the hint button's world x plus 1.1 widths, and the right arrow to
        // the shuffle button's world x minus 0.1 widths; each sits at world y plus half the
        // button's height. Example: a hint button at (100, 40) that is 80 wide and 60 high puts
        // the left arrow at (188, 70).
        this.leftArrow.setPosX((this.hintButton.getWorldX())
                + (this.hintButton.getWidth() * 1.1f));
        this.leftArrow.setPosY((this.hintButton.getWorldY())
                + (this.hintButton.getHeight() / 2f));
        this.rightArrow.setPosX((this.shuffleButton.getWorldX())
                - (this.shuffleButton.getWidth() * 0.1f));
        this.rightArrow.setPosY((this.shuffleButton.getWorldY())
                + (this.shuffleButton.getHeight() / 2f));

        return 0;
    }

}
