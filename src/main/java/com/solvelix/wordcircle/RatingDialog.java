/*
 * Five-star rating prompt run as an overlay actor. show builds the widgets, finds the panel (id
 * 10) and dimmer (id 1), plays staggered entry effects and registers with ClockSource. Star
 * buttons 21 to 25 record a count and refill the stars, while rate (30), close (40) and back all
 * end in dismiss. dismiss reports the result once and fades the panel out, and update then
 * unregisters and acts on the rating after closing finishes.
 */
package com.solvelix.wordcircle;

class RatingDialog extends BaseScreen
{
	SceneNode3 _dialogGroup;
	RectangleSprite _overlay7;
	TextButton _rateButton;
	boolean _closed;
	boolean _rateClicked;
	int _starCount;
	
	RatingDialog()
	{
		this._dialogGroup = (SceneNode3)null;
		this._overlay7 = (RectangleSprite)null;
		this._rateButton = (TextButton)null;
		this._closed = false;
		this._rateClicked = false;
		this._starCount = 0;
	}
	
	@Override
	public final boolean onBackPressed()
	{
		this.dismiss();
		return true;
	}
	
	@Override
	public final int onNodeEvent(int buttonId, PooledValue param1, PooledValue param2) 
	{
		if (buttonId == 21 || buttonId == 22 || buttonId == 23 || buttonId == 24 || buttonId == 25) {
			// Example: button 23 gives 3 stars, so buttons 21 to 23 show full at alpha 1 and
			// buttons 24 and 25 show empty at alpha 0.5.
			int starCount = buttonId - 21 + 1;
			this._starCount = starCount;
			for (int i = 1; i <= 5; i++) {
				// Maps loop index 1 to 5 onto button ids 21 to 25.
				TextButton starBtn = this._dialogGroup.getTextButton(i + 21 - 1, true);
				float alpha;
				if (i <= starCount) {
					starBtn.setText6("rate_star_full");
					alpha = 1.0f;
				} else {
					starBtn.setText6("rate_star_empty");
					alpha = 0.5f;
				}
				starBtn.setAlpha(alpha);
			}
			// The first star picked re-enables the rate button, which show() leaves selected and
			// dimmed, and restores a white tint.
			if (this._rateButton.isSelected()) {
				this._rateButton.setSelected(false);
				this._rateButton.setTintColor(16777215);
			}
		} else if (buttonId == 30) {
			// Set before dismiss() so that both the report and update see that rate was clicked.
			this._rateClicked = true;
			this.dismiss();
		} else if (buttonId == 40) {
			this.dismiss();
		}
		return 0;
	}
	
	public final RatingDialog show()
	{
		super.init("rating");
		this.buildDialogLayout();
		this.render();
		// Ids 10 and 1 are the frame and the full-screen picture created in buildDialogLayout, so
		// this lookup needs that call first.
		this._dialogGroup = this.getTextBlock(10, true);
		SoundPlayer.playSound("ui_slide_in", 0, 1.0f, 0, false, false);
		this._overlay7 = this.getRectangle(1, true);
		this._dialogGroup.addEffect(0.4f, 256);
		// The title, the stars, then the rate and close buttons start at 0.1, 0.15 and 0.25 s for
		// a staggered entrance.
		this._dialogGroup.getRichTextLabel(17, true).addEffect(0.4f, 256).delay(0.1f);
		this._dialogGroup.getTextButton(21, true).addEffect(0.4f, 256).delay(0.15f);
		this._dialogGroup.getTextButton(22, true).addEffect(0.4f, 256).delay(0.15f);
		this._dialogGroup.getTextButton(23, true).addEffect(0.4f, 256).delay(0.15f);
		this._dialogGroup.getTextButton(24, true).addEffect(0.4f, 256).delay(0.15f);
		this._dialogGroup.getTextButton(25, true).addEffect(0.4f, 256).delay(0.15f);
		this._dialogGroup.getTextButton(30, true).addEffect(0.4f, 256).delay(0.25f);
		this._dialogGroup.getTextButton(40, true).addEffect(0.4f, 256).delay(0.25f);
		this._overlay7.fadeTo(0.25f, false);
		this.resetCamera(this._overlay7);
		// Stored so onNodeEvent can re-enable it on the first star pick.
		this._rateButton = this._dialogGroup.getTextButton(30, true);
		this._rateButton.setSelected(true);
		this._rateButton.setTintColor(9474192);
		this.fadeOut(this._rateButton, 0.0f);
		PlayerProfile.grantDailyBonus();
		// update removes this actor from ClockSource once dismissal has run.
		ClockSource.addOverlayActor(this);
		return this;
	}
	
	@Override
	public final int onAfterRefresh()
	{
		this.resetCamera(this._overlay7);
		return 0;
	}
	
	public final int dismiss()
	{
		// The flag makes dismiss run once, so a back press during the exit fade sends no second
		// report or sound.
		if (!this._closed) {
			this._closed = true;
			// Sends "rate" or "no" with the star count, which stays 0 if no star was picked.
			Analytics.sendRating(ConditionalValues.selectString(this._rateClicked, "rate", "no"), this._starCount);
			this._dialogGroup.addGs(0.25f, 0);
			this._dialogGroup.fadeToWith(0.25f, false, false, 0);
			this._overlay7.fadeToWith(0.25f, false, false, 0);
			SoundPlayer.playSound("ui_slide_out", 0, 1.0f, 0, false, false);
		}
		return 0;
	}
	
