/*
 * Slide-in menu overlay that fades in, records which button was pressed, fades out, and then opens
 * the matching dialog or screen. show builds the layout, fades in the scene, close button and
 * menu, plays a sound and registers itself with ClockSource as an overlay actor. A press in
 * onNodeEvent sets one selection flag and calls hide. On each frame after that, update checks the
 * scene until it can remove the overlay and act on the flag.
 */
package com.solvelix.wordcircle;

class MenuScreen extends BaseScreen
{
	boolean closing = false;
	SceneNode3 scene = null;
	RectangleSprite menu = null;
	boolean inGame = false;

	boolean storeSelected = false;
	boolean levelsSelected = false;
	boolean helpSelected = false;
	boolean settingsSelected = false;

	public final MenuScreen show()
	{
		super.init("menu");

		// inGame is true whenever the active actor's name is anything other than "main". It
		// controls the extra Home button, the taller panel and the gift icon.
		inGame = Actor.getActiveName().compareTo("main") != 0;
		// buildLayout reads inGame, so it has to run after the line above.
		buildLayout();
		render();

		//find scene
		scene = findNode(40, true);

		//find menu sprite
		menu = getRectangle(1, true);

		//scene fade in
		FadingSprite.obtain(scene, 0.2f, 512);

		//close button fade in
		(getTextButton(30, true)).fadeTo(0.2f, false);

		//menu fade in
		menu.fadeTo(0.2f, false);
		resetCamera(menu);

		//hide the close button and the menu buttons
		fadeOut(getTextButton(30, true), 0.0f);
		fadeOut(getTextButton(170, true), 0.0f);
		fadeOut(getTextButton(100, true), 0.0f);
		fadeOut(getTextButton(140, true), 0.0f);
		fadeOut(getTextButton(160, true), 0.0f);
		fadeOut(getTextButton(150, true), 0.0f);

		// The Home button (id 170) gets icon_gift only when in game and GameManager.getItemTotal()
		// is above zero.
		if (inGame && GameManager.getItemTotal() > 0)
			(getTextButton(170, true)).setText6("icon_gift");

		SoundPlayer.playSound("ui_slide_in", 0, 1.0f, 0, false, false);

		ClockSource.addOverlayActor(this);

		return this;
	}

	@Override
	public final int onAfterRefresh()
	{
		resetCamera(menu);

		return 0;
	}

	public final int hide()
	{
		// The closing flag lets the fade and sound run only once. Later back presses return
		// without effect, and taps are ignored in onNodeEvent.
		if (!closing)
		{
			closing = true;

			scene.fadeToWith(0.25f, false, false, 0);
			scene.addGs(0.25f, 0);
			
			(getTextButton(30, true)).fadeToWith(0.25f, false, false, 0);
			menu.fadeToWith(0.25f, false, false, 0);

			SoundPlayer.playSound("ui_slide_out", 0, 1.0f, 0, false, false);
		}
		return 0;
	}

