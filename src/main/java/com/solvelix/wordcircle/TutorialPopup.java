/*
 * Shows a modal tutorial popup over a PlayScreen. show builds a dimmer and a panel, animates them
 * in, makes the IconBar sprite the tappable control, and disables three scene controls. A tap
 * event 306 that carries the sprite's node id, or node message 60, calls dismiss. dismiss fades
 * both nodes out, restores the sprite and the scene controls, and sets dismissed. Once dismissed
 * is set, update removes the screen as soon as popup.hasTouchAt(0, true) returns false.
 */
package com.solvelix.wordcircle;

class TutorialPopup extends BaseScreen {
    boolean dismissed = false;
    SceneNode3 popup = null;
    SceneNode3 dimmer = null;
    int savedValue = 0;
    TextButton hud = null;
    PlayScreen scene = null;

    @Override
    public final boolean onBackPressed() {
        return !dismissed;
    }

    @Override
    public final int onEvent(int event, PooledValue v1, PooledValue v2, PooledValue v3) {
        if (event == 306 && v1.getInt() == hud.getNodeId()) {
            dismiss();
        }

        return 0;
    }

    @Override
    public final int onNodeEvent(int msg, PooledValue v1, PooledValue v2) {
        if (dismissed) {
            return 0;
        }

        if (msg == 60) {
            dismiss();
        }

        return 0;
    }

    public final TutorialPopup show(PlayScreen scene) {
        super.init("tutorial points filled");
        this.scene = scene;

        buildLayout();

        render();

        // dismiss and update both read dimmer and popup, so these two fields must be set here
        // before either of those can run.
        dimmer = getRectangle(10, true);
        popup = getTextBlock(20, true);
        getTextButton(60, true);

        ClockSource.addActor(this);

        setDrawable(11);

        dimmer.fadeTo(0.25f, false).delay(0.3f);

        resetCamera(dimmer);

        popup.setEnabled(true);

        // The popup starts at zero scale, and the MoveAction begins after the same 0.4 delay that
        // is given to the popup sound.
        popup.setScaleXY(0.0f, 0.0f);

        MoveAction.obtainFromNode(popup, 1.0f, 1.0f, 0.3f, 2).delay(0.4f);

        SoundPlayer.scheduleSound("ui_popup", 0.4f, 0, 0, false, 0, null, null);

        IconBar.setPauseState(false);

        hud = IconBar.getGameSprite();

        // The sprite's current drawable index is stored here so that dismiss can restore it after
        // the index is changed below.
        savedValue = hud.getDrawableIndexAlt();

        hud.setDrawableIndex(12);
        hud.setListening(true);
        hud.setInteractive(true);

        // These controls are disabled so that only the sprite responds to taps. dismiss turns them
        // back on, but only if the scene still has a host node.
        scene.getPanel(300, true).setInteractive(false);
        scene.getTextButton(400, true).setInteractive(false);
        scene.getTextButton(500, true).setInteractive(false);

        getSession().increment(306);

        return this;
    }

    @Override
    public final int onAfterRefresh() {
        // Resets the camera on the dimmer after every refresh, just as show does once.
        resetCamera(dimmer);

        return 0;
    }

    public final boolean dismiss() {

        // The guard makes repeated calls do nothing, and the method returns false whether or not
        // it acted.
        if (!dismissed) {
            popup.fadeToWith(0.25f, false, false, 0);
            dimmer.fadeToWith(0.25f, false, false, 0);

            hud.setDrawableIndex(savedValue);
            hud.setListening(false);
            hud.setInteractive(false);

            if (scene.getHostNode() != null) {
                scene.getPanel(300, true).setInteractive(true);

                scene.getTextButton(400, true).setInteractive(true);

                scene.getTextButton(500, true).setInteractive(true);
            }

            IconBar.setPauseState(true);

            dismissed = true;
        }

        return false;
    }

    public final boolean isDismissed() {
        return dismissed;
    }

    public final int buildLayout() {

        Widget root = getRootWidget();

        Widget dimmer =  Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0);

        dimmer.setAlternateAlpha(0.6f);

        dimmer.setZOrder(11);

        dimmer.setTouchable(false);

        Widget bg =  Widget.createFrame(root, 130.0f, 10.0f, 460.0f, 184.0f, 364, 20, "tutorial_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

        bg.setZOrder(12);

        bg.setStretch(0.5f, 0.5f);

        bg.setTouchable(false);

        Widget.createLabelWithImage(bg, 0.0f, 0.0f, 420.0f, 184.0f, 30, 30, "Coffee bin filled!\n{$ea20bc}Tap Now{$} to collect\nyour reward ¢'s.", "txt", 36.0f, 3744775, 0, 0, true, false);

        Widget spriteButton =  Widget.createBoxedText(bg, 100.0f, 0.0f, 1.0f, 1.0f, 18, 20, "barista", "barista", "idle", "");

        spriteButton.setLeftInset(-1);

        layoutAll(0.0f);

        return 0;
    }

    @Override
    public final int update(float delta) {

        if (dismissed && !popup.hasTouchAt(0, true)) {
            removeSelf();
        }

        return 0;
    }
}
