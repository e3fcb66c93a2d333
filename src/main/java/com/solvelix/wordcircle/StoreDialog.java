/*
 * A modal coin shop. show() works out the coin shortfall and checks connectivity. It then loads
 * offers from StoreManager into productList and bannerProduct, builds the widget tree and fills a
 * virtual list whose slot types drive drawLayer. A buy or restore button dims the screen, shows a
 * spinner and starts a 0.25 s delay; update() counts it down and then calls NativeStore2, whose
 * results come back through onProductsLoaded and handle. If NativeStore2.isReady() is true at show
 * time, update() polls the store and replaces this dialog with a fresh StoreDialog once connected.
 * After close() sets closed, every callback returns early and update() removes the node; openCount
 * counts live instances for isOpen().
 */
package com.solvelix.wordcircle;

class StoreDialog extends BaseScreen implements Handler2, RestoreCallback {
	/**
	 * Incremented in both return paths of show() and decremented in onRemoved(), so isOpen() is
	 * true while any instance is live.
	 */
	static int openCount;

	public static boolean isOpen() {
		return openCount > 0;
	}

	SceneNode3 backdrop = null;
	SceneNode3 panel = null;
	/**
	 * Once true, onNodeEvent, onEvent, the store callbacks and close() return at once, and
	 * update() only waits to remove the node.
	 */
	boolean closed = false;
	boolean purchaseStarted = false;
	/**
	 * Set by show(). update() polls AdScheduler.isRewardReady() each frame and calls
	 * refreshBanner() once, then clears the flag.
	 */
	boolean needsRefresh = false;
	boolean panelOpening = true;
	/**
	 * True when the store reported isReady() at show time. The product list is then left empty and
	 * the spinner shown until update() swaps in a new dialog.
	 */
	boolean connecting = false;
	/**
	 * Seconds until the next NativeStore2.startRestore() retry while connecting. It is rearmed to
	 * 10 on the frame after it expires.
	 */
	float retryTimer = 0;
	/**
	 * Never negative; show() clamps it to 0. It also picks the header height and text in
	 * buildLayout and blocks the remove-ads promotion in loadProducts.
	 */
	int coinsNeeded = 0;
	boolean showBonus = false;
	boolean canGiftFriends = false;
	boolean showTip = false;
	String offerId = "";
	/**
	 * Null when the pending offer id matches no item. When set, buildMenu adds one slot of type
	 * 370 for it.
	 */
	ShopOffer bannerProduct = null;
	ObjectList4 productList;
	/**
	 * Countdown set to 0.25 by a buy button, so the dim overlay and spinner appear before
	 * NativeStore2.purchase is called in update().
	 */
	float purchaseDelay = 0.0f;
	/**
	 * Product whose sku is bought when purchaseDelay expires. handle() reads its coins on success,
	 * so it must be set before any purchase result arrives.
	 */
	ShopOffer pendingProduct = null;
	float restoreDelay = 0.0f;
	/**
	 * When true, drawLayer hides each row's parts and re-adds them with an effect delayed by
	 * shimmerPhase, which grows by shimmerStep after each drawn row so rows appear staggered.
	 */
	boolean animating = false;
	float shimmerPhase = 0.0f;
	float shimmerStep = 0.0f;
	/**
	 * Last ad state applied to the bonus row (1, 2 or 3). Starting at 0 forces the first draw to
	 * apply one.
	 */
	int badgeState = 0;

	@Override
	public final int onNodeEvent(int arg0, PooledValue arg1, PooledValue arg2) {
		if (closed) return 0;
		switch (arg0) {
			// arg2 carries the row index stored on the button in drawLayer (setFontId(arg1)),
			// which indexes productList.
			case 275: {
				// Fades in overlay 500 and enables spinner 510. Input stays disabled until a store
				// callback or the not-ready check in update() turns it back on.
				FadeAction.createForSprite(getRectangle(500, false), 0.33f, 0.33f, 262146);
				getTextFitLabel(510, true).setEnabled(true);
				int v0 = arg2.getInt();
				pendingProduct = productList.get(v0);
				purchaseDelay = 0.25f;
				setInputEnabled(false);
				break;
			}
			// The banner's buy button takes the same path as a list row but buys bannerProduct.
			case 280: {
				FadeAction.createForSprite(getRectangle(500, false), 0.33f, 0.33f, 262146);
				getTextFitLabel(510, true).setEnabled(true);
				pendingProduct = bannerProduct;
				purchaseDelay = 0.25f;
				setInputEnabled(false);
				break;
			}
			case 310: {
				AdScheduler.requestInterstitial();
				break;
			}
			// Restore uses the same overlay and delay pattern; update() calls
			// NativeStore2.restore(this) when restoreDelay runs out.
			case 360: {
				FadeAction.createForSprite(getRectangle(500, false), 0.33f, 0.33f, 262146);
				getTextFitLabel(510, true).setEnabled(true);
				restoreDelay = 0.25f;
				setInputEnabled(false);
				break;
			}
			// Ids 70 and 1 match the close sprite and the backdrop picture built in buildLayout.
			// Both behave like onBackPressed.
			case 70:
			case 1: {
				NativeBridge2.sendInt(10006, 0);
				close(true);
				break;
			}
		}
		return 0;
	}

