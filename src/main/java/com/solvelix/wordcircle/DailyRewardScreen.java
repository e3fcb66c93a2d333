/*
 * Shows a daily gift dialog, with only one open at a time. open builds the widget tree, plays
 * staggered entrance effects, loads the day's RewardState and shuffles three gift colours into
 * slots tagged 111 to 113. A click on a gift button (tag 120) reaches revealGift through
 * onNodeEvent, which locks all three buttons and schedules the opening timeline. COLLECT (tag
 * 200), enter or back then call animateGift, which grants the reward once and starts hintTimer.
 * update counts hintTimer down to dismiss; once rootGroup stops reporting hasTouchAt(0, true), it
 * removes the actor and calls callback.showGiftDialog(true). Nodes are found again by the integer
 * tags given at creation, so buildDialog and render must run before any tag lookup.
 */
package com.solvelix.wordcircle;

class DailyRewardScreen extends BaseScreen
{
	/**
	 * Set in open and cleared in onRemoved. While it is set, another open closes its new instance at
	 * once, so only one dialog shows.
	 */
	static boolean dailyRewardActive;
	
	/**
	 * Receives showGiftDialog(true) after the dialog has faded out; update checks it for null
	 * first.
	 */
	MainMenuScreen callback = null;
	/**
	 * Node with tag 10, the dialog panel, fetched in open after render; the gift and label lookups
	 * start from it.
	 */
	TextBlock rootGroup = null;
	/**
	 * Backdrop node with tag 1; the camera is reset on it in open and after each refresh, and it
	 * fades in and out with the panel.
	 */
	RectangleSprite dialogLayer = null;
	/**
	 * Built in open from the profile's daily reward id; type 0 is handled as a coin amount and any
	 * other type as a number of half-price-hint minutes.
	 */
	RewardState rewardData = null;
	/**
	 * Created on the first setupGifts call and reshuffled on every call, so the colour behind each
	 * slot index is random.
	 */
	StringList3 giftColors = null;
	/**
	 * Set once by dismiss; from then on clicks are ignored and update only waits to remove the
	 * screen.
	 */
	boolean dismissed = false;
	/**
	 * Zero until animateGift runs; it then holds 0.8 or 0.3 seconds and counts down in update, and
	 * reaching zero or below calls dismiss. It never returns to exactly zero without dismissing,
	 * so it also keeps animateGift from granting twice.
	 */
	float hintTimer = 0.0F;
	/**
	 * Seconds until the opened gift's content node (tag 130) gets drawable index 10; revealGift
	 * sets it to the moment the final reveal effects start.
	 */
	float pulseTimer = 0.0F;
	/**
	 * Slot picked in revealGift; it stays null until then, and while it is null animateGift does
	 * nothing.
	 */
	SceneNode3 selectedGift = null;