	public final int buildDialogLayout()
	{
		Widget root = this.getRootWidget();
		// Full 640 by 960 picture behind the panel, given alternate alpha 0.3.
		Widget dimmer = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 1, 0);
		dimmer.setAlternateAlpha(0.3f);
		dimmer.setTouchable(false);
		Widget msgScroller = Widget.createFrame(root, 0.0f, 0.0f, 460.0f, 330.0f, 126, 10, "dialog_panel_large", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		msgScroller.setTouchable(false);
		msgScroller.setStretch(0.5f, 0.5f);
		// Both top flourish images below are created hidden.
		Widget ribbon = Widget.createScaledImage(msgScroller, 0.0f, 0.0f, 460.0f, 115.0f, 10, 12, "dialog_panel_top_flourish", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		ribbon.setHidden(true);
		Widget ribbon2 = Widget.createScaledImage(msgScroller, 0.0f, 4.0f, 460.0f, 115.0f, 276, 14, "dialog_panel_top_flourish", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		ribbon2.setWrapFlags(true, true);
		ribbon2.setHidden(true);
		Widget titleLabel = Widget.createLabelWithImage(msgScroller, 0.0f, 20.0f, 400.0f, 64.0f, 26, 17, "What do you think of\nWords Mocha?", "txt", 32.0f, 16777215, 0, 0, true, false);
		titleLabel.setTouchable(false);
		titleLabel.setStretch(0.5f, 0.5f);
		Widget starContainer = Widget.createSpacer(msgScroller, 0.0f, 5.0f, 420.0f, 80.0f, 30, 20);
		// Stars sit 85 apart at x 0, 85, 170, 255 and 340, so the last 80-wide star ends at the
		// container's 420 width.
		Widget star1 = Widget.createSpriteButton(starContainer, 0.0f, 0.0f, 80.0f, 80.0f, 0, 21, "rate_star_empty", "click", false, 0.0f, false);
		star1.setTouchable(false);
		star1.setStretch(0.5f, 0.5f);
		star1.setAlpha(0.5f);
		Widget star2 = Widget.createSpriteButton(starContainer, 85.0f, 0.0f, 80.0f, 80.0f, 0, 22, "rate_star_empty", "click", false, 0.0f, false);
		star2.setTouchable(false);
		star2.setStretch(0.5f, 0.5f);
		star2.setAlpha(0.5f);
		Widget star3 = Widget.createSpriteButton(starContainer, 170.0f, 0.0f, 80.0f, 80.0f, 0, 23, "rate_star_empty", "click", false, 0.0f, false);
		star3.setTouchable(false);
		star3.setStretch(0.5f, 0.5f);
		star3.setAlpha(0.5f);
		Widget star4 = Widget.createSpriteButton(starContainer, 255.0f, 0.0f, 80.0f, 80.0f, 0, 24, "rate_star_empty", "click", false, 0.0f, false);
		star4.setTouchable(false);
		star4.setStretch(0.5f, 0.5f);
		star4.setAlpha(0.5f);
		Widget star5 = Widget.createSpriteButton(starContainer, 340.0f, 0.0f, 80.0f, 80.0f, 0, 25, "rate_star_empty", "click", false, 0.0f, false);
		star5.setTouchable(false);
		star5.setStretch(0.5f, 0.5f);
		star5.setAlpha(0.5f);
		Widget rateBtn = Widget.createSpriteButton(msgScroller, 0.0f, 18.0f, 266.0f, 80.0f, 28, 30, "button_green", "click", false, 0.0f, true);
		rateBtn.setTouchable(false);
		rateBtn.setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(rateBtn, 0.0f, 0.0f, 266.0f, 80.0f, 26, 30, "RATE US", "hdr", 30.0f, 16777215, 0, 0, false, false);
		Widget closeBtn = Widget.createSpriteButton(msgScroller, 5.0f, 5.0f, 60.0f, 60.0f, 18, 40, "whitex", "click", false, 0.5f, false);
		closeBtn.setTouchable(false);
		closeBtn.setStretch(0.5f, 0.5f);
		this.layoutAll(0.0f);
		return 0;
	}
	
	@Override
	public final int update(float dt)
	{
		// Waits for dismiss to set _closed and for the panel's hasTouchAt(0, true) check to turn
		// false before unregistering.
		if (this._closed && !this._dialogGroup.hasTouchAt(0, true)) {
			ClockSource.removeActorAndRaise(this, true);
			if (this._rateClicked) {
				// Only a rate click leads further: five stars calls setLanguageId and sends an
				// event with the package name, while fewer stars passes the user name to
				// trackError.
				if (this._starCount == 5) {
					PlayerProfile.setLanguageId();
					MiscUtils.sendEvent("com.solvelix.wordcircle", 1207472160, false, true);
				} else {
					AnalyticsBridge.trackError(GameManager.getUserName());
				}
			}
		}
		return 0;
	}
}
