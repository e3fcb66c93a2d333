/*
 * Back button widget. It builds a 72 by 72 sprite button that is not touchable, sets 0.2 right and
 * top margins once the view is attached, and in draw mode 20 adds a rect shape and sends message
 * 10003. setup attaches it to an IconScreen under "back" with mode 2 and layer 20.
 */
package com.solvelix.wordcircle;

class BackButton extends Widget2 {
	// Public Methods
	@Override
	public final Widget transformRegion(final Widget parent, final boolean shouldUpgradeShield) {
		final Widget button = Widget.createSpriteButton(parent, 10.0f, 5.0f, 72.0f, 72.0f, 746, 20, "button_back", "click", false, 0.0f, false);
		button.setStretch(0.5f, 0.5f);
		button.setTouchable(false);
		return button;
	}

	@Override
	public final int onViewAttached(final SceneNode3 view) {
		StringUtil.<TextButton>cast(TextButton.class, view).setRightMargin(0.2f);
		StringUtil.<TextButton>cast(TextButton.class, view).setTopMargin(0.2f);
		return 0;
	}

	@Override
	public final int onDraw(final int drawMode, final PooledValue drawable, final PooledValue val2) {
		if (drawMode == 20) {
			this.getView().addRectShape(0.25f, 1.25f, 0);
			NativeBridge2.sendObjects(10003, null, null, null);
		}
		return 0;
	}

	public final BackButton setup(final IconScreen parent) {
		super.attachTo(parent, 4, "back");
		this.setMode(2);
		this.setLayer(20);
		return this;
	}

}
