/*
 * Tutorial overlay that dims the screen, pops in a message panel with a pulsing pointer, and makes
 * the icon bar's board sprite tappable while three shop controls are disabled. It closes on the
 * GOT IT button (node 60), the enter key, back, or event 306 carrying the board sprite's node id.
 * close fades the overlay, restores the sprite's drawable index and touch state, and re-enables
 * the shop controls if the shop still has a host node. update then calls removeSelf once the panel
 * no longer reports a touch.
 */
package com.solvelix.wordcircle;

class RemoveAdsTutorial extends BaseScreen {

    boolean closed;
    SceneNode3 panel;
    SceneNode3 backdrop;
    TextFitLabel hand;
    int savedLevel;
    TextButton barista;
    PlayScreen shopPanel;

public RemoveAdsTutorial() {
    this.closed = false;
    this.panel = null;
    this.backdrop = null;
    this.hand = null;
    this.savedLevel = 0;
    this.barista = null;
    this.shopPanel = null;
}

/**
 * Nodes 10, 20, 40 and 60 are looked up after layoutTutorial and render, using the ids given as
 * each widget's second integer in the layout. The backdrop fade is delayed 0.3 s. The panel starts
 * at scale 0 and is tweened to 1 after a 0.4 s delay, with the popup sound and the pointer fade
 * scheduled at the same 0.4 s.
 */
public final RemoveAdsTutorial build(PlayScreen shop) {
    super.init("tutorial remove ads");
    this.shopPanel = shop;
    this.layoutTutorial();
    this.render();
    this.backdrop = this.getRectangle(10, true);
    this.panel = this.getTextBlock(20, true);
    this.hand = this.getTextFitLabel(40, true);
    this.getTextButton(60, true);

    ClockSource.addActor(this);
    this.setDrawable(11);

    this.backdrop.fadeTo(0.25f, false).delay(0.3f);
    this.resetCamera(this.backdrop);
    // Node 20 is mirrored by its scaled width. onAfterRefresh repeats this after a layout change.
    this.getAnimatedScene(20, true).setScaleX(-(this.getAnimatedScene(20, true).getTemplateRef().getScaledWidth()));
    this.panel.setEnabled(true);
    this.panel.setScaleXY(0.0f, 0.0f);
    MoveAction.obtainFromNode(this.panel, 1.0f, 1.0f, 0.3f, 2).delay(0.4f);
    SoundPlayer.scheduleSound("ui_popup", 0.4f, 0, 0, false, 0, null, null);
    this.hand.fadeTo(0.25f, false).delay(0.4f);

    IconBar.setPauseState(false);

    this.barista = IconBar.getBoardSprite();
    // The sprite's current drawable index is saved so close can restore it after index 12 has been
    // shown.
    this.savedLevel = this.barista.getDrawableIndexAlt();
    this.barista.setDrawableIndex(12);
    this.barista.setTouchable(true);
    this.barista.setInteractive(true);

    // These three shop controls stay non-interactive until close enables them again.
    shop.getPanel(300, true).setInteractive(false);
    shop.getTextButton(400, true).setInteractive(false);
    shop.getTextButton(500, true).setInteractive(false);
    this.fadeOut(this.getTextButton(60, true), 0.0f);

    // The pointer pulses with duration 1, start scale 1.1, endSize 1.0 and no color tween.
    PulseEffect.create(this.hand, 1, 1.1f, 1.0f, 16777215, 393216);

    // onEvent closes this screen only when event 306 names the board sprite's handle.
    this.getSession().increment(306);

    return this;
}

@Override
public final boolean onBackPressed() {
    if (!this.closed) {
        this.close();
        return true;
    }
    return false;
}

@Override
public final int onEvent(int eid, PooledValue a1, PooledValue a2, PooledValue a3) {
    if (eid == 306 && a1.getInt() == this.barista.getNodeId()) {
        this.close();
    }
    return 0;
}

@Override
public final boolean onKey(String key) {
    // Enter goes through onNodeEvent as a tap on node 60, the GOT IT button; the key is never
    // reported as handled.
    if (key.compareTo("enter") == 0) {
        this.onNodeEvent(60, null, null);
    }
    return false;
}

@Override
public final int onNodeEvent(int eid, PooledValue a1, PooledValue a2) {
    // Events after close are ignored, so the button cannot run close again.
    if (this.closed) return 0;

    if (eid == 60) {
        this.close();
    }
    return 0;
}

@Override
public final int onAfterRefresh() {
    this.resetCamera(this.backdrop);
    this.getAnimatedScene(20, true).setScaleX(-(this.getAnimatedScene(20, true).getTemplateRef().getScaledWidth()));
    return 0;
}

public final boolean close() {
    // The closed flag limits this block to one run, and setting it last also lets update start its
    // removal check.
    if (!this.closed) {
        this.panel.fadeToWith(0.25f, false, false, 0);
        this.backdrop.fadeToWith(0.25f, false, false, 0);
        this.hand.fadeToWith(0.25f, false, false, 0);
        this.barista.setDrawableIndex(this.savedLevel);
        this.barista.setTouchable(false);
        this.barista.setInteractive(false);
        if (this.shopPanel.getHostNode() != null) {
            this.shopPanel.getPanel(300, true).setInteractive(true);
            this.shopPanel.getTextButton(400, true).setInteractive(true);
            this.shopPanel.getTextButton(500, true).setInteractive(true);
        }

        IconBar.setPauseState(true);
        this.closed = true;
    }
    return false;
}

@Override
public final int update(float dt) {
    // removeSelf waits until the closing panel no longer reports hasTouchAt(0, true).
    if (this.closed && !this.panel.hasTouchAt(0, true)) {
        this.removeSelf();
    }

    return 0;
}

public final boolean isClosed() {
    return this.closed;
}

public final int layoutTutorial() {
    Widget root = this.getRootWidget();

    // Backdrop picture, node 10, 640 by 960 at alternate alpha 0.6, with z-order 11. It sits below
    // the panel, arrow and button at z-order 12.
    Widget bg = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0);
    bg.setAlternateAlpha(0.6f);
    bg.setZOrder(11);
    bg.setTouchable(false);

