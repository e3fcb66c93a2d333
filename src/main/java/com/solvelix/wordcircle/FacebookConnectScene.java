/*
 * Shows a dimmed "Connecting..." panel with a spinning icon while a social sign-in runs, then
 * fades the panel and removes the scene. startConnect raises the shared activeCount and does one
 * of two things: when AdThrottle disallows it, it shows an OK dialog and queues its own removal;
 * otherwise it shows the panel and registers itself as an overlay actor. After that, update drives
 * a small state machine: state 1 waits 0.3 seconds before starting the session, and state 2 waits
 * until login, upload and transition are all idle, or until 60 seconds have passed.
 */
package com.solvelix.wordcircle;

class FacebookConnectScene extends BaseScreen {
    /**
     * Raised in startConnect and lowered in onRemoved; isConnecting reads it.
     */
    static int activeCount;
    static DifferenceOperator layer;
    boolean finished = false;
    /**
     * 0 means idle or done, 1 means waiting to start the session, and 2 means waiting for the
     * session and pending work to settle.
     */
    int state = 0;
    /**
     * Seconds summed by update since the overlay was added. It is never reset, so the 60-second
     * cap in state 2 counts from the start of state 1.
     */
    float elapsed = 0.0f;

    public static boolean isConnecting() {
        return activeCount > 0;
    }

    @Override
    public final boolean onBackPressed() {
        return true;
    }

    @Override
    public final int onRemoved() {
        activeCount--;
        return 0;
    }

    /**
     * Re-centers the camera on rectangle 1 after every refresh, the same call startConnect makes
     * after rendering.
     */
    @Override
    public final int onAfterRefresh() {
        resetCamera(getRectangle(1, false));
        return 0;
    }

    /**
     * Must be the first call on a new scene. It runs init and bumps activeCount, which onRemoved
     * later lowers, so isConnecting reports true for the whole life of the scene.
     */
    public final FacebookConnectScene startConnect() {
        super.init("facebook");
        activeCount++;
        if (!AdThrottle.isAllowed()) {
            new YesNoDialog().configure("Please connect to the internet and try again", "OK", -1, "", -1);
            // Setting finished sends any later update straight to the removal path; the panel is
            // not rendered and state stays 0.
            this.finished = true;
            ClockSource.queueRemoval(this);
            return this;
        }
        // Social use is switched off up front and switched back on in update only when the session
        // ends without a signed-in user.
        Analytics.setSocialAllowed(false);
        syncState();
        render();
        SceneNode3 brandingNode = getTextBlock(100, false);
        brandingNode.setInteractive(true);
        brandingNode.fadeTo(0.25f, false);
        SceneNode3 ornamentLayer = getRectangle(1, false);
        ornamentLayer.fadeTo(0.25f, false);
        resetCamera(getRectangle(1, false));
        // Ids 100, 1 and 120 match the frame, picture and spinner image built in onEmptyState.
        SpinEffect.create(getTextFitLabel(120, true), 1.0f, -1);
        ClockSource.addOverlayActor(this);
        this.state = 1;
        return this;
    }

    /**
     * Advances elapsed by the frame time f and steps the connect state machine; once finished, it
     * only waits to remove the scene.
     */
    @Override
    public final int update(float f) {
        if (this.finished) {
            // Removal is held back while rectangle 1 still reports hasTouchAt(0, true), and the
            // check repeats on every frame.
            if (!getRectangle(1, false).hasTouchAt(0, true)) {
                ClockSource.removeActorAndRaise(this, true);
            }
        } else {
            float elapsed = this.elapsed + f;
            this.elapsed = elapsed;
            int i = this.state;
            if (i == 1) {
                if (elapsed >= 0.3f) {
                    this.state = 2;
                    SocialLoginManager.beginSession(true, false);
                }
            } else if (i == 2 && ((!SocialLoginManager.isPending() && !GameManager.isUploadPending() && !GameManager.isTransitioning()) || this.elapsed >= 60.0f)) {
                if (SocialLoginManager.isSignedIn()) {
                    Analytics.sendSocialConnect();
                } else {
                    // Reached when not signed in, which includes the 60-second timeout.
                    Analytics.setSocialAllowed(true);
                }
                this.state = 0;
                this.finished = true;
            }
            // Checked again right after the state machine, so the fade-out starts on the same
            // frame that finished becomes true.
            if (this.finished) {
                SceneNode3 brandingNode = getTextBlock(100, false);
                brandingNode.fadeToWith(0.25f, false, false, 0);
                SceneNode3 ornamentLayer = getRectangle(1, false);
                ornamentLayer.fadeToWith(0.25f, false, false, 0);
            }
        }
        return 0;
    }

    /**
     * Builds the widget tree: a 640x960 picture at 0.6 alpha (id 1), a full-screen sprite button
     * with empty image names (id 2), and a strip frame (id 100) holding the label (110) and the
     * spinner image (120).
     */
    @Override
    public final int onEmptyState() {
        Widget brandingNode = getRootWidget();
        Widget brandingContainer = Widget.createPicture(brandingNode, 0.0f, 0.0f, 640.0f, 960.0f, 0, 1, 0);
        brandingContainer.setAlternateAlpha(0.6f);
        brandingContainer.setTouchable(false);
        Widget.createSpriteButton(brandingNode, 0.0f, 0.0f, 640.0f, 960.0f, 0, 2, "", "", false, 0.0f, false);
        Widget facebookPanel = Widget.createFrame(brandingNode, 0.0f, -30.0f, 640.0f, 200.0f, 70, 100, "strip", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        facebookPanel.setColor(25002);
        facebookPanel.setTouchable(false);
        Widget.createLabelWithImage(facebookPanel, 0.0f, -42.0f, 400.0f, 32.0f, 126, 110, "Connecting...", "txt", 32.0f, 16777215, -1, 0, false, false);
        Widget.createScaledImage(facebookPanel, 0.0f, 26.0f, 64.0f, 64.0f, 126, 120, "spinner", -1, 0.5f, 0.5f, 1.0f, 1.0f);
        layoutAll(0.0f);
        return 0;
    }

    @Override
    public final DifferenceOperator getTree() {
        return layer;
    }
}