	@Override
	public final int update(float arg0) {
		// After close(), removal waits until panel.hasTouchAt(0, true) is false, then restores the
		// coin counter and board that show() raised.
		if (closed) {
			if (!panel.hasTouchAt(0, true)) {
				// purchaseStarted is set when close() opens a VideoOfferDialog, so lowerCoinCounter is
				// skipped in that case.
				if (!purchaseStarted) IconBar.lowerCoinCounter();
				IconBar.setBoardEnabled(false);
				removeSelf();
			}
			return 0;
		}
		if (needsRefresh) {
			if (AdScheduler.isRewardReady()) {
				needsRefresh = false;
				AdScheduler.refreshBanner();
			}
		}
		if (panelOpening) {
			if (!panel.hasTouchAt(0, true)) {
				panelOpening = false;
			}
		}
		// The while loop always breaks in its first pass and works as a breakable block.
		// connecting ends only in a frame where isReady() is false and hasActiveItems() is true.
		// Otherwise the timer arms to 10 s, counts down by the frame time and calls startRestore()
		// when it reaches 0.
		if (connecting) {
			while (connecting) {
				if (NativeStore2.isReady()) break;
				if (NativeStore2.hasActiveItems()) {
					connecting = false;
					break;
				}
				if (retryTimer > 0) {
					retryTimer = retryTimer - arg0;
					if (retryTimer <= 0) {
						NativeStore2.startRestore();
					}
				} else {
					retryTimer = 10.0f;
				}
				break;
			}
			// Reopen the dialog once the store has connected
			if (!connecting) {
				IconBar.lowerCoinCounter();
				IconBar.setBoardEnabled(false);
				// Adding the current balance back recovers the amount first asked for, so the new
				// dialog recomputes the shortfall. For example, 180 needed plus 320 held asks for
				// 500 again. Passing false skips the slide-in.
				new StoreDialog().show(coinsNeeded + PlayerProfile.getInt(0), false);
				closed = true;
				removeSelf();
				return 0;
			}
		}
		if (purchaseDelay > 0) {
			purchaseDelay = purchaseDelay - arg0;
			// Clamped to 0 so the purchase fires exactly once per button press.
			if (purchaseDelay <= 0) {
				purchaseDelay = 0.0f;
				if (pendingProduct != null) {
					NativeStore2.purchase(pendingProduct.sku, this);
					// If the store is not ready right after the call, the overlay and spinner are
					// faded out and input restored here. Otherwise they stay until handle() runs.
					if (!NativeStore2.isReady()) {
						getRectangle(500, false).fadeToWith(0.25f, false, false, 0);
						getTextFitLabel(510, true).fadeToWith(0.25f, false, false, 0);
						setInputEnabled(true);
					}
				}
			}
		}
		if (restoreDelay > 0) {
			restoreDelay = restoreDelay - arg0;
			if (restoreDelay <= 0) {
				restoreDelay = 0.0f;
				NativeStore2.restore(this);
			}
		}
		return 0;
	}

	@Override
	public final boolean onBackPressed() {
		// Sends 0 through NativeBridge2 before closing; a successful purchase sends the coin count
		// instead.
		NativeBridge2.sendInt(10006, 0);
		close(true);
		return true;
	}

	@Override
	public final int onRemoved() {
		// Balances the openCount++ in show().
		openCount--;
		return 0;
	}

	@Override
	public final int onEvent(int arg0, PooledValue arg1, PooledValue arg2, PooledValue arg3) {
		if (closed) return 0;
		// Event 10022 closes the dialog the same way as the back key.
		if (arg0 == 10022) {
			onBackPressed();
		}
		return 0;
	}

	@Override
	public final int onAfterRefresh() {
		// Re-anchors the panel whenever the view refreshes.
		clampScroll();
		return 0;
	}

