/*
 * Shows a full-screen cross-promotion dialog: onEmptyState builds the widget tree, and showPromo
 * finds the panel and shade, animates them in and registers the dialog as an overlay actor. The
 * TRY NOW button logs the promo and opens a link before closing, while the close button, the
 * full-screen button and back only close it. dismiss starts a 0.25 second fade out and sets
 * dismissing, which blocks further events, and update removes the actor once the shade reports no
 * touch at 0.
 */
package com.solvelix.wordcircle;

class WordChumsPromoDialog extends BaseScreen {
    static DifferenceOperator dialogStyle;
    int _promoId;
    SceneNode3 panel;
    SceneNode3 shade;
    boolean dismissing;
    boolean closedByUser;

    WordChumsPromoDialog() {
        super();
        _promoId = 0;
        panel = null;
        shade = null;
        dismissing = false;
        closedByUser = false;
    }

    @Override
    public final boolean onBackPressed() {
        dismiss();
        return true;
    }

    @Override
    public final int onNodeEvent(int code, PooledValue source, PooledValue payload) {
        // Events during the fade are dropped, so a second tap cannot open the store again or
        // restart the dismissal.
        if (dismissing) {
            return 0;
        }
        switch (code) {
            // 60, 70 and 1 are the same numbers given as the second int to createSpriteButton in
            // onEmptyState: the TRY NOW button, the close button and the full-screen
            // button.
            case 60: {
                openStore();
            } break;
            case 70:
            case 1: {
                dismiss();
            } break;
        }

        return 0;
    }

    public final WordChumsPromoDialog showPromo(int arg) {
        super.init("WordChums");
        _promoId = arg;
        syncState();
        render();

        // Ids 10 and 1 are the ones given to the panel frame and the full-screen widgets in
        // onEmptyState.
        panel = getTextBlock(10, false);
        shade = getRectangle(1, false);

        panel.setInteractive(true);
        panel.addEffect(0.25F, 0x200);
        shade.fadeTo(0.25f, false);

        resetCamera(shade);
        SoundPlayer.playSound("ui_slide_in", 0, 1.0F, 0, false, false);
        ClockSource.addOverlayActor(this);
        fadeOut(getTextButton(60, true), 0.0F);
        return this;
    }

    @Override
    public final int onAfterRefresh() {
        resetCamera(shade);
        return 0;
    }

    public final int dismiss() {
        // The guard makes repeated calls, such as back pressed during the fade, do nothing.
        if (dismissing) {
            return 0;
        }
        dismissing = true;
        panel.fadeToWith(0.25F, false, false, 0);
        panel.addGs(0.25F, 0);
        shade.fadeToWith(0.25F, false, false, 0);
        SoundPlayer.playSound("ui_slide_out", 0, 1.0F, 0, false, false);
        boolean byUser = this.closedByUser;
        return 0;
    }

    public final int openStore() {
        Analytics.sendCrossPromo("store", _promoId, "", "");
        closedByUser = true;
        // The link label adds the promo id to "icon", so id 3 gives "icon3".
        AttributionLinks.openLink(0, 2, "icon" + String.valueOf(_promoId));
        dismiss();
        return 0;
    }

    @Override
    public final int update(float dt) {
        // Checked on every update while dismissing; the dialog stays registered until
        // shade.hasTouchAt(0, true) returns false.
        if (dismissing && !shade.hasTouchAt(0, true)) {
            ClockSource.removeActorAndRaise(this, true);
        }
        return 0;
    }

    @Override
    public final int onEmptyState() {
        Widget parent = getRootWidget();
        // The layout uses a 640 by 960 space, and the dimmed backdrop and the full-screen button
        // both cover all of it.
        Widget bg = Widget.createPicture(parent, 0.0F, 0.0F, 640.0F, 960.0F, 0, 1, 0);
        bg.setAlternateAlpha(0.6f);
        bg.setTouchable(false);
        Widget.createSpriteButton(parent, 0.0F, 0.0F, 640.0F, 960.0F, 0, 1, "", "", false, 0.0f, false);

        Widget panel = Widget.createFrame(parent, 0.0F, 0.0F, 628.0F, 821.0F, 126, 10, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF);
        panel.setStretch(0.5f, 0.5f);
        panel.setTouchable(false);

        Widget topFlourish = Widget.createScaledImage(panel, 0.0F, 0.0F, 628.0F, 157.0F, 10, 11, "dialog_panel_top_flourish", 0xFFFFFFFF, 0.0F, 0.0F, 1.0F, 1.0F);
        topFlourish.setHidden(true);

        Widget topFlourish2 = Widget.createScaledImage(panel, 0.0F, 4.0F, 628.0F, 157.0F, 276, 12, "dialog_panel_top_flourish", 0xFFFFFFFF, 0.0F, 0.0F, 1.0F, 1.0F);
        topFlourish2.setWrapFlags(true, true);
        topFlourish2.setHidden(true);

        Widget.createScaledImage(panel, 0.0F, 20.0F, 236.0F, 112.0F, 24, 21, "wordchums_crosspromo_ws_logo", 0xFFFFFFFF, 0.0F, 0.0F, 1.0F, 1.0F);

        Widget.createScaledImage(panel, 0.0F, 130.0F, 175.0F, 40.0F, 24, 31, "wordchums_crosspromo_ws_tag", 0xFFFFFFFF, 0.0F, 0.0F, 1.0F, 1.0F);

        Widget.createScaledImage(panel, 0.0F, 190.0F, 600.0F, 517.0F, 24, 41, "wordchums_crosspromo_ws_screens", 0xFFFFFFFF, 0.0F, 0.0F, 1.0F, 1.0F);

        Widget cta = Widget.createSpriteButton(panel, 0.0F, 711.0F, 300.0F, 90.0F, 24, 60, "button_green", "click", false, 0.0F, true);
        cta.setStretch(0.5F, 0.5F);
        Widget.createLabelWithImage(cta, 0.0F, 0.0F, 300.0F, 90.0F, 0, 60, "TRY NOW!", "hdr", 34.0F, 0xFFFFFF, 0, 0, false, false);

        Widget.createSpriteButton(panel, 5.0F, 5.0F, 60.0F, 60.0F, 1042, 70, "whitex", "click", false, 0.5f, false).setStretch(0.5f, 0.5f);

        // Layout runs once, after every widget exists.
        layoutAll(0.0F);
        return 0;
    }

    @Override
    public final DifferenceOperator getTree() {
        // The style is static, so every instance shares it.
        return dialogStyle;
    }
}