    Widget panelBg = Widget.createFrame(root, 0.0f, 288.0f, 390.0f, 212.0f, 242, 20, "tutorial_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
    panelBg.setZOrder(12);
    panelBg.setStretch(0.5f, 0.5f);
    panelBg.setTouchable(false);

    Widget baristaAnim = Widget.createBoxedText(panelBg, -20.0f, 0.0f, 0.75f, 0.75f, 26, 20, "barista", "barista", "idle", "");
    baristaAnim.setLeftInset(-1);

    Widget message = Widget.createLabelWithImage(panelBg, 0.0f, 5.0f, 390.0f, 114.0f, 26, 30, "You can remove ads\nin the shop!", "txt", 36f, 3744775, 0, 0, true, false);

    Widget arrow = Widget.createScaledImage(root, 45.0f, 50.0f, 70.0f, 70.0f, 1266, 40, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
    arrow.setZOrder(12);
    arrow.setStretch(1.0f, 0.5f);
    arrow.setPadding(90.0f);
    arrow.setTouchable(false);

    // The GOT IT button and its label both use id 60.
    Widget okButton = Widget.createSpriteButton(panelBg, 0.0f, 18.0f, 220.0f, 80.0f, 28, 60, "button_green", "click", false, 0.0f, true);
    okButton.setZOrder(12);
    okButton.setStretch(0.5f, 0.5f);

    Widget okLabel = Widget.createLabelWithImage(okButton, 0.0f, 0.0f, 220.0f, 80.0f, 30, 60, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false);

    this.layoutAll(0.0f);
    return 0;
}
}