	/**
	 * Builds the widget tree once. The sixth numeric argument of each create call is the tag that
	 * open, setupGifts, revealGift and update later use to find the node, e.g. 1 for the backdrop,
	 * 10 for the panel, 160 for the prompt and 200 for COLLECT.
	 */
	public final int buildDialog()
	{
		Widget widget = this.getRootWidget();
		
		Widget backdrop = Widget.createPicture(widget, 0.0F, 0.0F, 640.0F, 960.0F, 0, 1, 0);
		backdrop.setAlternateAlpha(0.6F);
		backdrop.setTouchable(false);
		
		Widget panel = Widget.createFrame(widget, 0.0F, -50.0F, 510.0F, 543.0F, 126, 10, "dialog_panel_large", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF);
		panel.setTouchable(false);
		panel.setStretch(0.5F, 0.5F);
		
		Widget flourish = Widget.createScaledImage(panel, 0.0F, 0.0F, 510.0F, 128.0F, 10, 12, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		flourish.setHidden(true);
		
		Widget mirroredFlourish = Widget.createScaledImage(panel, 0.0F, 0.0F, 510.0F, 128.0F, 20, 14, "dialog_panel_top_flourish", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		mirroredFlourish.setWrapFlags(true, true);
		mirroredFlourish.setHidden(true);
		
		Widget banner = Widget.createScaledImage(panel, 0.0F, 0.0F, 550.0F, 64.0F, 90, 20, "win_badge_top_banner", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		banner.setColor(0xF40000);
		banner.setStretch(0.5F, 0.5F);
		banner.setTouchable(false);
		
		Widget bannerFold = Widget.createScaledImage(banner, -58.0F, -37.0F, 128.0F, 64.0F, 20, 40, "win_badge_top_banner_folds", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		bannerFold.setColor(0xF40000);
		bannerFold.setLeftInset(-1);
		
		Widget mirroredFold = Widget.createScaledImage(banner, -58.0F, -37.0F, 128.0F, 64.0F, 12, 30, "win_badge_top_banner_folds", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		mirroredFold.setColor(0xF40000);
		mirroredFold.setWrapFlags(true, false);
		mirroredFold.setLeftInset(-1);
		
		// Title with tag 50; open gives it its own entrance effect 0.15 seconds after the panel's.
		Widget title = Widget.createLabelWithImage(banner, 0.0F, 0.0F, 550.0F, 64.0F, 30, 50, "DAILY REWARD!", "hdr", 50.0F, 0xFFFFFF, 0, 0, true, false);
		title.setStretch(0.5F, 0.5F);
		title.setTouchable(false);
		
		// Row for three slots. Each slot is a spacer tagged 111 plus its index. Inside a slot, 120
		// is the button, 124 the lid, 128 the bottom, 130 the content, 140 the reward image, 145
		// the sunburst and 170 the grant target.
		Widget giftRow = Widget.createSpacer(panel, 0.0F, 225.0F, 500.0F, 220.0F, 26, 100);
		
		Widget firstGift = Widget.createSpacer(giftRow, 0.0F, 0.0F, 240.0F, 240.0F, 26, 111);
		firstGift.setTouchable(false);
		firstGift.setStretch(0.5F, 0.5F);

		// A click on this button arrives in onNodeEvent with tag 120 and, as value, the slot index
		// that setupGifts stores on it.
		Widget giftButton = Widget.createSpriteButton(firstGift, 0.0F, 0.0F, 240.0F, 240.0F, 26, 120, "", "ui_slide_out", false, 0.0F, false);
		giftButton.setStretch(0.5F, 0.5F);
		
		// The bottom image (tag 128) and the lid below it (tag 124) get empty names here;
		// setupGifts fills them in from the slot's colour.
		Widget.createScaledImage(giftButton, 0.0F, 0.0F, 240.0F, 240.0F, 26, 128, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);

		Widget giftLid = Widget.createScaledImage(giftButton, 0.0F, 0.0F, 240.0F, 240.0F, 26, 124, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		giftLid.setStretch(0.125F, 0.43F);

		Widget overlay = Widget.createScaledImage(giftButton, 0.0F, 0.0F, 240.0F, 240.0F, 26, 180, "gift_overlay", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		overlay.setTouchable(false);
		overlay.setAlternateAlpha(0.2F);

		// Sparkle node with tag 210, faded out by revealGift when this slot is picked.
		Widget.createNamedNode(giftButton, 0.0F, 0.0F, 1.0F, 1.0F, 30, 210, "wsfx_slowsparkle01");
		
		// Tag 126; revealGift resets it and enables it with a start delay equal to the lid drop.
		Widget openEffect = Widget.createNamedNode(giftButton, 0.0F, 0.0F, 1.0F, 1.0F, 30, 126, "wsfx_dailyopen");
		openEffect.setTouchable(false);
		
		// Content holder with tag 130. setupGifts scales it to 0.5, and revealGift's later slide
		// and move effects bring it in.
		Widget content = Widget.createSpacer(firstGift, 0.0F, 0.0F, 220.0F, 220.0F, 28, 130);
		content.setTouchable(false);
		content.setStretch(0.5F, 0.0F);
		content.setLeftInset(-1);
		content.setPivot(0.5F, 0.5F);
		
		Widget rewardImage = Widget.createScaledImage(content, 0.0F, 0.0F, 200.0F, 200.0F, 28, 140, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		rewardImage.setStretch(0.5F, 0.5F);
		
		Widget storeBadge = Widget.createScaledImage(rewardImage, 10.0F, 10.0F, 90.0F, 90.0F, 12, 153, "store_badge", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		storeBadge.setTouchable(false);

		Widget.createLabelWithImage(storeBadge, 2.0F, 21.0F, 90.0F, 24.0F, 26, 155, "", "num", 24.0F, 0xFFFFFF, 0, 0, false, false);

		Widget.createLabelWithImage(storeBadge, 2.0F, 21.0F, 90.0F, 24.0F, 28, 157, "", "num", 24.0F, 0xFFFFFF, 0, 0, false, false);
		
		Widget priceLine = Widget.createPicture(storeBadge, 0.0F, 31.0F, 60.0F, 3.0F, 28, 158, 0xC0392B);
		priceLine.setStretch(0.5F, 0.5F);
		
		Widget sunburst = Widget.createScaledImage(rewardImage, 0.0F, 0.0F, 400.0F, 400.0F, 30, 145, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		sunburst.setLeftInset(-1);
		sunburst.setStretch(0.5F, 0.5F);
		
		// Tag 170 is passed to RewardState.grant when the reward is collected.
		Widget rewardTarget = Widget.createSpacer(content, 0.0F, 60.0F, 80.0F, 80.0F, 28, 170);
		rewardTarget.setStretch(0.5F, 0.5F);
		
		Widget secondGift = Widget.createSpacer(giftRow, 0.0F, 0.0F, 240.0F, 240.0F, 26, 112);
		// Only firstGift gets child widgets here. setupGifts, update and revealGift still look up
		// tags 120 to 180 under slots 112 and 113, so those slots rely on this setParent call
		// tying them to firstGift.
		secondGift.setParent(firstGift, true);
		secondGift.setTouchable(false);
		secondGift.setStretch(0.5F, 0.5F);
		
		Widget thirdGift = Widget.createSpacer(giftRow, 0.0F, 0.0F, 240.0F, 240.0F, 26, 113);
		thirdGift.setParent(firstGift, true);
		thirdGift.setTouchable(false);
		thirdGift.setStretch(0.5F, 0.5F);
		
		// The pick prompt (tag 160) and the congratulations text (tag 165) share a position.
		// revealGift fades out the first at once and fades in the second at effectDelay.
		Widget pickLabel = Widget.createLabelWithImage(panel, 0.0F, 100.0F, 266.0F, 22.0F, 26, 160, "Pick your daily gift!", "txt", 32.0F, 0xFFFFFF, 0, 0, false, false);
		pickLabel.setTouchable(false);
		pickLabel.setStretch(0.5F, 0.5F);
		
		Widget congratsLabel = Widget.createLabelWithImage(panel, 0.0F, 100.0F, 266.0F, 32.0F, 26, 165, "Congratulations!", "txt", 32.0F, 0xFFFFFF, 0, 0, false, false);
		congratsLabel.setTouchable(false);
		congratsLabel.setStretch(0.5F, 0.5F);

		Widget rewardLabel = Widget.createLabelWithImage(panel, 0.0F, 390.0F, 266.0F, 32.0F, 26, 150, "", "hdr", 32.0F, 0xFFFFFF, 0, 0, false, false);
		rewardLabel.setTouchable(false);
		rewardLabel.setStretch(0.5F, 0.5F);
		
		// COLLECT button with tag 200. onNodeEvent sends its clicks to animateGift, and revealGift
		// gives it an entrance effect 0.5 seconds after effectDelay.
		Widget collectButton = Widget.createSpriteButton(panel, 0.0F, 28.0F, 226.0F, 80.0F, 28, 200, "button_green", "click", false, 0.0F, true);
		collectButton.setTouchable(false);
		collectButton.setStretch(0.5F, 0.5F);
		
		Widget.createLabelWithImage(collectButton, 0.0F, 0.0F, 226.0F, 80.0F, 0, 200, "COLLECT", "hdr", 30.0F, 0xFFFFFF, 0, 0, false, false);

		this.layoutAll(0.0F);
		return 0;
	}

	/**
	 * Assigns colours, positions and per-slot state to the three slots, and can run again because
	 * the colour list is only created when missing. Anchors step down by 0.65 from 1.15, giving x
	 * anchors 1.15, 0.5 and -0.15 for slots 0, 1 and 2. A colour such as gift_red becomes the
	 * image names gift_red_bottom and gift_red_lid.
	 */
	public final int setupGifts()
	{
		final String[] entries =
		{
			"gift_green",
			"gift_red",
			"gift_yellow"
		};

		if (this.giftColors == null)
		{
			StringList3 buffer = new StringList3();
			buffer.reset();

			this.giftColors = buffer;

			for (int e = 0; e < entries.length; e++)
				buffer.add(entries[e]);
		}

		// The fixed entries order only seeds the list; this shuffle decides which slot gets which
		// colour.
		this.giftColors.shuffle();

		float xPos = 1.15F;

		for (int e = 0; e < entries.length; e++)
		{
			// e + 111 maps slot index 0, 1 or 2 to the spacer tags made in buildDialog.
			SceneNode3 node = this.rootGroup.findNode(e + 111, true);

			node.setAnchor(xPos, 0.5F);
			// Buttons start at 0.7 scale; revealGift later applies a MoveAction with 1, 1 to the
			// picked one.
			node.getTextButton(120, true).setScaleXY(0.7F, 0.7F);
			PulseEffect.create(node.getTextButton(120, true), 2, 0.75F, 1.0F, 0xFFFFFF, 0x60000);
			// the button carries its gift index, reported back on click
			node.getTextButton(120, true).setFontId(e);

			xPos -= 0.65F;

			// Overlay tag 180 gets blending here; update enables it only while the slot's button
			// is pressed.
			node.getTextFitLabel(180, true).setBlendEnabled(true);

			node.findNode(130, true).setScaleXY(0.5F, 0.5F);

			node.getTextFitLabel(128, true).setText2(this.giftColors.get(e) + "_bottom");
			node.getTextFitLabel(124, true).setText2(this.giftColors.get(e) + "_lid");
		}

		return 0;
	}

	/**
	 * Initialises the screen and shows the dialog unless one is already active; in that case the
	 * returned instance has already removed itself. rewardData must exist before setupGifts runs
	 * and before any click reaches revealGift.
	 */
	public final DailyRewardScreen open(MainMenuScreen callback)
	{
		super.init("daily reward");
		
		// The guard runs after init, so the duplicate instance is initialised before removeSelf.
		if (dailyRewardActive)
		{
			this.removeSelf();
			return this;
		}

		this.callback = callback;
		dailyRewardActive = true;
		
		this.buildDialog();
		this.render();
		this.rootGroup = this.getTextBlock(10, true);
		this.dialogLayer = this.getRectangle(1, true);
		this.resetCamera(this.dialogLayer);
		
		SoundPlayer.playSound("ui_slide_in", 0, 1.0F, 0, false, false);
		// Entrance effects are staggered: panel at 0, banner (tag 20) at 0.1, title at 0.15, the
		// three slots at 0.2 and the pick prompt at 0.25 seconds.
		this.rootGroup.addEffect(0.4F, 256);
		this.rootGroup.getTextFitLabel(20, true).addEffect(0.4F, 256).delay(0.1F);
		this.rootGroup.getRichTextLabel(50, true).addEffect(0.4F, 256).delay(0.15F);
		this.rootGroup.findNode(111, true).addEffect(0.4F, 256).delay(0.2F);
		this.rootGroup.findNode(112, true).addEffect(0.4F, 256).delay(0.2F);
		this.rootGroup.findNode(113, true).addEffect(0.4F, 256).delay(0.2F);
		this.rootGroup.getRichTextLabel(160, true).addEffect(0.4F, 256).delay(0.25F);
		this.dialogLayer.fadeTo(0.25F, false);
		
		// revealGift and animateGift read rewardData.type and rewardData.amount, so this must be
		// set before any gift click.
		this.rewardData = RewardState.create(PlayerProfile.getDailyRewardId());
		this.setupGifts();

		// Registers the screen with ClockSource; update later removes it through
		// removeActorAndRaise.
		ClockSource.addOverlayActor(this);

		// Raised here and lowered in update just before the screen is removed.
		IconBar.raiseCoinCounter(getHostDrawableIndex());
		// Runs after the reward id is read above, so rewardData holds the id from before the
		// advance; the day advances on opening, before any gift is picked.
		PlayerProfile.advanceDay();
		
		return this;
	}


	@Override
	public final int onAfterRefresh()
	{
		// Re-centres on the backdrop after each refresh, as open does after building.
		this.resetCamera(this.dialogLayer);
		return 0;
	}

	/**
	 * Back acts like COLLECT: it grants the reward once a gift is open and does nothing before,
	 * yet still returns true.
	 */
	@Override
	public final boolean onBackPressed()
	{
		this.animateGift();
		return true;
	}

	@Override
	public final int onRemoved()
	{
		dailyRewardActive = false;
		return 0;
	}

	/**
	 * Enter also collects; the method returns false even when it acted.
	 */
	@Override
	public final boolean onKey(String key)
	{
		if (key.compareTo("enter") == 0)
			this.animateGift();

		return false;
	}

	/**
	 * Routes clicks by tag: 120 comes from any gift button with its slot index as value, 200 from
	 * COLLECT. Every event is dropped once dismissed is set.
	 */
	@Override
	public final int onNodeEvent(int tag, PooledValue sender, PooledValue value)
	{
		if (this.dismissed)
		{
			return 0;
		}

		if (tag == 120)
		{
			int index = value.getInt();
			this.revealGift(index);
		}
		else if (tag == 200)
		{
			this.animateGift();
		}

		return 0;
	}

	/**
	 * Only the first call starts the closing fades of the panel and backdrop; the removal itself
	 * happens later in update.
	 */
	public final int dismiss()
	{
		if (!this.dismissed)
		{
			this.dismissed = true;
			this.rootGroup.addGs(0.25F, 0);
			this.rootGroup.fadeToWith(0.25F, false, false, 0);
			this.dialogLayer.fadeToWith(0.25F, false, false, 0);
		}

		return 0;
	}

	/**
	 * While dismissed it only waits for the close. Otherwise it runs the two countdowns and copies
	 * each button's pressed state onto its overlay.
	 */
	@Override
	public final int update(float elapsed)
	{
		if (this.dismissed)
		{
			// remove the screen once the closing animation has finished
			if (!this.rootGroup.hasTouchAt(0, true))
			{
				// Undoes the raiseCoinCounter from open and removes the actor before handing
				// control back to the caller.
				IconBar.lowerCoinCounter();
				ClockSource.removeActorAndRaise(this, true);
				MainMenuScreen mainMenu = this.callback;

				if (mainMenu != null)
					mainMenu.showGiftDialog(true);
			}

			return 0;
		}

		// hintTimer is positive only after animateGift. For example, 0.8 minus a 0.5 step leaves
		// 0.3, and the next 0.5 step reaches -0.2 and dismisses.
		if (this.hintTimer > 0.0F)
		{
			this.hintTimer -= elapsed;

			if (this.hintTimer <= 0.0F)
				this.dismiss();
		}

		// selectedGift is non-null whenever pulseTimer is positive, because only revealGift sets
		// this timer, and it does so after choosing the slot.
		if (this.pulseTimer > 0.0F)
		{
			this.pulseTimer -= elapsed;
			
			if (this.pulseTimer <= 0.0F)
				this.selectedGift.findNode(130, true).setDrawableIndex(10);
		}

		for (int g = 0; g < 3; g++)
		{
			SceneNode3 gift = this.rootGroup.findNode(g + 111, true);
			TextButton button = gift.getTextButton(120, true);
			gift.getTextFitLabel(180, true).setEnabled(button.isPressed());
		}

		return 0;
	}

	/**
	 * Grants the reward at most once: it needs an opened gift and a hintTimer still at its initial
	 * zero, and it sets hintTimer above zero before calling grant. A coin reward fades the reward
	 * label and waits 0.8 seconds before dismissing; a hint reward runs a shape effect on the
	 * reward image and waits 0.3 seconds.
	 */
	public final int animateGift()
	{
		if (!this.dismissed && this.selectedGift != null && this.hintTimer == 0.0F)
		{
			if (this.rewardData.type == 0)
			{
				this.getRichTextLabel(150, true).fadeToWith(0.25F, false, false, 0);
				this.hintTimer = 0.8F;
			}
			else
			{
				this.selectedGift.getTextFitLabel(140, true).addRectShape(0.25F, 1.25F, 0);
				this.hintTimer = 0.3F;
			}

			this.rewardData.grant(this.selectedGift.findNode(170, true));
		}
		
		return 0;
	}


	/**
	 * Opens the clicked slot and schedules the reveal as a chain of delays counted from the click.
	 * For slot 0 or 2, revealDelay is 0.3, so the lid drop and open effect start at 0.6, the
	 * content at 1.0, the final effects and pulseTimer at 1.4, and COLLECT at 1.9 seconds. Slot 1
	 * starts at 0.1, and every step comes 0.2 seconds earlier. index must be 0, 1 or 2, as stored
	 * by setupGifts, because it selects tag index + 111.
	 */
	public final int revealGift(int index)
	{
		if (!this.dismissed)
		{
			// All three buttons stop responding first, so no second gift can be picked while this
			// one opens.
			this.rootGroup.findNode(111, true).getTextButton(120, true).setInteractive(false);
			this.rootGroup.findNode(112, true).getTextButton(120, true).setInteractive(false);
			this.rootGroup.findNode(113, true).getTextButton(120, true).setInteractive(false);
			this.rootGroup.getRichTextLabel(160, true).fadeToWith(0.25F, false, false, 0);
			
			this.selectedGift = this.rootGroup.findNode(index + 111, true);
			this.selectedGift.getWordBoard(210, true).fadeToWith(0.25F, false, false, 0);
			
			if (this.rewardData.type == 0)
			{
				this.selectedGift.getTextFitLabel(140, true).setText2("gift_reward_coin");
				// The coin text is the amount with a leading plus and a trailing glyph, e.g.
				// amount 50 gives +50∞.
				this.getRichTextLabel(150, true).setText3("+" + String.valueOf(this.rewardData.amount) + "∞");
			}
			else
			{
				this.selectedGift.getTextFitLabel(140, true).setText2("gift_reward_hint");
				this.selectedGift.getTextFitLabel(153, true).setEnabled(true);
				this.selectedGift.getRectangle(158, true).setRotation(15.0F);
				
				// amount is read as minutes: 60 gives Half price hints For 1 hour!, 120 gives the
				// text for 2 hours, and 90 is not a whole hour, so it reads for 90 minutes.
				int minutes = this.rewardData.amount;
				int hours = minutes / 60;
				
				String prefix = "";
				
				if (minutes % 60 == 0)
					prefix = hours == 1 ? "Half price hints For 1 hour!" : "Half price hints for " + String.valueOf(hours) + " hours!";
				else
					prefix = "Half price hints for " + String.valueOf(this.rewardData.amount) + " minutes!";
				
				this.getRichTextLabel(150, true).setText3(prefix);
				// Badge 155 shows half of profile value 25 using integer division, and badge 157
				// shows the full value; a stored 15 shows 7 and 15.
				this.selectedGift.getRichTextLabel(155, true).setText3(String.valueOf(PlayerProfile.getInt(25) / 2) + "∞");
				this.selectedGift.getRichTextLabel(157, true).setText3(String.valueOf(PlayerProfile.getInt(25)) + "∞");
			}
			
			TimedMove.createFromView(this.selectedGift.getTextFitLabel(145, true), 30.0F, 1.0F, 0x10000);
			
			float revealDelay = 0.3F;
			
			// Slot 1 is the one setupGifts anchors at x 0.5. It skips the SlideEffect with 0.5,
			// 0.5 that the other slots get, and it gets the shorter delay.
			if (index == 1)
				revealDelay = 0.1F;
			else
				SlideEffect.createFromScreen(this.selectedGift, 0.5F, 0.5F, 0.3F, 2);
				
			MoveAction.obtainFromNode(this.selectedGift.getTextButton(120, true), 1.0F, 1.0F, 1.0F, 256);
			
			// The lid drop, its sound and the open effect on tag 126 all share this delay.
			float lidDropDelay = revealDelay + 0.3F;
			TimedMove.createFromView(this.selectedGift.getTextFitLabel(124, true), 100.0F, 0.4F, 2).delay(lidDropDelay);
			SoundPlayer.scheduleSound("daily_reward_show", lidDropDelay, 0, 0, false, 0, null, null);
			
			WordBoard openEffect = this.selectedGift.getWordBoard(126, true);
			openEffect.resetLevel();
			openEffect.setStartDelay(lidDropDelay);
			openEffect.setEnabled(true);
			
			float contentRevealDelay = lidDropDelay + 0.4F;
			SlideEffect.createFromScreen(this.selectedGift.findNode(130, true), 0.5F, 0.7F, 0.3F, 2).delay(contentRevealDelay);
			this.selectedGift.findNode(130, true).fadeTo(0.25F, false).delay(contentRevealDelay);
			
			float effectDelay = contentRevealDelay + 0.4F;
			// update counts this down and sets the content's drawable index to 10 at the same
			// moment the final effects below begin.
			this.pulseTimer = effectDelay;
			
			this.selectedGift.getTextFitLabel(128, true).fadeToWith(0.25F, false, false, 0).delay(effectDelay);
			this.selectedGift.getTextFitLabel(124, true).fadeToWith(0.25F, false, false, 0).delay(effectDelay);
			
			SlideEffect.createFromScreen(this.selectedGift.findNode(130, true), 0.5F, 0.4F, 0.5F, 2).delay(effectDelay);
			MoveAction.obtainFromNode(this.selectedGift.findNode(130, true), 1.0F, 1.0F, 0.5F, 2).delay(effectDelay);
			this.getRichTextLabel(150, true).fadeTo(0.25F, false).delay(effectDelay);
			this.rootGroup.getRichTextLabel(165, true).fadeTo(0.25F, false).delay(effectDelay);

			// Enter and back can collect as soon as selectedGift is set, without waiting for this
			// entrance.
			this.getTextButton(200, true).addEffect(0.4F, 256).delay(effectDelay + 0.5F);
			
			// hide the gifts that were not picked
			if (index != 0)
				this.rootGroup.findNode(111, true).fadeToWith(0.25F, false, false, 0);
				
			if (index != 1)
				this.rootGroup.findNode(112, true).fadeToWith(0.25F, false, false, 0);
				
			if (index != 2)
				this.rootGroup.findNode(113, true).fadeToWith(0.25F, false, false, 0);
		}
		
		return 0;
	}
}