	@Override
	public final int drawLayer(SlotSprite arg0, int arg1, int arg2, boolean arg3) {
		// When arg3 is true, only the bonus-row ad badge further down is updated; row content is
		// not filled.
		if (!arg3) {
			NodeAction sceneNode2 = null;
			if (arg2 == 110) {
				ShopOffer listItem = productList.get(arg1);
				// Only the 275 button is faded in with no delay.
				SceneNode3 templateRef = arg0.getTextButton(275, true);
				fadeOut(templateRef, 0.0f);
				templateRef.setFontId(arg1);
				templateRef.getRichTextLabel(275, true).setText3(listItem.formatPrice(false));
				// An exact "removeads" sku shows a "No Ads" title with image 240. A sku that only
				// contains "removeads" shows its coins in 220 plus a "+ No Ads" line, and any
				// other sku shows coins in 210 and its badge text in 235; both use image 250.
				if (listItem.sku.compareTo("removeads") == 0) {
					arg0.getRichTextLabel(200, true).setText3("No Ads");
					arg0.getTextFitLabel(240, true).setText2(listItem.productId);
				} else {
					if (listItem.sku.indexOf("removeads") != -1) {
						arg0.getRichTextLabel(220, true).setText3(String.valueOf(listItem.coins));
						arg0.getRichTextLabel(230, true).setText3("+ No Ads");
					} else {
						arg0.getRichTextLabel(210, true).setText3(String.valueOf(listItem.coins));
						arg0.getRichTextLabel(235, true).setText3(listItem.badge);
					}
					arg0.getTextFitLabel(250, true).setText2(listItem.productId);
				}
				// The monthly pack sku gets a "Most Popular" badge and the bonus variant sku gets
				// "Best Value" with the store_badge2 image. Other rows keep badge 265 hidden.
				if (listItem.sku.compareTo(PlayerProfile.getMonthlyPackSku()) == 0) {
					arg0.getTextFitLabel(265, true).setEnabled(true);
					arg0.getRichTextLabel(265, true).setText3("Most");
					arg0.getRichTextLabel(270, true).setText3("Popular");
				} else if (listItem.sku.compareTo(PlayerProfile.getBonusVariantSku()) == 0) {
					arg0.getTextFitLabel(265, true).setEnabled(true);
					arg0.getRichTextLabel(265, true).setText3("Best");
					arg0.getRichTextLabel(270, true).setText3("Value");
					arg0.getTextFitLabel(265, true).setText2("store_badge2");
				}
				if (animating) {
					templateRef.setEnabled(false);
					templateRef.addEffect(0.4f, 256).delay(shimmerPhase);
					if (listItem.sku.compareTo("removeads") == 0) {
						arg0.getRichTextLabel(200, true).setEnabled(false);
						arg0.getTextFitLabel(240, true).setEnabled(false);
						arg0.getRichTextLabel(200, true).addEffect(0.4f, 256).delay(shimmerPhase);
						sceneNode2 = arg0.getTextFitLabel(240, true).addEffect(0.4f, 256);
					} else if (listItem.sku.indexOf("removeads") != -1) {
						arg0.getRichTextLabel(220, true).setEnabled(false);
						arg0.getRichTextLabel(230, true).setEnabled(false);
						arg0.getRichTextLabel(220, true).addEffect(0.4f, 256).delay(shimmerPhase);
						arg0.getRichTextLabel(230, true).addEffect(0.4f, 256).delay(shimmerPhase);
						arg0.getTextFitLabel(250, true).setEnabled(false);
						sceneNode2 = arg0.getTextFitLabel(250, true).addEffect(0.4f, 256);
					} else {
						arg0.getRichTextLabel(210, true).setEnabled(false);
						arg0.getRichTextLabel(235, true).setEnabled(false);
						arg0.getRichTextLabel(210, true).addEffect(0.4f, 256).delay(shimmerPhase);
						arg0.getRichTextLabel(235, true).addEffect(0.4f, 256).delay(shimmerPhase);
						arg0.getTextFitLabel(250, true).setEnabled(false);
						sceneNode2 = arg0.getTextFitLabel(250, true).addEffect(0.4f, 256);
					}
					// One of the three branches above always assigns sceneNode2, so this delay
					// applies to the image effect of that row.
					sceneNode2.delay(shimmerPhase);
					if (listItem.sku.compareTo(PlayerProfile.getMonthlyPackSku()) == 0) {
						arg0.getTextFitLabel(265, true).setEnabled(false);
						arg0.getRichTextLabel(265, true).setEnabled(false);
						arg0.getRichTextLabel(270, true).setEnabled(false);
						arg0.getTextFitLabel(265, true).addEffect(0.4f, 256).delay(shimmerPhase);
						arg0.getRichTextLabel(265, true).addEffect(0.4f, 256).delay(shimmerPhase);
						sceneNode2 = arg0.getRichTextLabel(270, true).addEffect(0.4f, 256);
						sceneNode2.delay(shimmerPhase);
					} else if (listItem.sku.compareTo(PlayerProfile.getBonusVariantSku()) == 0) {
						arg0.getTextFitLabel(265, true).setEnabled(false);
						arg0.getRichTextLabel(265, true).setEnabled(false);
						arg0.getRichTextLabel(270, true).setEnabled(false);
						arg0.getTextFitLabel(265, true).addEffect(0.4f, 256).delay(shimmerPhase);
						arg0.getRichTextLabel(265, true).addEffect(0.4f, 256).delay(shimmerPhase);
						sceneNode2 = arg0.getRichTextLabel(270, true).addEffect(0.4f, 256);
						sceneNode2.delay(shimmerPhase);
					}
				}
			} else if (arg2 == 370) {
				// The banner slot reads bannerProduct directly; buildMenu only adds this slot when
				// it is non-null.
				ShopOffer listItem = bannerProduct;
				arg0.getTextButton(280, true).getRichTextLabel(280, true).setText3(listItem.formatPrice(false));
				if (listItem.sku.indexOf("removeads") != -1) {
					arg0.getRichTextLabel(200, true).setText3("No Ads");
					// Builds the line from coins, for example 500 coins gives "+500¢".
					arg0.getRichTextLabel(230, true).setText3(new StringBuilder("+").append(String.valueOf(listItem.coins)).append("\u00a2").toString());
					arg0.getTextFitLabel(240, true).setText2(listItem.productId);
					arg0.getTextFitLabel(265, true).setEnabled(true);
					arg0.getRichTextLabel(265, true).setText3("Free");
					arg0.getRichTextLabel(270, true).setText3("Coins");
				} else {
					arg0.getRichTextLabel(210, true).setText3(String.valueOf(listItem.coins));
					arg0.getRichTextLabel(220, true).setText3(String.valueOf(listItem.bonus));
					arg0.getTextFitLabel(250, true).setText2(listItem.productId);
					arg0.getRichTextLabel(235, true).setText3(listItem.badge);
					// The badge is shown only when the offer has a non-empty label; tag fills its
					// second line.
					if (listItem.label.length() != 0) {
						arg0.getTextFitLabel(265, true).setEnabled(true);
						arg0.getRichTextLabel(265, true).setText3(listItem.label);
						arg0.getRichTextLabel(270, true).setText3(listItem.tag);
					}
					// Chooses between the two decorations built under label 220. For example, a
					// bonus of 250 enables 211 (73 wide) and a bonus of 1500 enables 212 (93
					// wide).
					arg0.getRectangle(listItem.bonus < 1000 ? 211 : 212, true).setEnabled(true);
				}
			} else if (arg2 == 300) {
				SceneNode3 xrChild = arg0.getTextButton(300, true);
				// Alternates row opacity by slot parity: even slots get 0.05 and odd slots get
				// 0.09.
				xrChild.setOpacity(ConditionalValues.selectFloat(arg0.getPrimarySlot() % 2 == 0, 0.05f, 0.09f));
				if (animating) {
					arg0.getTextButton(300, true).setEnabled(false);
					sceneNode2 = arg0.getTextButton(300, true).addEffect(0.4f, 256);
					sceneNode2.delay(shimmerPhase);
				}
			} else if (arg2 == 350) {
				SceneNode3 xrChild2 = arg0.getTextButton(350, true);
				xrChild2.setOpacity(ConditionalValues.selectFloat(arg0.getPrimarySlot() % 2 == 0, 0.05f, 0.09f));
				if (animating) {
					arg0.getTextButton(350, true).setEnabled(false);
					sceneNode2 = arg0.getTextButton(350, true).addEffect(0.4f, 256);
					sceneNode2.delay(shimmerPhase);
				}
			}
			if (animating) {
				shimmerPhase = shimmerPhase + shimmerStep;
			}
		}
		// State 1 means a rewarded ad is ready, or nothing else is available. Otherwise state 3
		// means a banner is showing and state 2 means an interstitial is loaded. Widgets change
		// only when the state differs from badgeState, and label 310 is touchable only in state 3;
		// onNodeEvent answers 310 by requesting an interstitial.
		if (arg2 == 300) {
			int v = 1;
			if (!AdScheduler.hasRewardedAd(false)) {
				if (AdScheduler.isBannerShowing()) {
					v = 3;
				} else if (AdScheduler.isInterstitialLoaded()) {
					v = 2;
				}
			}
			if (v != badgeState) {
				badgeState = v;
				if (v == 1) {
					arg0.getRichTextLabel(310, false).setTouchable(false);
					arg0.getRichTextLabel(310, true).setBorderColor(13882323);
					arg0.getTextFitLabel(320, true).setEnabled(false);
				} else if (v == 2) {
					arg0.getRichTextLabel(310, false).setTouchable(false);
					arg0.getRichTextLabel(310, true).setBorderColor(13882323);
					arg0.getTextFitLabel(320, true).setAlpha(1.0f);
					arg0.getTextFitLabel(320, true).setEnabled(true);
				} else if (v == 3) {
					arg0.getRichTextLabel(310, false).setTouchable(true);
					arg0.getRichTextLabel(310, true).setBorderColor(16777215);
					arg0.getTextFitLabel(320, true).setEnabled(false);
				}
			}
		}
		return 0;
	}

