/*
 * Shows a one-time tutorial popup over a PlayScreen. showTutorial builds and animates the layout,
 * raises the icon bar's game sprite as a tappable bubble, and locks host controls. The back key,
 * the enter key, the GOT IT button (node 60) and event 306 carrying the bubble's node id all lead
 * to dismiss, which fades the popup out and restores the saved state once. After that, update
 * removes the screen when mainPanel.hasTouchAt(0, true) turns false. showTutorial must run before
 * any handler, since dismiss dereferences mainPanel, bubble and dialogHost.
 */
package com.solvelix.wordcircle;

/**
 * Modal tutorial popup over a PlayScreen host. While open, it swaps the bubble's drawable and
 * disables host controls 300, 400 and 500; dismiss undoes both.
 */
class ExtraWordTutorial extends BaseScreen {
    /**
     * Set only by dismiss. It makes closing one-shot and, in update, allows removal.
     */
    boolean closed = false;
    SceneNode3 mainPanel = null;
    SceneNode3 dimmer = null;
    TextFitLabel highlight = null;
    /**
     * Drawable index the bubble had when showTutorial ran. dismiss writes it back.
     */
    int savedMode = 0;
    TextButton bubble = null;
    PlayScreen dialogHost = null;

    /**
     * Consumes back by returning true only for the first press. After dismiss it returns false so
     * the press passes on.
     */
    @Override // BaseScreen
    public final boolean onBackPressed() {
        if (this.closed) {
            return false;
        }
        dismiss();
        return true;
    }

    // BaseScreen
    @Override
    public final int onEvent(int action, PooledValue a2, PooledValue a3, PooledValue a4) {
        // Event 306 closes the popup only when its first value equals the bubble's node id. Events
        // with other ids are ignored.
        if (action == 306 && a2.getInt() == bubble.getNodeId()) {
            dismiss();
        }
        return 0;
    }

    // BaseScreen
    @Override
    public final boolean onKey(String keyName) {
        // Enter is routed through onNodeEvent as node 60, the same path as the GOT IT button.
        if (keyName.compareTo("enter") == 0) {
            onNodeEvent(60, null, null);
        }
        return false;
    }

    // BaseScreen
    @Override
    public final int onNodeEvent(int action, PooledValue a2, PooledValue a3) {
        if (this.closed) {
            return 0;
        }
        if (action == 60) {
            dismiss();
        }
        return 0;
    }

    public final ExtraWordTutorial showTutorial(PlayScreen host) {
        // init and buildLayout run before the get* lookups. The ids 10, 20, 40 and 60 requested
        // here match those given to widgets in buildLayout.
        super.init("tutorial extra");
        this.dialogHost = host;
        buildLayout();
        render();
        this.dimmer = getRectangle(10, true);
        this.mainPanel = getTextBlock(20, true);
        this.highlight = getTextFitLabel(40, true);
        getTextButton(60, true);
        ClockSource.addActor(this);
        setDrawable(11);
        // The dimmer's fade is delayed 0.3 s. The panel grow, popup sound and highlight fade all
        // start at 0.4 s, so the panel follows the backdrop.
        this.dimmer.fadeTo(0.25f, false).delay(0.3f);
        resetCamera(this.dimmer);
        this.mainPanel.setEnabled(true);
        // The panel starts at scale zero. The next action targets 1.0, 1.0 over 0.3 s.
        this.mainPanel.setScaleXY(0.0f, 0.0f);
        MoveAction.obtainFromNode(this.mainPanel, 1.0f, 1.0f, 0.3f, 2).delay(0.4f);
        SoundPlayer.scheduleSound("ui_popup", 0.4f, 0, 0, false, 0, null, null);
        this.highlight.fadeTo(0.25f, false).delay(0.4f);
        IconBar.setPauseState(false);
        this.bubble = IconBar.getGameSprite();
        // The bubble's current drawable index is saved before it is replaced with 12, so dismiss
        // can restore it.
        this.savedMode = this.bubble.getDrawableIndexAlt();
        this.bubble.setDrawableIndex(12);
        this.bubble.setListening(true);
        this.bubble.setInteractive(true);
        // Host panel 300 and buttons 400 and 500 stay non-interactive until dismiss re-enables
        // them.
        this.dialogHost.getPanel(300, true).setInteractive(false);
        this.dialogHost.getTextButton(400, true).setInteractive(false);
        this.dialogHost.getTextButton(500, true).setInteractive(false);
        PulseEffect.create(this.highlight, 1, 1.1f, 1.0f, 16777215, 393216);
        fadeOut(getTextButton(60, true), 0.0f);
        // Session counter 306 is incremented each time the tutorial is shown.
        getSession().increment(306);
        return this;
    }

