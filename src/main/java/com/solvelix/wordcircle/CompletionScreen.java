/*
 * Shows the all-puzzles-completed dialog, which offers games picked by
 * GameBootstrap.pickLevelIndices(3, true, -1) as banner buttons. init builds the widget tree,
 * renders it, fades in the panel and the dim rectangle, and registers the screen as an overlay
 * actor. A tap on a game button resolves its stored index through GameBootstrap.getLevelCoins and
 * opens the matching attribution link after logging an analytics event. The close button and the
 * back key both go through close(), which sets the closing flag, fades everything out and starts
 * MainMenuScreen. update then removes the actor once the panel stops reporting hasTouchAt(0,
 * true).
 */
package com.solvelix.wordcircle;

class CompletionScreen extends BaseScreen
{
	IntList itemList;
	SceneNode3 panel;
	RectangleSprite overlay9;
	boolean closing;

	{
		itemList = null;
		panel = null;
		overlay9 = null;
		closing = false;
	}

	/**
	 * Returning false leaves every key event unhandled; only back is consumed, and it goes through
	 * onBackPressed.
	 */
	@Override
	public final boolean onKey(String keyCode) {
		return false;
	}

	@Override
	public final boolean onBackPressed() {
		close();
		return true;
	}

	/**
	 * Events are ignored while closing, so a tap during the fade-out can neither open a link nor
	 * run close again. Ids 200 to 202 are the game buttons that buildUi numbers as 200 + loop
	 * index, so 201 reads itemList.get(1). Id 120 is the close button, and any other id does
	 * nothing.
	 */
	@Override
	public final int onNodeEvent(int targetId, PooledValue action, PooledValue listener) {
		if (closing) {
			return 0;
		}
		if (targetId == 120) {
			close();
		} else {
			int levelIndex;
			if (targetId == 200) {
				levelIndex = itemList.get(0);
			} else if (targetId == 201) {
				levelIndex = itemList.get(1);
			} else {
				if (targetId != 202) {
					return 0;
				}
				levelIndex = itemList.get(2);
			}
			selectLevel(GameBootstrap.getLevelCoins(levelIndex));
		}
		return 0;
	}

	/**
	 * Order matters: buildUi and render must run before findNode(10) and getRectangle(1) look up
	 * the panel and overlay that the fades and resetCamera use.
	 */
	public final CompletionScreen init() {
		super.init("completion");
		itemList = GameBootstrap.pickLevelIndices(3, true, -1);
		buildUi();
		render();
		panel = findNode(10, true);
		overlay9 = getRectangle(1, true);
		FadingSprite.obtain(panel, 0.4f, 0x200);
		overlay9.fadeTo(0.25f, false);
		SoundPlayer.playSound("ui_slide_in", 0, 1.0f, 0, false, false);
		ClockSource.addOverlayActor(this);
		IconBar.showScene(0, true);
		resetCamera(overlay9);
		return this;
	}

	/**
	 * Once closing, this waits until panel.hasTouchAt(0, true) turns false and then removes this
	 * actor through ClockSource.removeActorAndRaise.
	 */
	@Override
	public final int update(float dt) {
		if (closing && !panel.hasTouchAt(0, true)) {
			ClockSource.removeActorAndRaise(this, true);
		}
		return 0;
	}

	@Override
	public final int onAfterRefresh() {
		resetCamera(overlay9);
		return 0;
	}

	/**
	 * The closing flag makes repeat calls do nothing. The first call fades the panel and overlay
	 * with 0.25, plays the slide-out sound, updates IconBar and starts MainMenuScreen.
	 */
	public final int close() {
		if (!closing) {
			closing = true;
			panel.fadeToWith(0.25f, false, false, 0);
			panel.addGs(0.25f, 0);
			overlay9.fadeToWith(0.25f, false, false, 0);
			SoundPlayer.playSound("ui_slide_out", 0, 1.0f, 0, false, false);
			IconBar.setSceneState(0, true);
			new MainMenuScreen().initScene(false, false);
		}
		return 0;
	}

	/**
	 * Logs the selection under the campaign name plus "_banner", then opens the attribution link
	 * for the same value.
	 */
	public final int selectLevel(int coins) {
		Analytics.sendCrossPromo("itemSelected", -1, AttributionLinks.getCampaign(coins) + "_banner", "level_list");
		AttributionLinks.openLink(coins, 2, "list_banner");
		return 0;
	}