	@Override
	public final int onProductsLoaded(int arg0, TextLabel2[] arg1) {
		// Ignores late store results after close or once the node has no host.
		if (closed || getHostNode() == null) return 0;
		if (getRectangle(500, false) != null) {
			FadeAction.createForSprite(getRectangle(500, false), 0.0f, 0.25f, 2);
		}
		if (getTextFitLabel(510, true) != null) {
			getTextFitLabel(510, true).setEnabled(false);
		}
		setInputEnabled(true);
		// Refills the list and slots from StoreManager. The widget layout is not rebuilt here, so
		// panel height stays as buildLayout computed it in show().
		loadProducts();
		buildMenu();
		return 0;
	}

	@Override
	public final int handle(int arg0, TextLabel2 arg1, String arg2) {
		if (closed || getHostNode() == null) return 0;
		if (getRectangle(500, false) != null) {
			FadeAction.createForSprite(getRectangle(500, false), 0.0f, 0.25f, 2);
		}
		if (getTextFitLabel(510, true) != null) {
			getTextFitLabel(510, true).setEnabled(false);
		}
		setInputEnabled(true);
		// A result of 0 counts as success: it plays the sound, reports and spawns pendingProduct's
		// coins, sets profile field 83 (which show() reads for showTip) and closes without the
		// video offer. Any other result only clears the overlay and leaves the dialog open.
		if (arg0 == 0) {
			SoundPlayer.playSound("purchase_complete", 0, 1.0f, 0, false, false);
			NativeBridge2.sendInt(10006, pendingProduct.coins);
			IconBar.spawnCoins(pendingProduct.coins, 0.0f, 0.0f, 0.0f, 0.0f);
			PlayerProfile.setIntField(83, 1);
			close(false);
		}
		return 0;
	}