	public final int buildLayout()
	{
		Widget container;
		Widget root = getRootWidget();

		float lefty = 0.0f;

		float lip;

		// The panel is taller in game (300 against 200) to make room for the extra Home row.
		if (inGame)
			lip = 300.0f;
		else
			lip = 200.0f;

        container = Widget.createPicture(root, lefty, 0.0f, 640.0f, 960.0f, 0, 1, 0);
        container.setAlternateAlpha(0.6f);
        container.setTouchable(false);

		//dummy left hit
        container = Widget.createSpriteButton(root, 0, 0, 600, 900, 30, 1, "","", false,0,false);

		//menu panel
        container = Widget.createSpacer(root, 0, 0, 200, lip, 106, 10);

        // The close button has id 30 and the full-screen hit area above has id 1; onNodeEvent
        // sends both to hide.
        Widget close = Widget.createSpriteButton(container, 10, 5,72,72,736,30, "button_close", "click", false, 0.16f, false);
		close.setStretch(0.5f, 0.5f);
		close.setTouchable(false);

		container = Widget.createSpacer(container, 0, 0, 300, lip, 0, 40);
		container.setStretch(0.1f, 0.1f);
		container.setTouchable(false);

		Widget btn;

		if (inGame)
		{
			//Home
			btn = Widget.createSpriteButton(container, 0, 80f, 310, 100, 0, 170, "button_blue", "click", false, 0, true);
			Widget icon = Widget.createScaledImage(btn, 40, 0, 50, 50, 14, 170, "icon_home", -1, 0, 0, 1, 1);
			Widget dummy = Widget.createLabelWithImage(btn, 100, 0, 200, 90, 14, 170, "HOME", "hdr",32, 0xffffff, 0, 1, false, false);
			// lefty becomes each button's y. In game, Home sits at 80 and Levels, Shop and
			// Settings at 180, 280 and 380. Otherwise those three sit at 80, 180 and 280.
			lefty = 180.0f;
		}
		else
			lefty = 80.0f;

		//Levels
		btn = Widget.createSpriteButton(container, 0, lefty, 310, 100, 0, 150, "button_blue", "click", false, 0, true);
		Widget icon = Widget.createScaledImage(btn, 40, 0, 50, 50, 14, 150, "icon_levels", -1, 0, 0, 1, 1);
		Widget dummy = Widget.createLabelWithImage(btn, 100, 0, 200, 90, 14, 150, "LEVELS", "hdr", 32, 0xffffff, 0, 1, false, false);
		lefty += 100;

		//Shop
		btn = Widget.createSpriteButton(container, 0, lefty, 310, 100, 0, 100, "button_blue", "click", false, 0, true);
		icon = Widget.createScaledImage(btn, 40, 0, 50, 50, 14, 100, "icon_shop", -1, 0, 0, 1, 1);
		dummy = Widget.createLabelWithImage(btn, 100, 0, 200, 90, 14, 100, "SHOP", "hdr", 32, 0xffffff, 0, 1, false, false);
		lefty += 100;

		//Settings
		btn = Widget.createSpriteButton(container, 0, lefty, 310, 100, 0, 140, "button_blue", "click", false, 0, true);
		icon = Widget.createScaledImage(btn, 40, 0, 50, 50, 14, 140, "icon_settings", -1, 0, 0, 1, 1);
		dummy = Widget.createLabelWithImage(btn, 100, 0, 200, 90, 14, 140, "SETTINGS", "hdr", 32, 0xffffff, 0, 1, false, false);

		layoutAll(0);

		return 0;
	}

	@Override
	public final int update(float dt)
	{
		if (closing)
		{
			// While closing, update waits until scene.hasTouchAt(0, true) is false, then removes
			// the overlay and opens what the flag names. At most one flag can be set, because
			// onNodeEvent ignores input once closing is true.
			if (!scene.hasTouchAt(0, true))
			{
				ClockSource.removeActorAndRaise(this, true);

				if (storeSelected)
					new StoreDialog().show(0, true);
				if (helpSelected)
					new DevToolsDialog().build();
				if (settingsSelected)
					new SettingsDialog().show();
				if (levelsSelected)
					new LevelSelectAction().initScreen();
			}
		}

		return 0;
	}

	@Override
	public final boolean onBackPressed()
	{
		hide();

		return true;
	}

	@Override
	public final int onNodeEvent(int button, PooledValue val0, PooledValue val1)
	{
		if (!closing)
		{
			switch (button)
			{
                case 30:
                case 1:
                    hide();
					break;

                case 100:
					storeSelected = true;
					hide();
					break;

                case 150:
					levelsSelected = true;
					hide();
					break;

                case 160:
					helpSelected = true;
					hide();
					break;

                case 140:
					settingsSelected = true;
					hide();
					break;

                case 170:
					// Home (170) sets no flag, so it only sends 10003 to the native bridge and
					// closes without opening anything.
					NativeBridge2.sendObjects(10003, null, null, null);
					hide();
					break;
			}
		}

		return 0;
	}
}
