/*
 * Shows the player's coin total beside a coin icon, flies coin effects into it when coins are
 * awarded, and pops up a sale banner while a special offer is pending. spawnTweens raises coins
 * through onIndexChanged and onStateChanged lowers it again with a pop, so the label catches up as
 * those amounts are released; updateLabel recomputes and resizes the label after each change.
 * onProgress polls the offer SKU on a GameBridge.getCount schedule kept in nextCheckTime and calls
 * show or hide. lastSnapshot and lastTime, set by both show and onDraw, decide when the same offer
 * may reappear. Tapping the coin or the banner opens the store.
 */
package com.solvelix.wordcircle;

/**
 * Coin counter with a pop-in sale banner. coins holds an amount withheld from the shown total, so
 * the label reads PlayerProfile.getInt(0) minus coins.
 */
class CoinWidget extends Widget2 {
    /**
     * Gates the offer checks in onProgress; it changes only through setActive2, which also
     * reschedules the next check.
     */
    boolean active2 = false;
    /**
     * Absolute GameBridge.getCount value at which onProgress next checks for an offer; 0 turns the
     * checks off, and animateOut sets it to 0.
     */
    int nextCheckTime = 0;
    /**
     * True while the sale banner is up, from show until hide.
     */
    boolean showing = false;
    int coins = 0;
    /**
     * Last total written to the label; animateIn fades the label in only when it is positive.
     */
    int displayCoins = 0;
    /**
     * Offer SKU recorded at the last show or tap; a pending SKU that differs lets onProgress show
     * the banner again straight away.
     */
    String lastSnapshot = "";
    /**
     * MiscUtils.getSeed value taken with lastSnapshot, so the same SKU can only return once 14400
     * units have passed since then.
     */
    int lastTime = 0;
    int showTimer = 0;

