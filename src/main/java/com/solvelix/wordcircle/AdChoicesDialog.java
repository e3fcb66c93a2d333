/*
 * Shows a modal opt-out information panel over a dimmed screen and closes it with a fade.
 * buildDialog lays out the widgets, renders them, fetches the backdrop and panel nodes by id, and
 * registers the dialog with ClockSource as an overlay actor. Node event 20 starts close. Node
 * event 50 carries a string tag from a link span in the body text, and that tag selects a link.
 * close only sets the closing flag and starts the fades; update removes the actor once the panel
 * stops reporting hasTouchAt(0, true).
 */
package com.solvelix.wordcircle;

class AdChoicesDialog extends BaseScreen {

    SceneNode3 backdrop;
    SceneNode3 dialog;
    boolean closing;

public AdChoicesDialog() {
    this.backdrop = null;
    this.dialog = null;
    this.closing = false;
}

/**
 * Order matters here: the lookups of node 0 (the dimming picture) and node 20 (the panel frame)
 * follow layoutOptOutText and render. Those ids are the second integer passed to createPicture and
 * createFrame in the layout. Returning this lets the caller chain the call right after
 * construction.
 */
public final AdChoicesDialog buildDialog() {
    super.init("delete data");
    this.layoutOptOutText();
    this.render();
    this.backdrop = this.getRectangle(0, true);

    this.dialog = this.getTextBlock(20, true);
    FadingSprite.obtain(this.dialog, 0.4f, 512);

    this.backdrop.fadeTo(0.25f, false);
    this.resetCamera(this.backdrop);

    ClockSource.addOverlayActor(this);
    return this;
}

@Override
public final boolean onBackPressed() {
    this.close();
    return true;
}

@Override
public final int onNodeEvent(int eid, PooledValue a1, PooledValue a2) {
    // Once closing is set, every node event is ignored, so a tap on a link or on the close button
    // during the fade does nothing.
    if (this.closing) return 0;

    // Id 20 is the close button's id given in layoutOptOutText.
    if (eid == 20) {
        this.close();
    } else if (eid == 50 && a1.hasString()) {
        String target = a1.getString();

        String url;
        // compareTo == 0 is an exact, case-sensitive match. Each of the three known tags selects a
        // fixed link, and any other tag returns 0 without logging. For example, a tap on the span
        // tagged youradchoices selects the second link.
        if (target.compareTo("apple") == 0) {
            url = "https://support.apple.com/en-us/HT202074";
        } else if (target.compareTo("youradchoices") == 0) {
            url = "http://www.youradchoices.com";
        } else if (target.compareTo("networkadvertising") == 0) {
            url = "http://www.networkadvertising.org";
        } else {

            return 0;
        }

        // Here the selected link is only handed to MiscUtils.logMessage.
        MiscUtils.logMessage(url);
    }

    return 0;
}

@Override
public final int onAfterRefresh() {
    this.resetCamera(this.backdrop);
    return 0;
}

@Override
public final int update(float dt) {
    // ClockSource.removeActorAndRaise runs only after close has set closing, once the panel no
    // longer reports hasTouchAt(0, true).
    if (this.closing && !this.dialog.hasTouchAt(0, true)) {
        ClockSource.removeActorAndRaise(this, true);
    }

    return 0;
}

public final int close() {
    // The closing flag makes close run once: the panel and backdrop fades of 0.25 start a single
    // time, and update then removes the dialog.
    if (!this.closing) {
        this.closing = true;
        this.dialog.fadeToWith(0.25f, false, false, 0);
        this.dialog.addGs(0.25f, 0);
        this.backdrop.fadeToWith(0.25f, false, false, 0);
    }
    return 0;
}

public final int layoutOptOutText() {
    Widget root = this.getRootWidget();

    // Dimming picture, node 0, 640 by 1200 with alternate alpha 0.6. It is set not touchable.
    Widget dim = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 0, 0);
    dim.setAlternateAlpha(0.6f);
    dim.setTouchable(false);

