/*
 * Shows a modal help overlay with an Owner's name and description, in a box sized to fit the text.
 * show stores the Owner, builds the widgets, renders, and adds the dialog as an overlay actor.
 * Build must run after the Owner is set because it reads the name and description. Back presses,
 * removeFromScreen and any node event all close the dialog through onBackPressed, which removes it
 * once and then reports false.
 */
package com.solvelix.wordcircle;

class EditHelpDialog extends Actor {
    /**
     * Source of the title and description text; it is set by show before build reads it.
     */
    Owner listener = null;

    @Override
    public final boolean onBackPressed() {
        // The state flag is cleared before removal, so a second call returns false and the actor
        // is removed only once.
        if (this.isStateFlag()) {
            this.setStateFlag(false);
            ClockSource.removeActorAndRaise(this, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int removeFromScreen() {
        // The return value of onBackPressed is ignored; this always reports 0.
        this.onBackPressed();
        return 0;
    }

    @Override
    public final int onNodeEvent(int action, PooledValue first, PooledValue second) {
        // Any event from the dialog's nodes closes it, whatever the action. This includes taps on
        // the full-screen sprite button created in build.
        this.onBackPressed();
        return 0;
    }

    public final int build() {
        Widget root = this.getRootWidget();
        // A full 640x960 picture at alpha 0.3 dims the screen behind the dialog. The transparent
        // sprite button on the next line covers the same area to catch touches.
        Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0).setAlternateAlpha(0.3F);
        Widget.createSpriteButton(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
        // Temporary label used only to measure the description text.
        RichTextLabel measureLabel = RichTextLabel.createLabel(this.getHostNode(), 0, 0.0F, 0.0F, 600.0F, 0.0F, this.listener.getDescription(), "txt", 20.0F, 16777215, 0, 0, true, false, null);
        measureLabel.setUseScreenScale(false);
        measureLabel.setAutoWidth(true);
        measureLabel.setAutoHeight(true);
        measureLabel.setMaxWidth(600.0F);
        // The label measures at most 600 wide. Width is then raised to at least 200, so a 150x40
        // text gives a 280x140 box and a 240x60 inner frame.
        float textHeight = measureLabel.getHeight();
        float textWidth = measureLabel.getWidth();
        if (textWidth < 200.0F) {
            textWidth = 200.0F;
        }

        // The label is released once its size is read, so it is never shown.
        measureLabel.release();
        Widget box = Widget.createFrame(root, 0.0F, 0.0F, textWidth + 80.0F, textHeight + 100.0F, 126, 100, "editor/dialog_box", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        Widget.createLabelWithImage(box, 0.0F, 20.0F, 200.0F, 30.0F, 26, 102, this.listener.getName(), "txt", 24.0F, 16777215, 0, 0, false, false);
        Widget.createFrame(box, 0.0F, 60.0F, textWidth + 40.0F, textHeight + 20.0F, 26, 101, "editor/input_field", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        // The visible description sits 70 down, inside the inner frame placed at 60 with 10 extra
        // height above and below the text.
        Widget.createLabelWithImage(box, 0.0F, 70.0F, textWidth, textHeight, 26, 101, this.listener.getDescription(), "txt", 20.0F, 13553358, 4, 1, true, false);
        this.layoutAll(0.0F);
        return 0;
    }

    public final EditHelpDialog show(Owner cell) {
        super.setup("edit help dialog");
        this.listener = cell;
        this.build();
        this.render();
        ClockSource.addOverlayActor(this);
        return this;
    }
}