    @Override
    public final Widget transformRegion(Widget obj, boolean leaf) {
        // Builds the widget tree; tag 30 marks the coin button and its label, 31 the node that
        // spawnTweens looks up as the parent for flying coins, and 32 the sale button that show
        // and hide animate.
        Widget root = Widget.createSpacer(obj, 10.0f, 5.0f, 72.0f, 72.0f, 1266, 30);
        root.setTouchable(false);
        Widget coinButton = Widget.createSpriteButton(root, 0.0f, 0.0f, 72.0f, 72.0f, 30, 30, "coin", "click", false, 0.0f, false);
        coinButton.setStretch(0.5f, 0.5f);
        Widget coinUpNode = Widget.createNamedNode(coinButton, 0.0f, 0.0f, 1.0f, 1.0f, 30, 30, "sb_coinup");
        coinUpNode.setLeftInset(1);
        coinUpNode.setTouchable(false);
        Widget.createSpacer(root, 0.0f, 0.0f, 50.0f, 50.0f, 30, 31);
        Widget barFrame = Widget.createFrame(coinButton, 54.0f, 0.0f, 72.0f, 72.0f, 22, 30, "button_bar_eclipse", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        barFrame.setStretch(1.0f, 0.5f);
        barFrame.setLeftInset(-1);
        barFrame.setTouchable(false);
        Widget countLabel = Widget.createLabelWithImage(coinButton, 75.0f, 0.0f, 72.0f, 72.0f, 22, 30, "", "hdr", 27.0f, 0xFFFFFF, 0, 2, false, false);
        countLabel.setStretch(1.0f, 0.5f);
        // Sale button tagged 32: it starts untouchable and is shown or hidden only by the effects
        // in show and hide.
        Widget saleButton = Widget.createSpriteButton(coinButton, 0.0f, 0.0f, 80.0f, 32.0f, 126, 32, "", "click", false, 0.0f, false);
        saleButton.setStretch(0.5f, 1.0f);
        saleButton.setTouchable(false);
        Widget saleBanner = Widget.createFrame(saleButton, 0.0f, 0.0f, 80.0f, 32.0f, 30, 32, "sale_banner", 1, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        saleBanner.setColor(0xC90809);
        saleBanner.setStretch(0.5f, 0.5f);
        Widget.createLabelWithImage(saleButton, -2.0f, 0.0f, 80.0f, 25.0f, 30, 33, "SALE", "txt", 25.0f, 0xFFFFFF, 0, 0, false, false);
        return root;
    }

    @Override
    public final int onStateChanged(int n) {
        // Releases n withheld coins into the label; coins may go negative here, and updateLabel
        // clamps it back to 0 on its next visible run.
        coins -= n;
        playPop();
        return 0;
    }

    @Override
    public final int onIndexChanged(int delta) {
        // Withholds delta more coins from the shown total, so the label drops by that amount until
        // onStateChanged releases it.
        coins += delta;
        updateLabel();
        return 0;
    }

    @Override
    public final int onViewAttached(SceneNode3 host) {
        host.getRichTextLabel(30, true).setAutoFit(true);
        updateLabel();
        // Sets the first offer check to the current count, so the next onProgress tick checks
        // straight away if active2 is set.
        nextCheckTime = GameBridge.getCount();
        RotatingSprite2.obtain(host.findNode(30, true), 0.04f, 1.0f, 0.0f);
        return 0;
    }

    @Override
    public final int onDraw(int mode, PooledValue ev, PooledValue ev2) {
        // Modes 30 and 32 are taps on the coin button and on the sale banner.
        if (mode == 30 || mode == 32) {
            if (StoreDialog.isOpen()) {
                // With the store already open, a native message is sent instead of opening another
                // StoreDialog.
                NativeBridge2.sendObjects(10022, null, null, null);
            } else {
                // Tapping resets the snapshot and time, so the same offer will not show its banner
                // again until 14400 units after this tap.
                lastSnapshot = PlayerProfile.getPendingOfferSku();
                int now = MiscUtils.getSeed();
                lastTime = now;
                // A tap while the banner is up counts as opening the offer: it is reported, the
                // session start is reset and the banner is hidden.
                if (showing) {
                    Analytics.sendSpecialOffer("opened", lastSnapshot);
                    PlayerProfile.setSessionStartTime();
                    hide();
                }
                new StoreDialog().show(0, true);
            }
            getView().addRectShape(0.25f, 1.25f, 0);
            SoundPlayer.playSound("click", 0, 1.0f, 0, false, false);
        }
        return 0;
    }

    @Override
    public final int onLayout() {
        updateLabel();
        return 0;
    }

    @Override
    public final int onProgress(float dt) {
        if (isVisible()) {
            // Hides the banner whenever the store or the offer dialog is open, on every visible
            // tick, not just on check ticks.
            if (showing && (StoreDialog.isOpen() || SpecialOfferDialog.isOfferOpen())) {
                hide();
            }
            // Checks run only when active, scheduled and due; with no SKU or no active screen, a
            // showing banner is hidden.
            if (active2 && nextCheckTime != 0 && GameBridge.getCount() >= nextCheckTime) {
                String sku = PlayerProfile.getPendingOfferSku();
                if (sku.length() != 0 && BaseScreen.isScreenActive()) {
                    // Show again for a new offer, or for the same one after 14400 time units
                    if (!showing && (sku.compareTo(lastSnapshot) != 0 || MiscUtils.getSeed() - lastTime >= 14400)) {
                        show();
                    }
                } else if (showing) {
                    hide();
                }
                // After a due check, the next one is 1500 counts later, whether or not the banner
                // changed.
                nextCheckTime = GameBridge.getCount() + 1500;
            }
        }
        return 0;
    }

    public final CoinWidget init(IconScreen controller) {
        super.attachTo(controller, 8, "coins");
        setLayer(30);
        setMode(3);
        playAnimation(10005);
        return this;
    }

    /**
     * Unlike onIndexChanged, clamps at once, so a large negative amount leaves nothing withheld;
     * e.g. coins 30 plus -50 gives 0.
     */
    public final int addCoinsClamped(int amount) {
        coins += amount;
        if (coins < 0) {
            coins = 0;
        }
        updateLabel();
        return 0;
    }

    public final int hide() {
        // Clears the banner's hit state before its effect so a pending tap is dropped; showing
        // goes false at once.
        getView().getTextButton(32, true).resetHitState();
        getView().getTextButton(32, true).addGs(0.25f, 0);
        showing = false;
        return 0;
    }

    public final int playPop() {
        // Bounces the coin button with a click sound, refreshes the total and resets the word
        // board on tag 30.
        view.getTextButton(30, true).addRectShape(0.25f, 1.25f, 0);
        SoundPlayer.playSound("click", 0, 1.0f, 0, false, false);
        updateLabel();
        view.getWordBoard(30, true).resetLevel();
        return 0;
    }

    public final int setActive2(boolean flag) {
        if (flag != active2) {
            active2 = flag;
            // Any change of state schedules the next check at absolute count 5000; turning off
            // also hides a showing banner.
            nextCheckTime = 5000;
            if (!flag && showing) {
                hide();
            }
        }
        return 0;
    }

    public final int show() {
        lastSnapshot = PlayerProfile.getPendingOfferSku();
        int now = MiscUtils.getSeed();
        lastTime = now;
        // The first offer seen opens the full SpecialOfferDialog and sets the requested flag, so
        // later offers only bring up the banner; the "displayed" event is sent on both paths.
        if (PlayerProfile.getSkuRequestedFlag() == 0) {
            PlayerProfile.setSkuRequested(true);
            new SpecialOfferDialog().show();
        } else {
            getView().getTextButton(32, true).resetHitState();
            getView().getTextButton(32, true).addEffect(0.4f, 256);
            showing = true;
            showTimer = 2000;
            GameBridge.getCount();
        }
        Analytics.sendSpecialOffer("displayed", PlayerProfile.getPendingOfferSku());
        return 0;
    }

    public final int updateLabel() {
        // Does nothing while hidden or unattached, so coins is not clamped and the label is not
        // redrawn until a later call.
        if (!isVisible()) {
            return 0;
        }
        SceneNode3 host = getView();
        if (host == null) {
            return 0;
        }
        if (coins < 0) {
            coins = 0;
        }
        // For example, a profile total of 120 with 15 still withheld shows 105.
        displayCoins = PlayerProfile.getInt(0) - coins;
        RichTextLabel pulseLabel = host.getRichTextLabel(30, true);
        pulseLabel.setText3(String.valueOf(displayCoins));
        TextBlock showLabel = host.getTextBlock(30, true);
        // Width is the text width plus half the template width, but never less than the block
        // height; text 40 and template 30 give 55, raised to 60 if the height is 60.
        float w = pulseLabel.getScaledWidth2() + showLabel.getTemplateRef().getScaledWidth() * 0.5f;
        showLabel.setWidth(w < showLabel.getHeight() ? showLabel.getHeight() : w);
        if (!showLabel.isEnabled()) {
            showLabel.fadeTo(0.25f, false);
        }
        // Caps the text at 90% of the block so auto-fit shrinks long totals rather than
        // overflowing the block.
        host.getRichTextLabel(30, true).setMaxWidth(showLabel.getWidth() * 0.9f);
        return 0;
    }

    @Override
    public final int score(int op, PooledValue ev, PooledValue ev2, PooledValue ev3) {
        // 10005 is the event subscribed to in init.
        if (op == 10005) {
            int modeVal = ev.getInt();
            // Only an event value of 0 refreshes the label; other values are ignored.
            if (modeVal == 0) updateLabel();
        }
        return 0;
    }

    @Override
    public final int spawnTweens(int count, String name, float x, float y, float effectRange, float effectMargin, int colorSlot, boolean stripOps) {
        SceneNode3 host = getView();
        if (host == null) return 0;
        SceneNode3 parent = host.findNode(31, true);
        if (parent == null) return 0;
        SoundPlayer.playSound("collect_coin", 0, 1.0f, 0, false, false);
        // Large amounts fly as fewer coins, each worth several
        int step = 1;
        // For example, 137 gives step 10, 14 coins, and the last coin carries 7; 50 gives 5 coins
        // of 10; 5 or fewer keeps one coin per unit, and 0 spawns none.
        if (count >= 200) {
            step = 25;
        } else if (count >= 50) {
            step = 10;
        } else if (count > 5) {
            step = 5;
        }
        int coinCount = count;
        int lastAmount = 1;
        boolean grouped = false;
        if (step > 1) {
            coinCount = count / step;
            int covered = coinCount * step;
            // When the count divides evenly, the last coin carries a full step, so the coin
            // amounts always add up to count.
            if (covered < count) { coinCount = coinCount + 1; lastAmount = count - covered; } else { lastAmount = step; }
            grouped = true;
        }
        int counter = 0;
        while (counter < coinCount) {
            // A single coin flies with angle 0, while several use 0.1.
            float baseAngle = ConditionalValues.selectFloat(count > 1, 0.1f, 0.0f);
            CoinEffect coin = new CoinEffect();
            // Only the final coin gets lastAmount; every other coin carries step.
            coin.spawnCoin(parent, ConditionalValues.selectInt(counter == coinCount - 1, lastAmount, step), name, x, y, effectRange, effectMargin, scale, baseAngle, grouped);
            addTween(coin);
            acquireHold(true);
            counter = counter + 1;
        }
        // The whole count is withheld before any coin arrives, so the label starts from the old
        // total and rises as the coins are released.
        onIndexChanged(count);
        return 0;
    }

    @Override
    public final int animateIn() {
        super.animateIn();
        updateLabel();
        if (displayCoins > 0) {
            view.getTextBlock(30, true).fadeTo(0.25f, false);
        }
        // Returning to view schedules an offer check 1000 counts from now.
        nextCheckTime = GameBridge.getCount() + 1000;
        return 0;
    }

    @Override
    public final int animateOut() {
        super.animateOut();
        view.getTextBlock(30, true).fadeToWith(0.25f, false, false, 0);
        // Leaving view stops offer checks until animateIn or onViewAttached schedules them again.
        nextCheckTime = 0;
        return 0;
    }
}