    // BaseScreen
    @Override
    public final int onAfterRefresh() {
        // Reapplies resetCamera to the dimmer after every refresh, as showTutorial does once after
        // looking it up.
        resetCamera(this.dimmer);
        return 0;
    }

    /**
     * Guarded by closed, so it runs only once. Host controls are re-enabled only while
     * getHostNode is non-null. Always returns false.
     */
    public final boolean dismiss() {
        if (!this.closed) {
            this.mainPanel.fadeToWith(0.25f, false, false, 0);
            this.dimmer.fadeToWith(0.25f, false, false, 0);
            this.highlight.fadeToWith(0.25f, false, false, 0);
            this.bubble.setDrawableIndex(this.savedMode);
            this.bubble.setListening(false);
            this.bubble.setInteractive(false);
            if (this.dialogHost.getHostNode() != null) {
                this.dialogHost.getPanel(300, true).setInteractive(true);
                this.dialogHost.getTextButton(400, true).setInteractive(true);
                this.dialogHost.getTextButton(500, true).setInteractive(true);
            }
            // setPauseState(true) reverses the setPauseState(false) made in showTutorial.
            IconBar.setPauseState(true);
            this.closed = true;
        }
        return false;
    }

    public final boolean isDismissed() {
        return this.closed;
    }


    public final int buildLayout() {
        Widget root = getRootWidget();
        // Full 640 by 960 picture with id 10 and 60 percent alternate alpha. It sits at z-order
        // 11, below the panel's 12, and takes no touches.
        Widget dimWidget = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0);
        dimWidget.setAlternateAlpha(0.6f);
        dimWidget.setZOrder(11);
        dimWidget.setTouchable(false);
        // The panel frame (id 20) holds the character art, message and GOT IT button as children.
        // The arrow (id 40) hangs off root instead.
        Widget panel = Widget.createFrame(root, 0.0f, 120.0f, 504.0f, 212.0f, 380, 20, "tutorial_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        panel.setZOrder(12);
        panel.setStretch(0.5f, 0.5f);
        panel.setTouchable(false);
        Widget.createBoxedText(panel, 100.0f, 0.0f, 1.0f, 1.0f, 18, 20, "barista", "barista", "idle", "").setLeftInset(-1);
        Widget.createLabelWithImage(panel, 0.0f, 5.0f, 480.0f, 114.0f, 26, 30, "Common words not in this puzzle give you a coffee bean!", "txt", 36.0f, 3744775, 0, 0, true, false);
        Widget arrow = Widget.createScaledImage(root, 50.0f, 27.0f, 70.0f, 70.0f, 12, 40, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        arrow.setZOrder(12);
        arrow.setStretch(1.0f, 0.5f);
        arrow.setPadding(180.0f);
        arrow.setTouchable(false);
        // The GOT IT button gets id 60, the node id that onNodeEvent and onKey treat as close.
        Widget button = Widget.createSpriteButton(panel, 0.0f, 18.0f, 220.0f, 80.0f, 28, 60, "button_green", "click", false, 0.0f, true);
        button.setZOrder(12);
        button.setStretch(0.5f, 0.5f);
        Widget.createLabelWithImage(button, 0.0f, 0.0f, 220.0f, 80.0f, 30, 60, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false);
        layoutAll(0.0f);
        return 0;
    }

    // BaseScreen
    @Override
    public final int update(float dt) {
        // Removal happens only once closed is set and the panel no longer reports a touch at 0.
        if (this.closed && !this.mainPanel.hasTouchAt(0, true)) {
            removeSelf();
        }
        return 0;
    }
}