	StoreDialog() {
		// The list exists before show(), and loadProducts() clears it on every fill.
		ObjectList4 list = new ObjectList4();
		list.asSelf();
		productList = list;
	}

	public final StoreDialog show(int arg0, boolean arg1) {
		super.init("store dialog");
		// This is the shortfall against the balance in PlayerProfile field 0. For example, 500 needed
		// with 320 held gives 180. A surplus clamps to 0, which shows the tip text instead of the
		// shortfall message.
		coinsNeeded = arg0 - PlayerProfile.getInt(0);
		if (coinsNeeded < 0) coinsNeeded = 0;
		// Profile field 29 equal to 1 adds the bonus row (slot 300) and asks update() to refresh
		// the banner.
		showBonus = PlayerProfile.getInt(29) == 1;
		if (showBonus) {
			needsRefresh = true;
		} else if (!PlayerProfile.isWatchAdOffered() && (PlayerProfile.getInt(30) != 0)) {
			canGiftFriends = true;
			if (PlayerProfile.getInt(83) != 0) {
				showTip = true;
			} else {
				needsRefresh = true;
			}
		}
		if (!AdThrottle.isAllowed()) {
			new YesNoDialog().configure("Please connect to the internet and try again", "OK", -1, "", -1);
			// closed is set so update(), onNodeEvent and the store callbacks do nothing before the
			// queued removal takes effect.
			closed = true;
			// Counted here as well so that the decrement in onRemoved stays balanced for this
			// early exit.
			openCount++;
			ClockSource.queueRemoval(this);
			NativeBridge2.sendInt(10006, 0);
			return this;
		}
		if (!NativeStore2.hasActiveItems()) {
			NativeStore2.startRestore();
		}
		// Products must be loaded before buildLayout, which sizes the list from productList.size()
		// and offerId.
		connecting = NativeStore2.isReady();
		if (!connecting) {
			loadProducts();
		}
		buildLayout();
		render();
		SoundPlayer.preloadSound("collect_coin", 0, false);
		// backdrop and panel are looked up only after render(), and close(), clampScroll() and
		// update() all depend on them.
		backdrop = getRectangle(1, true);
		panel = findNode(20, true);
		getTextFitLabel(510, true).setAlpha(1);
		// Passing true slides the panel in from the top and fades in the backdrop; false enables
		// the parts at once, as used by the reconnect path.
		if (arg1) {
			backdrop.fadeTo(0.25f, false);
			panel.enterFromTop(0.25f, 1048578);
			SoundPlayer.playSound("ui_slide_in", 0, 1.0f, 0, false, false);
		} else {
			backdrop.setEnabled(true);
			panel.getTextButton(70, true).setEnabled(true);
			panel.getRichTextLabel(50, true).setEnabled(true);
			panel.setEnabled(true);
		}
		// While connecting, the spinner shows and the slots stay empty.
		if (connecting) {
			getTextFitLabel(510, true).setEnabled(true);
		} else {
			buildMenu();
		}
		clampScroll();
		ClockSource.addOverlayActor(this);
		openCount++;
		// Undone by lowerCoinCounter and setBoardEnabled(false) in update() when the dialog is
		// removed.
		IconBar.raiseCoinCounter(getHostDrawableIndex());
		IconBar.setBoardEnabled(true);
		getSession().increment(10022);
		return this;
	}

