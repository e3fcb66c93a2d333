/*
 * Pop-up list dialog that lets the user pick one of a source Owner's child names as the string
 * value of another Owner. show builds the layout, fills virtual list 200 with one slot per option,
 * scrolls to the current value, keeps the panel on screen and adds the dialog as an overlay.
 * drawLayer paints each slot, onNodeEvent applies a picked row, and onBackPressed removes the
 * dialog.
 */
package com.solvelix.wordcircle;

class EnumSelectDialog2 extends Actor {
	String[] options = StringUtil.emptyStrings;
	Owner owner = null;
	LevelEditScene listener = null;

	@Override
	public final int removeFromScreen() {
		this.onBackPressed();
		return 0;
	}

	@Override
	public final boolean onBackPressed() {
		// The state flag is cleared before removal, so a second close returns false and does
		// nothing.
		if (this.isStateFlag()) {
			this.setStateFlag(false);
			ClockSource.removeActorAndRaise(this, true);
			return true;
		} else {
			return false;
		}
	}

	public final EnumSelectDialog2 show(Owner sourceValue, Owner ownerValue, LevelEditScene sceneListener, float x,
			float y) {
		super.setup("enum select dialog");
		this.options = sourceValue.getChildNames(true);
		this.owner = ownerValue;
		this.listener = sceneListener;
		this.buildLayout();
		this.render();
		VirtualList vlist = this.getVirtualList(200, true);
		// One slot per option, built from template view 201; drawLayer later receives each slot's
		// index as layerIndex.
		vlist.insertSlots(201, StringUtil.getLength(this.options), -1);
		vlist.relayout(false);
		int index = 0;
		String[] it = this.options;
		int listIndex = 0;

		// Find the option equal to the owner's current value and scroll to it; with no match no
		// scroll call is made.
		while (listIndex < StringUtil.getLength(it)) {
			String option = it[listIndex];
			++listIndex;
			if (option.compareTo(ownerValue.getStringValue()) == 0) {
				vlist.scrollToItem(index, true, 0.5F, 0.6F);
				break;
			}

			++index;
		}

		SceneNode3 bkgSprite = this.findNode(100, true);
		float listHeight = bkgSprite.getHeight();
		// Keep the panel inside the host: with host height 960, panel height 328 and y 700, y
		// becomes 632.
		if (y + listHeight > this.getHostNode().getHeight()) {
			y = this.getHostNode().getHeight() - listHeight;
		}

		this.findNode(100, true).setPositionXY(x, y);
		ClockSource.addOverlayActor(this);
		return this;
	}

	@Override
	public final int drawLayer(SlotSprite dst, int layerIndex, int index, boolean layoutChanged) {
		RichTextLabel label = dst.getRichTextLabel(201, false);
		// An empty option string is shown as "none".
		label.setText3(ConditionalValues.selectString(this.options[layerIndex].compareTo("") == 0, "none",
				this.options[layerIndex]));
		dst.setText(this.options[layerIndex]);
		// The row holding the current value gets its fit label enabled; every other row gets
		// alignment 0 and effect 4.
		if (this.options[layerIndex].compareTo(this.owner.getStringValue()) == 0) {
			dst.getTextFitLabel(201, false).setEnabled(true);
		} else {
			label.setAlignment(0);
			label.setEffect(4);
		}

		return 0;
	}

	@Override
	public final int onNodeEvent(int viewId, PooledValue sender, PooledValue item) {
		// Only a row tap (view 201) writes the chosen string and makes the listener clear its
		// slots; any other view id just closes the dialog.
		if (viewId != 201) {
			this.onBackPressed();
			return 0;
		} else {
			this.owner.setStringValue(item.getString());
			this.listener.clearAllSlots();
			this.onBackPressed();
			return 0;
		}
	}

	public final int buildLayout() {
		float height;
		int numChoices = StringUtil.getLength(this.options);
		// Rows are 26 tall plus 4 padding: five options give 134; above twelve options the panel
		// is fixed at 328 and the list is sized for twelve rows.
		if (numChoices > 12) {
			height = 328;
			numChoices = 12;
		} else {
			height = (float) (4 + 26 * numChoices);
		}

		Widget root = this.getRootWidget();
		Widget.createSpriteButton(root, 0, 0, 640, 960, 0, 10, "", "", false, 0.0F, false);
		Widget frameBox = Widget.createSpacer(root, 0, 0, 194, height, 96, 100);
		Widget.createFrame(frameBox, 0, 0, 194, height, 96, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F,
				16777215);
		Widget list = Widget.createToggle(frameBox, 1, 1, 192, (float) (12 + 26 * numChoices), 0, 200, false);
		Widget item0 = Widget.createEmptyNode(list, 0, 0, 192, 26, 0, 201);
		Widget glow = Widget.createScaledImage(item0, 0, 1, 192, 24, 0, 201, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F,
				1.0F);
		glow.setTouchable(false);
		Widget.createLabelWithImage(item0, 0, 1, 192, 24, 0, 201, "", "txt", 24.0F, 4259839, 0, 0, false, false);
		this.layoutAll(0.0F);
		return 0;
	}
}