    float pw = 520;
    float ph = 830;
    // Panel frame, node 20, 520 by 830. It is the parent of the flourishes, close button, title
    // and text area.
    Widget bg = Widget.createFrame(root, 0.0f, 0.0f, pw, ph, 126, 20, "dialog_panel_large", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

    // Top flourishes
    Widget flower1Bk = Widget.createScaledImage(bg, 0.0f, 0.0f, pw, 150.0f, 10, 40, "dialog_panel_top_flourish", -1, 0.0f, 0.0f, 1.0f, 1.0f);
    flower1Bk.setHidden(true);

    Widget flower2Bk = Widget.createScaledImage(bg, 0.0f, 4.0f, pw, 150.0f, 276, 45, "dialog_panel_top_flourish", -1, 0.0f, 0.0f, 1.0f, 1.0f);
    flower2Bk.setWrapFlags(true, true);
    flower2Bk.setHidden(true);

    Widget.createSpriteButton(root, 0.0f, 0.0f, pw, ph, 26, 10, "", "", false, 0.0f, false);

    Widget closeBtn = Widget.createSpriteButton(bg, 0.0f, 0.0f, 90.0f, 90.0f, 1170, 20, "whitex", "click", false, 0.5f, false);

    Widget label = Widget.createLabelWithImage(bg, 0.0f, 5.0f, pw, 72.0f, 26, 30, "OPT-OUT STEPS", "hdr", 36.0f, 0xFFFFFF, 0, 0, true, false);

    // Text area of 480 by 718 that holds the heading at y 0 and the body 35 units lower; both
    // labels are 475 by 713.
    Widget infoSpacer = Widget.createSpacer(bg, 0.0f, 24.0f, 480, 718, 1948, 40);

    float glPw = 475;
    float glPh = 713;
    String bodyStyle = "txt";
    float bodyTextSize = 18.0f;

    Widget.createLabelWithImage(infoSpacer, 0.0f, 0.0f, glPw, glPh, 30, 45, "Interest-Based Advertising \n", bodyStyle, 24, 0xFFFFFF, 0, 5, true, false);

    String bodyText = "Consumers may opt out of receiving interest-based ads in our services for mobile applications by following these steps: \n"
            + "\nFor Android devices with OS 2.2 or higher and Google Play Services version 4.0 and higher, go to Google Settings App > Ads > Enable 'Opt out of interest-based advertising' or go to Settings > Google > Personal info & Privacy > Ads Settings > Enable 'Opt out of Ads Personalization.' Also make sure to click 'Reset advertising ID.'"
            + "\n\nBrightleaf may display to you behaviorally targeted advertising. If you wish to 'opt out' of certain targeted advertising, please visit {#0000ff @youradchoices U1}www.youradchoices.com{@} and/or {#0000ff @networkadvertising U1}www.networkadvertising.org{@}. Please note that the links above may not reach all Brightleaf's advertising partners and certain behaviorally targeted advertising may still be displayed to you. If you want to be certain that no behaviorally targeted advertisements are displayed to you, please do not use or access the services. \n\nSome services may include the use of in-game advertisements or brand placement. Such ads or sponsorships will be noted as such within the services. \n\nAdditionally, please note that If you 'opt out' it does not mean that you will no longer receive advertising. It just means that the advertising you see displayed will not be customized to you and your interests and may be less relevant to you.";

    // The {#0000ff @tag ...}...{@} spans supply the tags that onNodeEvent matches for event 50.
    Widget.createLabelWithImage(infoSpacer, 0.0f, 35.0f, glPw, glPh, 30, 50, bodyText, bodyStyle, bodyTextSize, 0xFFFFFF, 0, 5, true, false);

    // layoutAll runs once, after every widget has been created.
    this.layoutAll(0.0f);
    return 0;
}
}