	public final int clampScroll() {
		// Reads the height of widget 80 and the panel template's height times its stretch. If the
		// edge at posY minus that span falls below widget 80's height, the anchor is reduced by
		// the overlap. For example, posY 900, height 800 and stretch 0.5 give a span of 400 and an
		// edge of 500; with widget 80 at 600, the anchor becomes (400-100)/800 = 0.375.
		resetCamera(backdrop);
		float v2 = getRootWidget().findByCode(80, true).getScaledHeight();
		Widget v0 = panel.getTemplateRef();
		float v1 = v0.getScaledHeight() * v0.getStretchY();
		float v4 = v0.getPosY() - v1;
		if (v4 < v2) {
			float v6 = v1 - (v2 - v4);
			panel.setAnchorY(v6 / v0.getScaledHeight());
		} else {
			panel.setAnchorY(v0.getStretchY());
		}
		return 0;
	}

	public final int close(boolean arg0) {
		// Repeat calls do nothing, so a back press during the exit animation cannot run the close
		// steps twice.
		if (closed) return 0;
		if (getTextFitLabel(510, true) != null) {
			getTextFitLabel(510, true).setEnabled(false);
		}
		panel.exitToTop(0.25f, 1048578);
		panel.fadeToWith(0.25f, false, false, 0);
		backdrop.fadeToWith(0.25f, false, false, 0);
		SoundPlayer.playSound("ui_slide_out", 0, 1.0f, 0, false, false);
		closed = true;
		PlayerProfile.setAdsEnabled(true);
		// true comes from the user close paths and false from a successful purchase, so only a
		// user close can open the video offer.
		if (arg0) {
			if (canGiftFriends) {
				if (AdScheduler.isBannerShowing() || AdScheduler.isInterstitialLoaded()) {
					// This stops update() from calling lowerCoinCounter when the dialog is removed.
					purchaseStarted = true;
					new VideoOfferDialog().show();
				} else if (showTip) {
					purchaseStarted = true;
					new VideoOfferDialog().show();
				}
			}
		}
		return 0;
	}

	/**
	 * Slot order is banner (if any), then one slot per product, then the bonus row. The slot types
	 * must match those handled in drawLayer.
	 */
	public final int buildMenu() {
		VirtualList v0 = getVirtualList(100, true);
		v0.setInteractive(true);
		// Clearing first lets onProductsLoaded call this again without duplicating slots.
		v0.clearSlots();
		if (bannerProduct != null) {
			v0.insertSlots(370, 1, -1);
		}
		v0.insertSlots(110, productList.size(), -1);
		if (showBonus) {
			v0.insertSlots(300, 1, -1);
		}
		v0.relayout(false);
		return 0;
	}