	public final int buildUi() {
		Widget root = getRootWidget();
		Widget content = root;
		Widget dim = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
		dim.setAlternateAlpha(0.6f);
		dim.setTouchable(false);
		// The height starts at 0 and is fixed later by setBaseHeight, once the number of game rows
		// is known.
		Widget dialog = Widget.createSpacer(content, 0.0f, 0.0f, 460.0f, 0.0f, 126, 10);
		dialog.setTouchable(false);
		dialog.setStretch(0.5f, 0.5f);
		// Id 120 here is the id that onNodeEvent maps to close().
		Widget.createSpriteButton(
				dialog, 5.0f, 0.0f, 60.0f, 60.0f, 1170, 120, "whitex", "click", false, 0.5f, false);
		Widget banner = Widget.createScaledImage(dialog, 0.0f, 55.0f, 550.0f, 64.0f, 90, 50, "win_badge_top_banner", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		banner.setColor(0xF40000);
		banner.setStretch(0.5f, 0.5f);
		Widget leftFold = Widget.createScaledImage(banner, -58.0f, -37.0f, 128.0f, 64.0f, 20, 70, "win_badge_top_banner_folds", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		leftFold.setColor(0xF40000);
		leftFold.setLeftInset(-1);
		Widget rightFold = Widget.createScaledImage(banner, -58.0f, -37.0f, 128.0f, 64.0f, 12, 60, "win_badge_top_banner_folds", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		rightFold.setColor(0xF40000);
		rightFold.setWrapFlags(true, false);
		rightFold.setLeftInset(-1);
		Widget.createLabelWithImage(banner, 0.0f, -13.0f, 520.0f, 35.0f, 30, 80, "ALL PUZZLES COMPLETED!", "hdr", 30.0f, 0xFFFFFF, 0, 0, false, false);
		Widget.createLabelWithImage(banner, 0.0f, 16.0f, 520.0f, 25.0f, 30, 90, "More are coming soon", "txt", 25.0f, 0xFFFFFF, 0, 0, false, false);
		Widget.createLabelWithImage(dialog, 0.0f, 146.0f, 436.0f, 40.0f, 26, 130, "Try one of our other games:", "txt", 30.0f, 0xFFFFFF, 0, 0, true, false);
		PooledIntIterator iter = itemList.iterator();
		float offsetY = 196.0f;

		Widget item;
		// Each row adds a 5 gap and a 170 row to offsetY, which starts at 196. The button id is
		// 200 + i, which is what onNodeEvent expects.
		for (int i=0; iter.hasNext(); i++) {
			int index = iter.next();
			offsetY += 5.0f;
			item = Widget.createSpriteButton(
					dialog, 0.0f, offsetY, 436.0f, 170.0f, 122, i + 200, GameBootstrap.getLevelName(index), "", false, 0.0f, false);
			Widget.createFrame(
					item, 10.0f, 15.0f, 165.0f, 60.0f, 12, 300, "button_blue", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			Widget.createLabelWithImage(item, 10.0f, 15.0f, 165.0f, 60.0f, 12, 300, "PLAY", "hdr", 35.0f, 0xFFFFFF, 0, 0, false, false);
			offsetY += 170.0f;
		}
		// With three rows, offsetY ends at 196 + 3 × 175 = 721, so totalHeight is 751. The backing
		// button and panel frame below take this height.
		float totalHeight = 30.0f + offsetY;
		dialog.setBaseHeight(totalHeight);
		Widget.createSpriteButton(dialog, 0.0f, 0.0f, 460.0f, totalHeight, 26, 10, "", "", false, 0.0f, false);
		Widget body = Widget.createFrame(
				dialog, 0.0f, 0.0f, 460.0f, totalHeight, 26, 20, "dialog_panel_large", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
		// Both flourish images are created hidden.
		item = Widget.createScaledImage(body, 0.0f, 0.0f, 460.0f, 115.0f, 10, 30, "dialog_panel_top_flourish", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		item.setHidden(true);
		item = Widget.createScaledImage(body, 0.0f, 4.0f, 460.0f, 115.0f, 276, 40, "dialog_panel_top_flourish", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		item.setWrapFlags(true, true);
		item.setHidden(true);
		layoutAll(0.0f);
		return 0;
	}

}
