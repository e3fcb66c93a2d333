/*
 * A modal colour editor for an Owner's int colour. setup splits the current colour into red, green
 * and blue, builds a panel with three 0–255 sliders and a tinted button, places the panel at the
 * given point and adds itself as an overlay. Slider events update one channel and rebuild color,
 * which retints the button. The button (id 120) writes color back to the owner and clears the
 * scene's slots before closing, while the 640x960 backdrop (id 10) closes without writing.
 */
package com.solvelix.wordcircle;

class ColorPickerDialog extends Actor {
	Owner target = null;
	LevelEditScene scene = null;
	int color = 0;
	int red = 0;
	int green = 0;
	int blue = 0;

	@Override
	public final boolean onBackPressed() {
		// The state flag makes closing happen once: after it is cleared, later calls (from events
		// or removeFromScreen) return false and remove nothing.
		if (isStateFlag()) {
			setStateFlag(false);
			ClockSource.removeActorAndRaise(this, true);
			return true;
		}
		return false;
	}

	@Override
	public final int onNodeEvent(int typeId, PooledValue eventData, PooledValue action) {
		if (typeId == 10) {
			onBackPressed();
			return 0;
		}
		// Commit path: the owner gets the colour before the dialog is closed.
		if (typeId == 120) {
			target.setIntValue(color);
			scene.clearAllSlots();
			onBackPressed();
			return 0;
		}
		// Every id other than 10 and 120 falls through to the recompute below, so the button tint
		// always follows the latest channel values.
		if (typeId == 110) {
			// The slider reports a float in the 0–255 range set in setup, and the cast truncates
			// it, e.g. 127.9 becomes 127.
			red = (int) eventData.getFloat();
		}
		if (typeId == 112) {
			green = (int) eventData.getFloat();
		}
		if (typeId == 111) {
			blue = (int) eventData.getFloat();
		}
		color = ColorUtil.fromFloats(red, green, blue);
		TextButton btn = getTextButton(120, true);
		btn.setTintColor(color);
		return 0;
	}

	@Override
	public final int removeFromScreen() {
		onBackPressed();
		return 0;
	}

	public final ColorPickerDialog setup(Owner cell, LevelEditScene scene, float posX, float posY) {
		super.setup("color select dialog");
		target = cell;
		this.scene = scene;
		// The channels start from the owner's existing colour, so the sliders open at the value
		// being edited.
		color = cell.getIntValue();
		red = (int) ColorUtil.red(color);
		green = (int) ColorUtil.green(color);
		blue = (int) ColorUtil.blue(color);
		// The sliders, the button and node 100 are created here, so layout must be built before
		// any getSlider, getTextButton or findNode call below.
		buildLayout();
		render();
		getSlider(110, true).setDepths(16711680, 3426654);
		getSlider(112, true).setDepths(65280, 3426654);
		getSlider(111, true).setDepths(255, 3426654);
		getSlider(110, true).setRange(0.0F, 255.0F, false);
		getSlider(112, true).setRange(0.0F, 255.0F, false);
		getSlider(111, true).setRange(0.0F, 255.0F, false);
		getSlider(110, true).setValue(red);
		getSlider(112, true).setValue(green);
		getSlider(111, true).setValue(blue);
		getSlider(110, true).setLabel("editor/slider_fill_red");
		getSlider(112, true).setLabel("editor/slider_fill_green");
		getSlider(111, true).setLabel("editor/slider_fill_blue");
		getTextButton(120, true).setTintColor(color);
		// Node 100 is the spacer that holds the whole panel, so moving it moves the sliders and
		// the button together.
		SceneNode3 node = findNode(100, true);
		node.setPositionXY(posX, posY);
		ClockSource.addOverlayActor(this);
		return this;
	}

	public final int buildLayout() {
		Widget root = getRootWidget();
		Widget.createSpriteButton(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
		Widget layout = Widget.createSpacer(root, 0.0F, 0.0F, 200.0F, 124.0F, 96, 100);
		Widget.createFrame(layout, 0.0F, 0.0F, 200.0F, 124.0F, 96, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
		// The ids 110, 112 and 111 on these slider widgets are the same ids that onNodeEvent maps
		// to red, green and blue.
		Widget.createLabel(layout, 3.0F, 2.0F, 194.0F, 28.0F, 0, 110, "editor/slider_field", "editor/slider_knob_red", false);
		Widget.createLabel(layout, 3.0F, 32.0F, 194.0F, 28.0F, 0, 112, "editor/slider_field", "editor/slider_knob_green", false);
		Widget.createLabel(layout, 3.0F, 62.0F, 194.0F, 28.0F, 0, 111, "editor/slider_field", "editor/slider_knob_blue", false);
		Widget storeBtn = Widget.createSpriteButton(layout, 3.0F, 92.0F, 194.0F, 28.0F, 0, 120, "editor/color_clicker_box", "", false, 0.0F, true);
		Widget.createLabelWithImage(storeBtn, 0.0F, 0.0F, 194.0F, 28.0F, 10, 120, "Select", "txt", 24.0F, 0, 4, 0, false, false);
		this.layoutAll(0.0F);
		return 0;
	}
}