	public final int buildLayout() {
		float v80;
		float v71;
		float v51;
		Widget v20 = getRootWidget();
		// The header is 108 tall for the shortfall message and 83 for the tip.
		if (coinsNeeded != 0) {
			v51 = 108f;
		} else {
			v51 = 83f;
		}
		// Allows 96 per row with a 300 minimum, plus 106 for the banner. For example, 5 rows give
		// 480, while 2 rows give 192 raised to 300.
		float v26 = productList.size() * 96f;
		if (v26 < 300f) {
			v26 = 300f;
		}
		if (offerId.length() != 0) {
			v26 = v26 + 106f;
		}
		Widget v0 = Widget.createPicture(v20, 0, 0, 640, 960, 0, 1, 0);
		v0.setAlternateAlpha(0.6f);
		v0.setTouchable(false);
		Widget.createSpriteButton(v20, 0, 0, 600, 900, 30, 1, "", "", false, 0, false);
		v20.createChild(0, 0, 80, 80, 224, 80, null);
		Widget v2_0 = Widget.createSpacer(v20, 0, 0, 600, 1, 126, 20);
		v2_0.setTouchable(false);
		v2_0.setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_0, 0, 0, 485, 90, 26, 50, "SHOP", "hdr", 50f, 16777215, 0, 0, false, false);
		Widget.createSpriteButton(v2_0, 0, 0, 90, 90, 18, 70, "whitex", "click", false, 0.5f, false);
		Widget.createScaledImage(v2_0, 0, v51 - 2, 500, 4, 26, 600, "dialog_panel_divider", -1, 0, 0, 1, 1);
		// Widget 100 is the virtual list that buildMenu fills.
		Widget v1_0 = Widget.createToggle(v2_0, 0, v51, 600, v26, 0, 100, false);
		// Slot template for type 110. Its 96 height matches the per-row allowance above.
		Widget v63_0 = Widget.createEmptyNode(v1_0, 0, 0, 600, 96, 0, 110);
		v71 = v26 + v51;
		Widget v2_2 = Widget.createSpacer(v63_0, 0, 0, 600, 96, 126, 110);
		Widget.createLabelWithImage(v2_2, 245, 1, 110, 36, 14, 200, "", "txt", 40f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_2, 245, 2, 110, 40, 14, 210, "", "txt", 40f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_2, 245, 30, 110, 20, 14, 235, "", "txt", 20f, 13882323, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_2, 245, -17, 110, 40, 14, 220, "", "txt", 40f, 16777215, 0, 2, false, false).setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_2, 245, 21, 115, 26, 14, 230, "", "txt", 26f, 16766720, 0, 2, false, false).setStretch(0.5f, 0.5f);
		Widget.createScaledImage(v2_2, 142, 0, 90, 90, 8, 240, "", -1, 0, 0, 1, 1).setStretch(0.5f, 0.5f);
		Widget.createScaledImage(v2_2, 112, 0, 128, 128, 12, 250, "", -1, 0, 0, 1, 1).setStretch(0.5f, 0.5f);
		Widget v1_2 = Widget.createScaledImage(v2_2, 10, 0, 100, 100, 14, 265, "store_badge", -1, 0, 0, 1, 1);
		v1_2.setStretch(0.5f, 0.5f);
		v1_2.setPadding(15f);
		v1_2.setTouchable(false);
		v1_2.setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v1_2, 0, -15, 69, 26, 30, 265, "", "txt", 32f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v1_2, -1, 10, 69, 18, 30, 270, "", "txt", 20f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget v1_3 = Widget.createSpriteButton(v2_2, 30, 0, 160, 70, 22, 275, "button_green", "click", false, 0, true);
		v1_3.setStretch(0.5f, 0.5f);
		v1_3.setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v1_3, 0, 0, 160, 70, 30, 275, "", "txt", 32f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget.createScaledImage(v63_0, 0, -2, 500, 4, 28, 600, "dialog_panel_divider", -1, 0, 0, 1, 1);
		// Slot template for type 370 (the banner), 106 tall to match the banner allowance.
		Widget v2_3 = Widget.createEmptyNode(v1_0, 0, 0, 600, 106, 64, 370);
		Widget v7 = Widget.createFrame(v2_3, 0, -3, 640, 112, 26, 110, "offer_banner", 1, 0.5f, 0.5f, 1, 1, 16777215);
		v7.setColor(13174793);
		v7.setStretch(0.5f, 0.5f);
		Widget v2_4 = Widget.createSpacer(v2_3, 0, 0, 600, 96, 126, 199);
		Widget.createLabelWithImage(v2_4, 245, -21, 110, 36, 14, 200, "", "txt", 40f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_4, 245, -22, 110, 40, 14, 210, "", "txt", 40f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_4, 245, 30, 110, 20, 14, 235, "", "txt", 20f, 13882323, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget v1_4 = Widget.createLabelWithImage(v2_4, 245, 18, 110, 34, 14, 220, "", "txt", 34f, 14540253, 0, 0, false,
				false);
		v1_4.setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_4, 245, 20, 115, 34, 14, 230, "", "txt", 32f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget.createScaledImage(v2_4, 142, 0, 90, 90, 8, 240, "", -1, 0, 0, 1, 1).setStretch(0.5f, 0.5f);
		Widget.createScaledImage(v2_4, 112, 0, 128, 128, 12, 250, "", -1, 0, 0, 1, 1).setStretch(0.5f, 0.5f);
		Widget v2_5 = Widget.createScaledImage(v2_4, 10, 0, 100, 100, 14, 265, "store_badge", -1, 0, 0, 1, 1);
		v2_5.setStretch(0.5f, 0.5f);
		v2_5.setPadding(15f);
		v2_5.setTouchable(false);
		v2_5.setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_5, 0, -13, 69, 26, 30, 265, "", "txt", 26f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v2_5, -1, 12, 69, 18, 30, 270, "", "txt", 26f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		Widget v3_1 = Widget.createSpriteButton(v2_4, 30, 0, 160, 70, 22, 280, "button_green", "click", false, 0, true);
		v3_1.setStretch(0.5f, 0.5f);
		v3_1.setStretch(0.5f, 0.5f);
		Widget.createLabelWithImage(v3_1, 0, 0, 160, 70, 30, 280, "", "txt", 32f, 16777215, 0, 0, false, false).setStretch(0.5f, 0.5f);
		// Decorations 211 and 212 sit under label 220 and stay off until drawLayer enables one
		// based on the banner's bonus.
		Widget v1_5 = Widget.createPicture(v1_4, 20, 0, 73, 8, 14, 211, 0);
		v1_5.setStretch(0.5f, 0.5f);
		v1_5.setPadding(10f);
		v1_5.setAlternateAlpha(0.15f);
		v1_5.setTouchable(false);
		Widget.createPicture(v1_5, 0, 0, 69, 4, 30, 211, 14540253);
		Widget v1_6 = Widget.createPicture(v1_4, 10, 0, 93, 8, 14, 212, 0);
		v1_6.setStretch(0.5f, 0.5f);
		v1_6.setPadding(7f);
		v1_6.setAlternateAlpha(0.15f);
		v1_6.setTouchable(false);
		Widget.createPicture(v1_6, 0, 0, 89, 4, 30, 212, 14540253);
		// Overlay 500 and spinner 510 are the ones faded and toggled during purchase and restore.
		Widget v0_1 = Widget.createPicture(v20, 0, 0, 640, 960, 0, 500, 0);
		v0_1.setAlternateAlpha(0.3f);
		v0_1.setTouchable(false);
		Widget v0_2 = Widget.createScaledImage(v20, 0, 0, 64, 64, 126, 510, "spinner", -1, 0.5f, 0.5f, 1, 1);
		v0_2.setTouchable(false);
		// Total panel height is list plus header plus 100. For example, 5 rows with a shortfall
		// give 480 + 108 + 100 = 688, and the message area below is v80 - v71 = 100.
		v80 = 100f + v71;
		v20.findSpacer(20, true).setBaseHeight(v80);
		Widget.createSpriteButton(v2_0, 0, 0, 600, v80, 26, 20, "", "", false, 0, false);
		Widget v0_3 = Widget.createFrame(v2_0, 0, 0, 600, v80, 26, 1, "dialog_panel_large", 0, 0.5f, 0.5f, 1, 1, 16777215);
		Widget v5 = Widget.createScaledImage(v0_3, 0, 0, 600, 150, 10, 40, "dialog_panel_top_flourish", -1, 0, 0, 1, 1);
		v5.setHidden(true);
		Widget v5_1 = Widget.createScaledImage(v0_3, 0, 4, 600, 150, 276, 45, "dialog_panel_top_flourish", -1, 0, 0, 1, 1);
		v5_1.setWrapFlags(true, true);
		v5_1.setHidden(true);
		Widget.createSpriteButton(v2_0, 0, 0, 600, v80, 26, 20, "", "", false, 0, false);
		if (coinsNeeded != 0) {
			Widget.createLabelWithImage(v2_0, 0, 4, 485, v80 - v71, 28, 60,
					new StringBuilder("You need ").append(MiscUtils.formatWithCommas(coinsNeeded)).append(" more coins!").toString(),
					"txt", 30f, 16777215, 0, 0, false, false);
		} else {
			// v51 is reused here as the tip area height, which is always 100.
			v51 = v80 - v71;
			Widget v6 = Widget.createSpacer(v2_0, 0, 4, 485, v51, 28, 60);
			Widget.createScaledImage(v6, -200, 0, 55, 55, 30, 60, "coffee_pot_gift", -1, 0, 0, 1, 1);
			Widget.createLabelWithImage(v6, 0, 0, 485, v51, 30, 60, "{$ffacff}Tip:{$} Your friends get free\ngifts when you buy coins!",
					"txt", 28f, 16777215, 0, 0, true, false);
		}
		layoutAll(0);
		return 0;
	}

	public final int loadProducts() {
		// The banner offer comes from the profile's pending sku; an unmatched id leaves
		// bannerProduct null.
		offerId = PlayerProfile.getPendingOfferSku();
		bannerProduct = StoreManager.findItemById(offerId);
		productList.clear();
		int v7 = StoreManager.getItemCount(0);
		int v3;
		for (v3 = 0; v3 < v7; ++v3) {
			ShopOffer v0 = StoreManager.getItem(0, v3);
			// Skips missing, unavailable and featured items and any sku starting with "removeads",
			// which is handled separately below.
			if (v0 == null) continue;
			if (!v0.isAvailable()) continue;
			if (v0.featured) continue;
			if (v0.sku.startsWith("removeads")) continue;
			// When profile field 58 is nonzero, each item is inserted at the front, which reverses
			// store order; for example A, B, C becomes C, B, A.
			if (PlayerProfile.getInt(58) != 0) {
				productList.insert(0, v0);
				continue;
			}
			productList.add(v0);
		}
		// The remove-ads offer is promoted only when the player lacks it and there is no
		// shortfall.
		if (PlayerProfile.hasRemoveAds() || (coinsNeeded != 0)) {
			return 0;
		}
		// Put the first available remove-ads offer at the top of the list
		v3 = 0;
		while (v3 < v7) {
			ShopOffer v0_1 = StoreManager.getItem(0, v3);
			if (v0_1 != null && (v0_1.isAvailable()) && !v0_1.featured) {
				if (v0_1.sku.startsWith("removeads")) {
					productList.insert(0, v0_1);
					return 0;
				}
			}
			++v3;
		}
		return 0;
	}
}
