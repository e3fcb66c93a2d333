/*
 * A modal overlay with a text field for renaming an item in the level editor; submitting a new
 * name checks it against the item's parent and then updates the scene. Events arrive by id through
 * onNodeEvent, and the ids match those given to widgets in build: 10 for the full-screen
 * background, 300 for the error box and 200 for the text field, which carries the entered text.
 * The invalid flag drives the red error box through setInvalid, and onBackPressed clears that
 * error before it ever closes the dialog.
 */
package com.solvelix.wordcircle;

class RenameItemDialog extends Actor {

    Owner item = null;
    LevelEditScene sceneController = null;
    /**
     * True while the red "Invalid name!" box is enabled; it changes only through setInvalid.
     */
    boolean invalid = false;

    @Override
    public final boolean onBackPressed() {
        // With an error showing, back only clears it; a second back closes the dialog.
        if (invalid) {
            setInvalid(false);
            return true;
        } else {
            // Closing happens once: the state flag is cleared before the actor is removed, so
            // later back presses return false.
            if (isStateFlag()) {
                setStateFlag(false);
                ClockSource.removeActorAndRaise(this, true);
                return true;
            }
            return false;
        }
    }

    @Override
    public final int onNodeEvent(int msgId, PooledValue val1, PooledValue val2) {
        if (msgId == 10) {
            onBackPressed();
            return 0;
        } else if (msgId == 300) {
            setInvalid(false);
            return 0;
        } else if (msgId != 200) {
            return 0;
        } else {
            String newName = val1.getString();
            // An empty name does nothing and leaves the dialog open.
            if (newName.compareTo("") != 0) {
                // Submitting the unchanged name just closes the dialog.
                if (newName.compareTo(item.getName()) != 0) {
                    // A name rejected by the parent shows the error box and keeps the dialog open
                    // for another try.
                    if (!item.isValidNameInParent(newName)) {
                        setInvalid(true);
                        return 0;
                    }
                    // Read before checkAssignment, so moveItemByName gets the parent the item had
                    // before the rename.
                    Owner oldParent = item.getParent();
                    item.checkAssignment(newName);
                    sceneController.moveItemByName(oldParent, newName);
                    sceneController.refreshAllSlots();
                }
                onBackPressed();
            }
            return 0;
        }
    }

    @Override
    public final int removeFromScreen() {
        // Clearing the error first makes onBackPressed take its closing path instead of stopping
        // at the error.
        setInvalid(false);
        onBackPressed();
        return 0;
    }

    @Override
    public final int update(float dt) {
        // Any nonzero value from InputBridge slot 0xd clears the error.
        if (invalid && InputBridge.getValueAt(0xd) != 0) {
            setInvalid(false);
        }
        return 0;
    }

    public final RenameItemDialog init(Owner obj, LevelEditScene sceneController2, float x, float y) {
        super.setup("rename item dialog");
        item = obj;
        sceneController = sceneController2;
        build();
        render();
        // The panel tagged 100 is placed at the given point, and the field tagged 200 gets input
        // focus.
        getTextButton(100, true).setPositionXY(x, y);
        getTextInput(200, true).activate();
        ClockSource.addOverlayActor(this);
        return this;
    }

    public final int build() {
        Widget root = getRootWidget();
        // Full-screen button tagged 10 behind the panel; its event is handled as a back press.
        Widget.createSpriteButton(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 0xa, "", "", false, 0.0f, false);
        Widget panel = Widget.createSpacer(root, 0.0f, 0.0f, 200.0f, 60.0f, 0x60, 0x64);
        Widget.createScaledImage(panel, -6.0f, -2.0f, 212.0f, 73.0f, 0, 0x64, "editor/basic_box_selected", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        // Text field tagged 200, prefilled with the item's current name.
        Widget.createLinkedText(panel, 0.0f, 0.0f, 200.0f, 30.0f, 0x1e, 200, item.getName(), "txt", 20.0f, 0, 4, 0, false);
        // Error box tagged 300, untouchable; setInvalid enables or disables it.
        Widget errorBox = Widget.createSpriteButton(panel, 0.0f, 0.0f, 200.0f, 60.0f, 0, 0x12c, "editor/button_red", "", false, 0.0f, true);
        errorBox.setTouchable(false);
        Widget.createLabelWithImage(errorBox, 0.0f, 0.0f, 200.0f, 30.0f, 0x1e, 0x12c, "Invalid name!", "txt", 24.0f, 0xFFFFFF, 0, 0, false, false);
        layoutAll(0.0f);
        return 0;
    }

    public final int setInvalid(boolean flag) {
        // Setting the same state again does nothing, so the input is not re-activated needlessly.
        if (invalid == flag) return 0;
        invalid = flag;
        getTextButton(300, true).setEnabled(invalid);
        if (!invalid) {
            // Clearing the error gives focus back to the text field for another try.
            getTextInput(200, true).activate();
        }
        return 0;
    }
}
