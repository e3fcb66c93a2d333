/*
 * Builds and runs a developer tools overlay. build lays out the widgets, caches the background
 * block and the overlay rectangle, fades them in and registers the dialog as an overlay actor.
 * onNodeEvent dispatches on button ids: some run a tool and keep the dialog open, while ids 1, 30,
 * 100 and 130 end at close. close starts the fade-outs and sets closing. update removes the actor
 * once the background reports hasTouchAt(0, true) as false.
 */
package com.solvelix.wordcircle;

class DevToolsDialog extends BaseScreen {
    @Override
    public final boolean onBackPressed() {
        // Back always closes the dialog and consumes the key.
        this.close();
        return true;
    }

    @Override
    public final boolean onKey(String key) {
        // Returns false for every key, so no key is handled here.
        if (true && key.compareTo("I") != 0 && key.compareTo("i") != 0) {
            return false;
        }
        return false;
    }

    @Override
    public final int onEvent(int type, PooledValue data, PooledValue sender, PooledValue target) {
        return 0;
    }

    @Override
    public final int onNodeEvent(int buttonId, PooledValue data, PooledValue sender) {
        int result = 0;
        // Once closing, every button is ignored, so nothing runs during the fade-out.
        if (this.closing) {
            return 0;
        } else if (buttonId != 30 && buttonId != 1) {
            // Id 135 also re-resolves the level with null and keeps the dialog open.
            if (buttonId == 135) {
                // Toggles between the "hard" and "base" modes
                if (PlayerProfile.getLastViewedCategory().compareTo("hard") == 0) {
                    PlayerProfile.setPendingCategory("base");
                } else {
                    PlayerProfile.setPendingCategory("hard");
                }
                PlayerProfile.resolveLevel(null);
                this.refreshLayout();
                return 0;
            }
            if (buttonId != 100) {
                if (buttonId == 130) {
                    // Ids 130 and 100 open another screen, then fall through to close below, like
                    // ids 1 and 30.
                    new LevelEditScene().setUpScene();
                }
                else {
                    if (buttonId != 125) {
                        if (buttonId == 170) {
                            LevelManager.saveLevelGroups();
                        }
                        else {
                            if (buttonId == 180) {
                                LevelManager.saveLevelMap();
                            }
                            else {
                                if (buttonId == 200) {
                                    // Toggles the forced-ads flag and calls refreshInfo. Like 170,
                                    // 180, 210, 211, 212, 213 and 220, it leaves the dialog open.
                                    AdScheduler.setAdsForced(!AdScheduler.isAdsForced());
                                    this.refreshInfo();
                                }
                                else if (buttonId == 210) {
                                    AdScheduler.loadAds();
                                } else {
                                    if (buttonId == 211) {
                                        // Id 211 passes a string holding the server address to
                                        // ignoreEvent and returns result, which is still 0.
                                        PushTokenReporter.ignoreEvent(" " + ConnectionManager.serverAddress, result);
                                        return result;
                                    }
                                    if (buttonId == 213) {
                                        PushTokenReporter.ignoreEvent("User ID: " + GameManager.getUserName(), result);
                                    }
                                    else {
                                        if (buttonId == 212) {
                                            PushTokenReporter.getVersion();
                                        }
                                        else if (buttonId == 220) {
                                            NativeBridge.forwardEmpty();
                                        }
                                        else {
                                            // Unknown ids return without closing.
                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                        return 0;
                    }
                    // Id 125 needs the config to have arrived first. Without it, an error is
                    // logged and the dialog stays open. With it, the panel for the current profile
                    // opens while this dialog also stays open.
                    if (!ServiceLocator.isAvailable()) {
                        StringUtil.logError("Haven't received DeltaDNA config data yet");
                        return 0;
                    }
                    new DictionaryPanel().show(ServiceLocator.getCurrentProfile(), true);
                    return 0;
                }
            } else {
                new LevelSelectAction().initScreen();
            }
        }

        this.close();
        return 0;
    }

    public final DevToolsDialog build() {
        // background and overlay12 are assigned here. close, onAfterRefresh and update use them
        // without null checks.
        super.init("devtools");
        this.buildDevPanel();
        this.render();
        // These lookups come after buildDevPanel and render, which create the widgets with ids 10
        // and 1.
        this.background = this.getTextBlock(10, true);
        this.overlay12 = this.getRectangle(1, true);
        FadingSprite.obtain(this.background, 0.4f, 512);
        this.overlay12.fadeTo(0.25f, false);
        this.resetCamera(this.overlay12);
        SoundPlayer.playSound("ui_slide_in", 0, 1, 0, false, false);
        this.refreshLayout();
        this.refreshInfo();
        // fadeOut with 0 is applied to the buttons for ids 100, 130, 170 and 180, each of which is
        // handled in onNodeEvent.
        this.fadeOut(this.getTextButton(100, true), 0);
        this.fadeOut(this.getTextButton(130, true), 0);
        this.fadeOut(this.getTextButton(170, true), 0);
        this.fadeOut(this.getTextButton(180, true), 0);
        // update undoes this registration with removeActorAndRaise once closing is set.
        ClockSource.addOverlayActor(this);
        return this;
    }

    @Override
    public final int onAfterRefresh() {
        this.resetCamera(this.overlay12);
        return 0;
    }

    public final int close() {
        // The closing flag makes close run once. Removal waits for update.
        if (!this.closing) {
            // Both fades last 0.25 s. update polls the background rather than a timer to decide
            // when to remove the dialog.
            this.closing = true;
            this.background.fadeToWith(0.25f, false, false, 0);
            this.background.addGs(0.25f, 0);
            this.overlay12.fadeToWith(0.25f, false, false, 0);
            SoundPlayer.playSound("ui_slide_out", 0, 1, 0, false, false);
        }
        return 0;
    }

    @Override
    public final int update(float delta) {
        if (this.closing && !this.background.hasTouchAt(0, true)) {
            ClockSource.removeActorAndRaise(this, true);
        }
        return 0;
    }

    public final int buildDevPanel() {
        Widget root = this.getRootWidget();
        // A 640 by 960 shade at 0.6 alpha covers the layout and ignores touches; the sprite
        // buttons created next take the taps.
        Widget shade = Widget.createPicture(root, 0, 0, 640, 960, 0, 1, 0);
        shade.setAlternateAlpha(0.6f);
        shade.setTouchable(false);
        // Buttons with id 30 close the dialog through onNodeEvent. This one covers nearly the
        // whole 640x960 layout.
        Widget.createSpriteButton(root, 0, 0, 600, 900, 30, 1, "", "", false, 0, false);
        // The panel is centered with stretch 0.5, 0.5 and ignores touches. The build label is
        // attached to root rather than to the panel.
        Widget panel = Widget.createFrame(root, 0, 0, 480, 280, 126, 10, "dialog_panel_large", 0, 0.5f, 0.5f, 1, 1, 16777215);
        panel.setTouchable(false);
        panel.setStretch(0.5f, 0.5f);
        Widget.createSpriteButton(panel, 0, 0, 480, 280, 30, 10, "", "", false, 0, false);
        Widget.createLabelWithImage(panel, 0, 20, 400, 56, 26, 20, "DEV TOOLS", "hdr", 56, 16777215, 0, 0, false, false);
        Widget.createLabelWithImage(root, 0, 15, 200, 22, 284, 25, "Build " + 204, "txt", 22, 16777215, 0, 0, false, false);
        Widget.createSpriteButton(panel, 0, 0, 90, 90, 18, 30, "whitex", "click", false, 0.5f, false);
        // The two nested spacers hold the 330-wide viewer button column, 80 units down inside the
        // panel.
        Widget outerSpacer = Widget.createSpacer(panel, 0, 80, 330, 490, 24, 34);
        Widget innerSpacer = Widget.createSpacer(outerSpacer, 0, 0, 330, 490, 30, 35);
        // Id 125 is handled by the DictionaryPanel branch in onNodeEvent.
        Widget viewerButton = Widget.createSpriteButton(innerSpacer, 0, 0, 330, 90, 24, 125, "button_blue", "click", false, 0, true);
        Widget.createLabelWithImage(viewerButton, 0, 0, 330, 90, 0, 125, "DDNA VIEWER", "hdr", 30, 16777215, 0, 0, false, false);
        this.layoutAll(0);
        return 0;
    }

    public final int refreshLayout() {
        return 0;
    }

    public final int refreshInfo() {
        return 0;
    }

    TextBlock background;
    RectangleSprite overlay12;
    boolean closing;

    DevToolsDialog() {
        super();
        this.background = null;
        this.overlay12 = null;
        this.closing = false;
    }
}
