/*
 * Shows a tutorial overlay that tells the player to tap the menu's first gift slot. open builds
 * the backdrop and panel, plays their entrance, and raises the slot returned by
 * callback.findFirstGiftSlot. When message 306 arrives, onEvent calls dismiss, which fades
 * everything, returns the slot to the host's drawable index and restores the icon bar's pause
 * state. update then removes the screen.
 */
package com.solvelix.wordcircle;

class TutorialGiftScreen extends BaseScreen
{
	MainMenuScreen callback = null;
	SceneNode3 root = null;
	SceneNode3 giftIcon = null;
	SceneNode3 barista = null;
	boolean dismissed = false;


	public final int createActor()
	{
		Widget widget = this.getRootWidget();
		
		Widget backdrop = Widget.createPicture(widget, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0);
		backdrop.setAlternateAlpha(0.6F);
		backdrop.setZOrder(11);
		backdrop.setTouchable(false);

		// A full-screen button with empty image and sound names, covering the same 640 by 960 area
		// as the backdrop.
		Widget.createSpriteButton(widget, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
		
		Widget panel = Widget.createFrame(widget, 0.0F, -84.0F, 500.0F, 184.0F, 126, 20, "tutorial_panel", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF);
		panel.setZOrder(12);
		panel.setStretch(0.5F, 0.5F);
		panel.setTouchable(false);
		
		Widget.createLabelWithImage(panel, 0.0F, 0.0F, 480.0F, 184.0F, 30, 30, "A friend has sent you a GIFT.\nTap on the gift to open it!", "txt", 36.0F, 0x392407, 0, 0, true, false);
		
		Widget.createBoxedText(panel, 100.0F, 0.0F, 0.8F, 0.8F, 18, 20, "barista", "barista", "idle", "").setLeftInset(-1);
		
		this.layoutAll(0.0F);
		return 0;
	}

	/**
	 * callback must be non-null, because it is dereferenced here without a check. giftIcon is the
	 * panel with tag 20; it starts at zero scale, and a MoveAction to 1, 1 runs at 0.4 seconds,
	 * when the popup sound is scheduled.
	 */
	public final TutorialGiftScreen open(MainMenuScreen callback)
	{
		super.init("tutorial gifts");

		this.callback = callback;
		this.createActor();
		this.render();
		
		SceneNode3 root = this.getRectangle(10, true);
		this.root = root;
		
		this.giftIcon = this.getTextBlock(20, true);
		
		ClockSource.addActor(this);
		this.setDrawable(11);
		
		root.fadeTo(0.25F, false).delay(0.3F);
		
		this.resetCamera(root);
		this.giftIcon.setEnabled(true);
		this.giftIcon.setScaleXY(0.0F, 0.0F);
		MoveAction.obtainFromNode(this.giftIcon, 1.0F, 1.0F, 0.3F, 2).delay(0.4F);
		SoundPlayer.scheduleSound("ui_popup", 0.4F, 0, 0, false, 0, null, null);
		
		// Set false here and back to true in dismiss.
		IconBar.setPauseState(false);
		
		// lift the menu's target above the overlay until the tutorial is dismissed
		SceneNode3 barista = callback.findFirstGiftSlot();
		this.barista = barista;
		
		barista.setListening(true);
		barista.setDrawableIndex(12);
		
		barista.getTextButton(360, false).setListening(true);
		
		MessageHub msg = this.getSession();
		// Message 306 is the only one this screen reacts to; onEvent dismisses on it.
		msg.increment(306);
		
		return this;
	}

	@Override
	public final int onAfterRefresh()
	{
		this.resetCamera(this.root);
		return 0;
	}

	@Override
	public final boolean onBackPressed()
	{
		// Returns true until dismiss runs.
		return !this.dismissed;
	}

	@Override
	public final int update(float elapsed)
	{
		if (this.dismissed && !this.giftIcon.hasTouchAt(0, true))
			this.removeSelf();
				
		return 0;
	}

	@Override
	public final int onEvent(int messageType, PooledValue data, PooledValue sm, PooledValue sm2)
	{
		if (messageType == 306)
			this.dismiss();

		return 0;
	}

	/**
	 * Only the first call acts, undoing open's changes to the slot and the icon bar; the return
	 * value is always false.
	 */
	public final boolean dismiss()
	{
		if (!this.dismissed)
		{
			this.giftIcon.fadeToWith(0.25F, false, false, 0);
			this.root.fadeToWith(0.25F, false, false, 0);
			this.barista.setListening(false);
			this.barista.setDrawableIndex(this.callback.getHostDrawableIndex());
			IconBar.setPauseState(true);
			this.dismissed = true;
		}
		
		return false;
	}
}
