/*
 * Title bar attached to an IconScreen at layer 91, built from a spacer, a blue button and a label
 * that both use id 190. setWinner fills that label with the level set's parent display name in
 * upper case plus level.extra; for example, "Forest" and 3 give "FOREST 3". When onDraw receives
 * 190, it animates the button and opens a PassportReviewDialog.
 */
package com.solvelix.wordcircle;

class WinScreen extends Widget2
{

	@Override
	public final int onViewAttached(SceneNode3 view) {
		return 0;
	}

	@Override
	public final Widget transformRegion(Widget parent, boolean unused) {
		Widget bg = Widget.createSpacer(parent, 0.0f, 0.0f, 640.0f, 72.0f, 250, 91);
		bg.setTouchable(false);
		bg.setLeftInset(2);
		Widget button = Widget.createSpriteButton(
				bg, 0.0f, 5.0f, 300.0f, 72.0f, 26, 190, "button_blue", "click", false, 0.0f, true);
		button.setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(button, 0.0f, 0.0f, 300.0f, 60.0f, 30, 190, "", "hdr", 25.0f, 0xFFFFFF, 0, 0, false, false);
		return bg;
	}

	@Override
	public final int onDraw(int value, PooledValue args, PooledValue id) {
		if (value == 190) {
			getView().getTextButton(190, true).addRectShape(0.25f, 1.25f, 0);
			new PassportReviewDialog().showDialog();
		}
		return 0;
	}

	@Override
	public final int score(int opcode, PooledValue data, PooledValue cookie, PooledValue listenerId) {
		return 0;
	}

	public final WinScreen init(IconScreen parent) {
		super.attachTo(parent, 0x200, "title");
		setMode(4);
		setLayer(91);
		return this;
	}

	/**
	 * Does nothing when the view or the level is null.
	 */
	public final int setWinner(Level level) {
		SceneNode3 view = getView();
		if (view != null && level != null) {
			view.getRichTextLabel(190, true).setText3(
					level.levelSet.parent.displayName.toUpperCase() + " " + String.valueOf(level.extra));
		}
		return 0;
	}

}
