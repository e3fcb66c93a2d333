/*
 * Reports game lifecycle, missions, purchases, ads and onboarding to a remote event service, using
 * ServiceLocator requests and Factory events, and copies remotely fetched configuration into
 * PlayerProfile fields. initialize() creates the single instance, and its start() configures the
 * tracker and sends either newPlayer or gameStarted. update() is then polled to send requests that
 * wait on a timer, a user id, an advertising id or social sign-in. Static pending flags join these
 * steps: requestAllConfigs() raises four of them, onLoad() clears each one as its named config
 * arrives, and isLoaded() reports when all are down or the wait has timed out. trackEvent() counts
 * numeric ids on a MessageHub, and score() turns the same ids into requests.
 */
package com.solvelix.wordcircle;

class Analytics implements Scorer, ResourceCallback {
    /**
     * The MiscUtils.getSeed() value stored by recordFirstRun(); while it is zero,
     * checkSessionTimeout() never reports a timeout.
     */
    static int sessionStartTime;
    /**
     * 0 means nothing has been sent yet for offerProductId, 1 means displayed was sent and 2 means
     * opened was sent; see sendSpecialOffer().
     */
    static int offerState;
    /**
     * GameBridge.getCount() at the last requestAllConfigs(). isLoaded() measures its 6000-unit
     * timeout from here, and zero means configs were never requested.
     */
    static int pauseStartTime;
    /**
     * GameBridge.getCount() at the moment start() began holding back gameStarted for a new player.
     */
    static int setupStartTime;
    static String offerProductId = "";
    /**
     * The levels, news, economy and game flags are raised together by requestAllConfigs() and
     * cleared one at a time by onLoad() for the matching config name.
     */
    static boolean levelsPending;
    static boolean newsPending;
    static boolean economyPending;
    static boolean gamePending;
    /**
     * Set through setGdprPending(); update() sends gdprFlow on its next pass after setup and then
     * clears the flag.
     */
    static boolean gdprPending;
    static boolean setupPending;
    static boolean ready;
    /**
     * advertisingIdPending and gameUserIdPending mark fields that gameStarted could not include
     * yet; update() sends them later in an updateUser request.
     */
    static boolean advertisingIdPending;
    static boolean gameUserIdPending;
    /**
     * Cleared once update() copies a non-empty ServiceLocator.getCurrentName() into gameUserId.
     */
    static boolean sessionIdPending;
    /**
     * socialConnectPending is set by score() for id 10051, and only when socialConnectAllowed is
     * true; update() then sends socialConnect.
     */
    static boolean socialConnectPending;
    static boolean socialConnectAllowed;
    /**
     * Copied from profile flag 2 in start(); start() and updateUserId() lock ServiceLocator based
     * on it.
     */
    static boolean consentGiven;
    /**
     * Ani id captured in start(); score() compares against it for id 10064 to detect that the user
     * changed.
     */
    static String gameUserId;
    static Analytics instance;
    /**
     * Created on the first trackEvent() call, bound to whatever instance holds at that moment.
     */
    static MessageHub eventSender;
    static JsonObject2 config;

    /**
     * Rebuilt on every session timeout, so the URL changes with the current MiscUtils.getSeed()
     * value.
     */
    public static int sendStartupLog() {
        ServiceLocator.setUrl(MiscUtils.convertString(PlayerProfile.getDeviceId() + String.valueOf(MiscUtils.getSeed())));
        return 0;
    }

    /**
     * Only raises or lowers the flag; the gdprFlow request itself goes out from update().
     */
    public static int setGdprPending(boolean pending) {
        Analytics.gdprPending  = pending;
        return 0;
    }

    /**
     * Sends gameStarted and clientDevice, then starts the config fetch and counts five event ids.
     * start() calls it directly for a returning player, and update() calls it once a new player's
     * wait has ended.
     */
    public static int sendGameStarted() {
        ParamsBuilder deviceRequest;
        ParamsBuilder request;
        request = ServiceLocator.createRequest("gameStarted");
        request.putBoolean("firstRun", PlayerProfile.isNewGame());
        // The advertising id is always sent. The pending flag is cleared only when the value
        // differs from the literal compared here; until then update() keeps trying to send it
        // through updateUser.
        if(AdvertisingId.getAdvertisingId().compareTo("00000000-0000-0000-0000-000000000000") != 0) {
            Analytics.advertisingIdPending  = false;
        }
        request.putString("advertisingID", AdvertisingId.getAdvertisingId());
        // Profile field 50 is reported as userLevel in every request built in this class.
        int userLevel = PlayerProfile.getInt(50);
        request.putInt("userLevel", userLevel);
        if(GameManager.getCountryCode().length() != 0) {
            request.putString("userCountry", GameManager.getCountryCode());
        }
        // A non-zero profile field 4 is reported as push 1, and zero as push 0.
        if(PlayerProfile.getInt(4) != 0) {
            request.putInt("push", 1);
        }
        else {
            request.putInt("push", 0);
        }
        request.putString("androidRegistrationID", PlayerProfile.getRegion());
        // With no user name, gameUserIdPending keeps its value, and update() sends the name later
        // in updateUser.
        if(GameManager.getUserName().length() != 0) {
            request.putString("gameUserID", GameManager.getUserName());
            Analytics.gameUserIdPending  = false;
        }
        request.dispatch();
        deviceRequest = ServiceLocator.createRequest("clientDevice");
        deviceRequest.putString("deviceName", MiscUtils.getLocale());
        int deviceUserLevel = PlayerProfile.getInt(50);
        deviceRequest.putInt("userLevel", deviceUserLevel);
        deviceRequest.putString("safeDKUserID", EmptyText.empty());
        deviceRequest.putString("operatingSystemVersion", MiscUtils.getVersion());
        deviceRequest.dispatch();
        // Resets pauseStartTime and raises the four pending flags that isLoaded() waits on.
        Analytics.requestAllConfigs();
        // These are ids that score() branches on; each one is counted through the MessageHub.
        Analytics.trackEvent(10005);
        Analytics.trackEvent(10013);
        Analytics.trackEvent(10008);
        Analytics.trackEvent(10020);
        Analytics.trackEvent(10051);
        return 0;
    }

    /**
     * Stores the current seed as the session start from which checkSessionTimeout() measures.
     */
    public static int recordFirstRun() {
        Analytics.sessionStartTime  = MiscUtils.getSeed();
        if(Analytics.instance != null) {
            return 0;
        }
        return 0;
    }

    /**
     * Commits 1kCoinsUsedIn3Days at most once. It needs field 52 to be at least 1, field 87 (coins
     * used) to be at least 1000, and no more than 259200 seconds (3 × 86400) since start; profile
     * flag 6 then blocks any repeat. Example: reaching 1000 coins at second 200000 fires it, while
     * the same at second 300000 does not.
     */
    public static int checkCoinsAchievement() {
        if(PlayerProfile.getInt(52) >= 1) {
            int coinsUsed = PlayerProfile.getInt(87);
            if(coinsUsed >= 1000) {
                int elapsed = PlayerProfile.getSecondsSinceStart();
                if(elapsed <= 259200) {
                    if(PlayerProfile.isFlagSet(6)) {
                        return 0;
                    }
                    PrefsBuilder event = Factory.create("1kCoinsUsedIn3Days");
                    event.commit();
                    PlayerProfile.setFlag(6, true);
                    return 0;
                }
                return 0;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Commits 3PurchasesIn3Days on each call made while field 52 is exactly 3 and at most 259200
     * seconds have passed; no flag is set here, so the commit happens on each such call.
     */
    public static int checkPurchasesAchievement() {
        if(PlayerProfile.getInt(52) == 3) {
            int elapsed = PlayerProfile.getSecondsSinceStart();
            if(elapsed <= 259200) {
                PrefsBuilder event = Factory.create("3PurchasesIn3Days");
                event.commit();
            }
        }
        return 0;
    }

    /**
     * Reports consent (flag 2), consent version, first-run state and cancel count (field 86), then
     * sets flag 5. start() checks flag 5, so later launches do not send the flow again.
     */
    public static int sendGdprFlow() {
        ParamsBuilder request = ServiceLocator.createRequest("gdprFlow");
        request.putBoolean("consent", PlayerProfile.isFlagSet(2));
        request.putString("version", PlayerProfile.getConsentVersion());
        request.putBoolean("firstRun", PlayerProfile.isNewGame());
        request.putInt("numCancels", PlayerProfile.getInt(86));
        if(GameManager.getCountryCode().length() != 0) {
            request.putString("userCountry", GameManager.getCountryCode());
        }
        request.dispatch();
        PlayerProfile.setFlag(5, true);
        return 0;
    }

    /**
     * The windows are in seconds since start: day 1 covers [86400, 172800) and day 7 covers
     * [604800, 691200). Flags 0 and 1 let each event commit once. A check made only outside a
     * window commits nothing. Example: elapsed 90000 commits d1_retention and sets flag 0.
     */
    public static int checkRetention() {
        PrefsBuilder event;
        int elapsed = PlayerProfile.getSecondsSinceStart();
        if(86400 <= elapsed && elapsed < 172800) {
            if(PlayerProfile.isFlagSet(0)) {
                return 0;
            }
            PlayerProfile.setFlag(0, true);
            event = Factory.create("d1_retention");
            event.commit();
            return 0;
        }
        if(604800 <= elapsed && elapsed < 691200) {
            if(PlayerProfile.isFlagSet(1)) {
                return 0;
            }
            PlayerProfile.setFlag(1, true);
            event = Factory.create("d7_retention");
            event.commit();
            return 0;
        }
        return 0;
    }

    public static int update() {
        ParamsBuilder request;
        // Nothing runs until start() has set instance.
        if(Analytics.instance == null) {
            return 0;
        }
        // For a new player, gameStarted waits until 1000 GameBridge.getCount() units after start().
        // Nothing else here runs during that wait.
        if(Analytics.setupPending) {
            if(GameBridge.getCount() - Analytics.setupStartTime >= 1000) {
                Analytics.setupPending = false;
                Analytics.sendGameStarted();
            }
            return 0;
        }
        // Sent on the first pass after setGdprPending(true) once setup is no longer pending.
        if(Analytics.gdprPending) {
            Analytics.sendGdprFlow();
            Analytics.gdprPending = false;
        }
        if(Analytics.sessionIdPending) {
            // Retries on each pass until ServiceLocator reports a non-empty current name, then
            // stores it as gameUserId and passes it to GameManager.
            if(ServiceLocator.getCurrentName().length() != 0) {
                Analytics.gameUserId = ServiceLocator.getCurrentName();
                GameManager.setAniId(Analytics.gameUserId);
                Analytics.sessionIdPending = false;
            }
        }
        // The user name and advertising id share one updateUser request. Whichever is ready first
        // creates it, and it is dispatched once below.
        request = null;
        if(Analytics.gameUserIdPending && GameManager.getUserName().length() != 0) {
            request = ServiceLocator.createRequest("updateUser");
            request.putString("gameUserID", GameManager.getUserName());
            Analytics.gameUserIdPending = false;
        }
        if(Analytics.advertisingIdPending) {
            // Same check as in sendGameStarted(); the flag stays set until the id passes it.
            if(AdvertisingId.getAdvertisingId().compareTo("00000000-0000-0000-0000-000000000000") != 0) {
                if(request == null) {
                    request = ServiceLocator.createRequest("updateUser");
                }

                request.putString("advertisingID", AdvertisingId.getAdvertisingId());
                Analytics.advertisingIdPending = false;
            }
        }

        boolean isReady = Analytics.ready;
        if(request != null) {
            request.dispatch();
        }

        // Waits until no upload or transition is in progress. The flag is cleared even if the
        // player has signed out by then, and in that case nothing is sent.
        if(Analytics.socialConnectPending && !GameManager.isUploadPending() && !GameManager.isTransitioning()) {
            Analytics.socialConnectPending = false;
            if(SocialLoginManager.isSignedIn()) {
                Analytics.sendSocialConnect();
            }
        }
        return 0;
    }

    /**
     * Counts an event id on the shared MessageHub, which is obtained on first use.
     */
    public static int trackEvent(int eventId) {
        if(Analytics.eventSender == null) {
            Analytics.eventSender = MessageHub.obtain(Analytics.instance);
        }

        Analytics.eventSender.increment(eventId);
        return 0;
    }

    public static int initialize() {
        // Later calls do nothing, because start() sets instance before any other work.
        if(Analytics.instance == null) {
            new Analytics().start();
        }
        return 0;
    }

    public static JsonObject2 getConfig() {
        return Analytics.config;
    }

    public static String getShareUrl() {
        return "http://share.example/?i=" + GameManager.buildKeySuffix(0);
    }

    // True once all remote configs have arrived, or 6 seconds after they were requested.
    public static boolean isLoaded() {
        // setupPending is included, so for a new player this stays false until gameStarted has
        // gone out; pauseStartTime is zero before the first requestAllConfigs(), so no timeout
        // applies until then. Example: with configs requested at count 10000 and one still
        // pending, 16000 returns true and 15999 returns false.
        if(Analytics.setupPending || Analytics.levelsPending || Analytics.newsPending || Analytics.economyPending || Analytics.gamePending) {
            if(Analytics.pauseStartTime != 0) {
                int now = GameBridge.getCount();
                if(now - Analytics.pauseStartTime >= 6000) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    /**
     * A non-null object replaces the stored one; null empties the stored object in place.
     */
    public static int setConfig(JsonObject2 data) {
        if(data != null) {
            Analytics.config = data;
            return 0;
        }
        Analytics.config.clear();
        return 0;
    }

    public static int onBannerClicked() {
        PrefsBuilder event = Factory.create("banner_clicked");
        event.commit();
        return 0;
    }

    /**
     * The optional names are added only when non-empty. The action and creative id are also
     * committed as a cross_promo event.
     */
    public static int sendCrossPromo(String action, int id, String creativeName, String context) {
        ParamsBuilder request = ServiceLocator.createRequest("crossPromo");
        request.putString("action", action);
        request.putInt("creative", id);
        if(creativeName.length() != 0 && creativeName.compareTo("") != 0) {
            request.putString("creativeName", creativeName);
        }
        if(context.length() != 0 && context.compareTo("") != 0) {
            request.putString("context", context);
        }
        request.dispatch();
        PrefsBuilder event = Factory.create("cross_promo");
        event.putString("action", action);
        event.putInt("creative", id);
        event.commit();
        return 0;
    }

    public static int sendSocialConnect() {
        ParamsBuilder request = ServiceLocator.createRequest("socialConnect");
        request.putString("socialPlatform", "FACEBOOK");
        int userLevel = PlayerProfile.getInt(50);
        request.putInt("userLevel", userLevel);
        request.dispatch();
        // After the connect is reported, puzzle unlocks and the level score are refreshed in
        // PlayerProfile.
        PlayerProfile.unlockByPuzzleCount();
        PlayerProfile.updateLevelScore();
        return 0;
    }

    public static int sendLevelUp(RoundState listener) {
        PrefsBuilder event;
        PrefsBuilder levelUp = Factory.create("level_up");
        levelUp.putInt("level", PlayerProfile.getInt(50));
        levelUp.putString("character", "player");
        levelUp.commit();
        ParamsBuilder request = ServiceLocator.createRequest("missionCompleted");
        // getSummary() must yield at least five comma-separated parts: puzzle number, mission id,
        // mission name, puzzle id and level id. Part 0 equal to "1" marks a tutorial.
        String[] parts = ArrayUtil.split(listener.getSummary(), ",");
        request.putInt("puzzleNumber", MiscUtils.parseCount(parts[0]));
        int playerIq = 1;
        request.putString("missionID", parts[1]);
        request.putString("missionName", parts[2]);
        request.putString("puzzleID", parts[3]);
        request.putString("levelID", parts[4]);
        request.putString("dataVersion", GameManager.getBaseLevel() + "");
        request.putBoolean("isTutorial", parts[0].compareTo("1") == 0 ? true : false);
        int value = listener.getTimeUsed();
        request.putInt("time", value);
        value = listener.getStartTime();
        request.putInt("hintsUsed", value);
        value = listener.getHintCount();
        request.putInt("hintTime", value);
        value = listener.getBonusUsed();
        request.putInt("shuffles", value);
        value = listener.getFoundCount();
        request.putInt("puzzleWords", value);
        value = listener.getShuffleCount();
        request.putInt("duplicateWords", value);
        value = listener.getPendingCount();
        request.putInt("extraWords", value);
        value = listener.getSwapCount();
        request.putInt("invalidWords", value);
        value = listener.getClearCount();
        request.putInt("invalid3s", value);
        value = listener.getLevelCount();
        request.putInt("unrankedWords", value);
        value = PlayerProfile.getInt(50);
        request.putInt("userLevel", value);
        request.putInt("puzzleCount", 1);
        // Only categories 1 and 2 get an extra time key; for example, category 2 with 45 time used
        // adds category2Time = 45.
        int category = listener.getLevel().levelSet.parent.revision;
        if(category == 1 || category == 2) {
            request.putInt("category" + String.valueOf(category) + "Time", listener.getTimeUsed());
        }

        // 1 with hints on an enabled level, -1 without hints on a hidden level, else 0
        if(listener.getStartTime() == 0 || !PlayerProfile.isEnabledLevel(listener.getLevel().trackingId)) {
            playerIq = listener.getStartTime() == 0 && PlayerProfile.isHiddenLevel(listener.getLevel().trackingId) ? -1 : 0;
        }
        request.putInt("playerIQ", playerIq);
        request.dispatch();

        PrefsBuilder levelEnd = Factory.create("level_end");
        levelEnd.putString("level", parts[4]);
        int playTime = listener.getTimeUsed();
        levelEnd.putInt("play_time", playTime);
        levelEnd.commit();
        // engaged_user fires for a level whose extra is 25, and lot_of_levels fires for index 0 in
        // a level set whose spare is 9.
        if(listener.getLevel().extra == 25) {
            event = Factory.create("engaged_user");
            event.commit();
        }

        if(listener.getLevel().levelSet.spare == 9 && listener.getLevel().index == 0) {
            event = Factory.create("lot_of_levels");
            event.commit();
        }
        return 0;
    }

    public static int sendStartedMission(RoundState listener) {
        ParamsBuilder request = ServiceLocator.createRequest("missionStarted");
        // Uses the same five-part summary layout as sendLevelUp(), and level_start carries the
        // level id part.
        String[] parts = ArrayUtil.split(listener.getSummary(), ",");
        request.putInt("puzzleNumber", MiscUtils.parseCount(parts[0]));
        request.putString("missionID", parts[1]);
        request.putString("missionName", parts[2]);
        request.putString("puzzleID", parts[3]);
        request.putString("levelID", parts[4]);
        request.putString("dataVersion", GameManager.getBaseLevel() + "");
        request.putBoolean("isTutorial", parts[0].compareTo("1") == 0 ? true : false);
        int userLevel = PlayerProfile.getInt(50);
        request.putInt("userLevel", userLevel);
        request.dispatch();
        PrefsBuilder event = Factory.create("level_start");
        event.putString("level", parts[4]);
        event.commit();
        return 0;
    }

    public static int sendAdImpression(boolean clicked) {
        PrefsBuilder event;
        ParamsBuilder request = ServiceLocator.createRequest("adImpression");
        // Every impression sends the action clicked or closed and commits ad_watched; a click also
        // commits ad_clicked.
        request.putString("action", ConditionalValues.selectString(clicked, "clicked", "closed"));
        request.dispatch();
        event = Factory.create("ad_watched");
        event.commit();
        if(clicked) {
            event = Factory.create("ad_clicked");
            event.commit();
        }

        return 0;
    }

    public static int sendShareInvite() {
        PrefsBuilder event = Factory.create("share");
        event.commit();
        event = Factory.create("invite");
        event.commit();
        return 0;
    }

    /**
     * Sends a transaction request with any receipt parts, runs both achievement checks, then
     * commits the purchase and currency events. For example, 199 cents gives af_revenue 1.393.
     */
    public static int sendPurchase(String productId, int coinAmount, int priceCents, String orderInfo, String receiptData) {
        ParamsBuilder request;
        float revenue;
        // 70% of the price, scaled from cents
        revenue = priceCents * 0.007f;
        // Receipt scanning starts at index 2; see the loop below.
        int position = 2;
        // Any product id containing removeads is reported as one PREMIUM item; every other product
        // is reported as coinAmount coins.
        if(productId.indexOf("removeads") != -1) {
            request = EventTracker.buildTransactionRequest("removeads", "removeads", "PREMIUM", 1, false, "currency", "USD", priceCents, false, 0.7f);
        }
        else {
            request = EventTracker.buildTransactionRequest("coins", "coins", "PREMIUM_GRIND", coinAmount, true, "currency", "USD", priceCents, false, 0.7f);
        }

        request.putString("productID", productId);
        if(coinAmount != 0) {
            // Sent only when non-zero, so a purchase with 0 coins omits coinBalance.
            request.putInt("coinBalance", coinAmount);
        }

        if(receiptData.length() != 0) {
            StringList3 receiptParts = new StringList3();
            receiptParts.reset();
            // receipt data is a series of length-prefixed fields: "<length>:<value>"
            while(true) {
                // Each pass skips one character before the length digits and leaves position just
                // past the value it read. Example, taking substringRange as start-to-end: for
                // "ab;3:xyz;4:wxyz" the first ':' is at 4, the length is read from index 3, and
                // "xyz" is taken from 5 to 8; the next pass reads 4 and takes "wxyz", after which
                // no ':' remains.
                int separator = receiptData.indexOf(":", position);
                if(separator == -1) {
                    // Only the first two fields are used, as signature and receipt; with fewer
                    // than two, nothing is attached.
                    if(receiptParts.size() >= 2) {
                        request.putString("transactionServer", "GOOGLE");
                        request.putString("transactionReceiptSignature", receiptParts.get(0));
                        request.putString("transactionReceipt", receiptParts.get(1));
                    }
                    break;
                }

                ++position;
                // A non-numeric length prefix makes Integer.parseInt throw NumberFormatException,
                // which leaves the method before dispatch.
                int fieldLength = Integer.parseInt(ArrayUtil.substringRange(receiptData, position, separator).trim());
                ++separator;
                position = fieldLength + separator;
                receiptParts.add(ArrayUtil.substringRange(receiptData, separator, position));
            }
        }

        request.dispatch();
        Analytics.checkCoinsAchievement();
        Analytics.checkPurchasesAchievement();
        String contentType = productId.indexOf("removeads") == -1 ? "coins" : "removeads";
        PrefsBuilder event = Factory.create("af_purchase");
        event.putFloat("af_revenue", revenue);
        event.putString("af_currency", "USD");
        event.putString("af_content_id", productId);
        event.putString("af_content_type", contentType);
        event.commit();
        // Committed only for product ids that StoreManager finds, using the offer's coin count
        // rather than coinAmount.
        ShopOffer offer = StoreManager.findItemById(productId);
        if(offer != null) {
            PrefsBuilder currencyEvent = Factory.create("earn_virtual_currency");
            currencyEvent.putString("virtual_currency_name", "coins");
            currencyEvent.putInt("value", offer.coins);
            currencyEvent.commit();
        }

        productId.indexOf("removeads");

        return 0;
    }

    public static int sendNotificationRegistration(String registrationId) {
        // Nothing is sent before start() has set instance.
        if(Analytics.instance == null) {
            return 0;
        }

        ParamsBuilder request = ServiceLocator.createRequest("notificationServices");
        request.putString("androidRegistrationID", registrationId);
        int userLevel = PlayerProfile.getInt(50);
        request.putInt("userLevel", userLevel);
        request.dispatch();
        return 0;
    }

    public static int sendRating(String action, int score) {
        // The prompt action and score are reported both as a request and as a rating event.
        ParamsBuilder request = ServiceLocator.createRequest("ratingPrompt");
        request.putString("action", action);
        request.putInt("ratingScore", score);
        request.dispatch();
        PrefsBuilder event = Factory.create("rating");
        event.putInt("score", score);
        event.commit();
        return 0;
    }

    public static int sendRewardedWatched(boolean clicked) {
        // rewarded_watched is committed on every call; a click also commits rewarded_clicked.
        PrefsBuilder event = Factory.create("rewarded_watched");
        event.commit();
        if(clicked) {
            event = Factory.create("rewarded_clicked");
            event.commit();
        }

        return 0;
    }

    // Each offer reports "displayed" and "opened" once; "accepted" resets the tracking.
    public static int sendSpecialOffer(String action, String productId) {
        // A different product id starts fresh tracking at state 0.
        if(productId.compareTo(Analytics.offerProductId) != 0) {
            Analytics.offerProductId = productId;
            Analytics.offerState = 0;
        }

        ParamsBuilder request;
        // Example for one product: displayed, displayed, opened, opened sends one displayed and
        // one opened request. An opened with no displayed before it is still sent once.
        if(action.compareTo("displayed") == 0) {
            if(Analytics.offerState == 0) {
                Analytics.offerState = 1;
                request = ServiceLocator.createRequest("specialOffer");
                request.putString("action", action);
                request.putString("productID", productId);
                request.dispatch();
            }
        }
        else if(action.compareTo("opened") != 0) {
            // accepted is sent on every call and clears the stored product id, so the next
            // displayed for the same product is reported again.
            if(action.compareTo("accepted") == 0) {
                Analytics.offerProductId = "";
                Analytics.offerState = 0;
                request = ServiceLocator.createRequest("specialOffer");
                request.putString("action", action);
                request.putString("productID", productId);
                request.dispatch();
            }
        }
        else {
            int state = Analytics.offerState;
            if(state == 0 || state == 1) {
                Analytics.offerState = 2;
                request = ServiceLocator.createRequest("specialOffer");
                request.putString("action", action);
                request.putString("productID", productId);
                request.dispatch();
            }
        }

        return 0;
    }

    public static int requestConfig(String name) {
        // Results come back through onLoad(), because the instance is passed as the callback.
        ServiceLocator.forward(name, null, Analytics.instance);
        return 0;
    }

    public static int requestAllConfigs() {
        // Only levels, news, economy and game get pending flags; ads, videos and offer are
        // requested without affecting isLoaded().
        Analytics.pauseStartTime = GameBridge.getCount();
        Analytics.levelsPending = true;
        Analytics.newsPending = true;
        Analytics.economyPending = true;
        Analytics.gamePending = true;
        Analytics.requestConfig("levels");
        Analytics.requestConfig("news");
        Analytics.requestConfig("economy");
        Analytics.requestConfig("game");
        Analytics.requestConfig("ads");
        Analytics.requestConfig("videos");
        Analytics.requestConfig("offer");
        return 0;
    }

    public static boolean checkSessionTimeout() {
        Analytics current = Analytics.instance;
        boolean timedOut = false;
        if(current == null) {
            return false;
        }

        // The limit is 1800 units of MiscUtils.getSeed(), measured from sessionStartTime.
        if(Analytics.sessionStartTime != 0) {
            int now = MiscUtils.getSeed();
            if(now - Analytics.sessionStartTime >= 1800) {
                // On timeout this sets a new startup URL, resets offer tracking, marks the player
                // as not new, zeroes field 28, forces an upload and requests all configs again.
                Analytics.sendStartupLog();
                Analytics.offerState = 0;
                PlayerProfile.setNewGame(false);
                PlayerProfile.setIntField(28, 0);
                GameManager.markForceUpload();
                Analytics.requestAllConfigs();
                timedOut = true;
            }
        }

        return timedOut;
    }

    /**
     * Re-keys ServiceLocator with the current ani id. Without consent it also calls setLocked with
     * that false value; with consent the lock is left as it is.
     */
    public static int updateUserId() {
        ServiceLocator.setKey(GameManager.getAniIdOrEmpty(true));
        boolean consent = Analytics.consentGiven;
        if(!consent) {
            ServiceLocator.setLocked(consent);
        }

        return 0;
    }

    /**
     * Changing the permission also drops any connect already queued for update().
     */
    public static int setSocialAllowed(boolean allowed) {
        Analytics.socialConnectAllowed = allowed;
        Analytics.socialConnectPending = false;
        return 0;
    }

    /**
     * Resets the Factory event state and passes it the consent value read in start().
     */
    public final int initEventFactory() {
        Factory.resetState();
        Factory.checkFlag(Analytics.consentGiven);
        return 0;
    }

    /**
     * Copies an integer config value into profile field setting only when the key is present and
     * the value differs. The field's current value is the default passed to getInt.
     */
    public final int applyInt(JsonObject2 attributes, String key, int setting) {
        int current;
        if(attributes.containsKey(key)) {
            current = PlayerProfile.getInt(setting);
            int value = attributes.getInt(key, current);
            if(value != current) {
                PlayerProfile.setIntField(setting, value);
            }
        }

        return 0;
    }

    /**
     * Stores a string config value as a profile offer under its own key. Empty values are skipped,
     * so they never overwrite a stored offer.
     */
    public final int applyString(JsonObject2 attributes, String key) {
        if(attributes.containsKey(key)) {
            String value = attributes.optString(key, "");
            if(value.length() != 0) {
                PlayerProfile.putOffer(key, value);
            }
        }

        return 0;
    }

    /**
     * Callback for each requestConfig() result. It reads the parameters object, maps its keys onto
     * PlayerProfile fields, then clears the pending flag for the config name. Flags are cleared
     * even when data or parameters are missing, so a failed load still lets isLoaded() finish.
     */
    @Override
    public final int onLoad(String name, JsonObject2 data) {
        JsonObject2 params;
        int collectionMask;
        if(data != null) {
            params = data.getObject("parameters");
        }
        else {
            params = null;
        }

        if(params != null) {
            if(params.size() != 0) {
                if(params.containsKey("collectionId")) {
                    String collectionId = params.getString("collectionId", "");
                    if(collectionId.length() != 0) {
                        // Example: "C" has code 67, giving 1 << 3 = 8. A first character outside
                        // A..Z leaves the collection unchanged.
                        int firstLetter = collectionId.charAt(0);
                        if(firstLetter >= 65) {
                            if(firstLetter <= 90) {
                                // letter A..Z selects bit 1..26
                                collectionMask = 1 << firstLetter - 65 + 1;
                                // A new mask resets field 24 to 0, applies the limit to
                                // LevelManager and refreshes puzzle data; the same mask again
                                // changes nothing.
                                if(collectionMask != PlayerProfile.getInt(23)) {
                                    PlayerProfile.setIntField(23, collectionMask);
                                    PlayerProfile.setIntField(24, 0);
                                    LevelManager.setLimit(collectionMask);
                                    PlayerProfile.getPuzzleData().refresh();
                                }
                            }
                        }
                    }
                }

                if(params.containsKey("collectionName")) {
                    String collectionName = params.getString("collectionName", "");
                    if(collectionName.length() != 0) {
                        // A name equal to the last viewed category is not queued again.
                        if(collectionName.compareTo(PlayerProfile.getLastViewedCategory()) != 0) {
                            PlayerProfile.setPendingCategory(collectionName);
                        }
                    }

                }

                if(params.containsKey("easyPuzzles")) {
                    PlayerProfile.setEnabledLevelList(params.getString("easyPuzzles", ""));
                }

                if(params.containsKey("hardPuzzles")) {
                    PlayerProfile.setHiddenLevelList(params.getString("hardPuzzles", ""));
                }

                this.applyInt(params, "setCoins", 18);
                this.applyInt(params, "extraWordCoins", 19);
                this.applyInt(params, "bonusLetterCoins", 20);
                this.applyInt(params, "bonusLetterCount", 21);
                this.applyInt(params, "hintCost", 25);
                this.applyInt(params, "hintTimer", 44);
                this.applyInt(params, "hintMethod", 47);
                this.applyInt(params, "returnAmount", 35);
                this.applyInt(params, "returnMinimum", 49);
                this.applyInt(params, "reverseStore", 58);
                this.applyInt(params, "removeAdsTop", 59);
                this.applyInt(params, "removeAdsOnBuyCoins", 69);
                // Example: returnThreshold 24 stores 86400 in field 34.
                if(params.containsKey("returnThreshold")) {
                    // hours to seconds
                    PlayerProfile.setIntField(34, params.getInt("returnThreshold", 0) * 60 * 60);
                }

                if(params.containsKey("dailyRewards")) {
                    String rewardList = params.getString("dailyRewards", "");
                    String[] rewards = ArrayUtil.split(rewardList, ",");
                    // Exactly seven comma-separated entries fill fields 36 to 42 in order; any
                    // other count leaves the rewards untouched.
                    if(ArrayUtil.getLength(rewards) == 7) {
                        int day;
                        for(day = 0; day < 7; ++day) {
                            PlayerProfile.setIntField(day + 36, MiscUtils.parseCount(rewards[day]));
                        }
                    }
                }

                this.applyInt(params, "adsStartLevel", 15);
                this.applyInt(params, "adsLevels", 16);
                this.applyInt(params, "adsTime", 17);
                this.applyInt(params, "adsOnResume", 31);
                this.applyInt(params, "adsFetchTimer", 46);
                this.applyInt(params, "bannerAds", 78);
                this.applyInt(params, "bannerTime", 76);
                this.applyInt(params, "bannerLevel", 77);
                this.applyInt(params, "maxNextSkips", 82);
                this.applyInt(params, "videoCoins", 22);
                this.applyInt(params, "videoSettinsButton", 29);
                this.applyInt(params, "videoOnCancel", 30);
                this.applyInt(params, "videoFetchTimer", 48);
                this.applyInt(params, "videoButton", 67);
                this.applyInt(params, "unrankedBonusWords", 71);
                this.applyInt(params, "inviteCoins", 72);
                this.applyString(params, "removeAdsOffer");
                this.applyString(params, "offer1");
                this.applyString(params, "offer2");
                if(params.containsKey("storeProducts")) {
                    PlayerProfile.setStoreProductId(params.optString("storeProducts", ""));
                }

                if(params.containsKey("storeSkus")) {
                    PlayerProfile.setStoreTierSku(params.optString("storeSkus", ""));
                }

                if(params.containsKey("bestValueSku")) {
                    PlayerProfile.setBonusVariantSku(params.optString("bestValueSku", ""));
                }

                if(params.containsKey("mostPopularSku")) {
                    PlayerProfile.setMonthlyPackSku(params.optString("mostPopularSku", ""));
                }

                if(params.containsKey("newsNumber")) {
                    PlayerProfile.setNewWaveInfo(params.optInt("newsNumber", 0), params.optString("newsData", ""));
                }

                if(params.containsKey("bannerAdPlacement")) {
                    PlayerProfile.setSortMode(params.optString("bannerAdPlacement", ""));
                }
            }
        }

        // Names without a pending flag (ads, videos, offer) fall through with no flag change.
        if(name.compareTo("news") == 0) {
            Analytics.newsPending = false;
        }
        else if(name.compareTo("levels") == 0) {
            Analytics.levelsPending = false;
        }
        else if(name.compareTo("economy") == 0) {
            Analytics.economyPending = false;
        }
        else if(name.compareTo("game") == 0) {
            Analytics.gamePending = false;
        }

        return 0;
    }

    /**
     * Sets instance first so the static helpers called below see it. It then configures the
     * tracker with the stored ani id and locks ServiceLocator only when consent is missing.
     */
    public final Analytics start() {
        Analytics.instance = this;
        MiscUtils.getSeed();
        Analytics.consentGiven = PlayerProfile.isFlagSet(2);
        Analytics.gameUserId = GameManager.getAniIdOrEmpty(true);
        if(Analytics.gameUserId.length() != 0) {
            Analytics.sessionIdPending = false;
        }

        String userId = GameManager.getAniIdOrEmpty(true);
        EventTracker tracker = new EventTracker();
        tracker.configure("YOUR_DELTADNA_ENVIRONMENT_KEY", "https://collectAPP_ID.deltadna.net/collect/api", "https://engageAPP_ID.deltadna.net", "ANDROID", userId, "204", false, Analytics.instance, null);
        ServiceLocator.init(tracker);
        String deviceId = PlayerProfile.getDeviceId();
        boolean consentGiven = Analytics.consentGiven;
        if(!consentGiven) {
            ServiceLocator.setLocked(consentGiven);
        }

        ServiceLocator.setMuted(true);
        ServiceLocator.setPaused(true);
        ServiceLocator.setVisible(true);
        ServiceLocator.setTitle(deviceId);
        ServiceLocator.setScore(204);
        Analytics.sendStartupLog();
        // A new player sends newPlayer here and leaves gameStarted to update(); any other player
        // sends gameStarted at once.
        if(PlayerProfile.isNewGame()) {
            Analytics.setupStartTime = GameBridge.getCount();
            Analytics.setupPending = true;
            // isSupported's result for that package name is sent as wordChumsPlayer 1 or 0.
            boolean isWordChums = MiscUtils.isSupported("com.solvelix.wordchums");
            ParamsBuilder request = ServiceLocator.createRequest("newPlayer");
            int value = PlayerProfile.getInt(50);
            request.putInt("userLevel", value);
            request.putInt("wordChumsPlayer", isWordChums ? 1 : 0);
            // virtualCurrencyAmount and coinBalance both report profile field 0.
            value = PlayerProfile.getInt(0);
            request.putInt("virtualCurrencyAmount", value);
            value = PlayerProfile.getInt(0);
            request.putInt("coinBalance", value);
            if(GameManager.getCountryCode().length() != 0) {
                request.putString("userCountry", GameManager.getCountryCode());
            }

            request.dispatch();
        }
        else {
            Analytics.sendGameStarted();
        }

        // Sent here only when GameManager allows it and flag 5 shows the flow has not gone out
        // before.
        if(GameManager.gdprAllowed()) {
            boolean gdprSent = PlayerProfile.isFlagSet(5);
            if(!gdprSent) {
                Analytics.sendGdprFlow();
            }
        }

        this.onSessionReady();
        this.onConfigReady();
        this.initEventFactory();
        this.onUserReady();
        Analytics.checkRetention();
        // Counting 10064 lets score() check whether the ani id still matches the gameUserId
        // captured above.
        Analytics.trackEvent(10064);
        return this;
    }

    /**
     * Turns a counted event id and up to three pooled values into requests: 10005 onboarding,
     * 10013 coin award, 10008 hint use, 10020 video offer, 10051 social connect and 10064 orphaned
     * user. Any other id does nothing.
     */
    @Override
    public final int score(int id, PooledValue first, PooledValue second, PooledValue third) {
        String summary;
        ParamsBuilder request;
        PrefsBuilder event;
        if(id == 10005) {
            // Only subtype 6 is onboarding. second holds the step number, and steps 6 to 8 all use
            // hintPrompt, each with its own action.
            if(first.getInt() == 6) {
                int step = second.getInt();
                String stepName = null;
                String action = null;
                switch(step) {
                    case 1:
                        stepName = "notification";
                        break;
                    case 2:
                        stepName = "puzzle1Complete";
                        break;
                    case 3:
                        stepName = "next1";
                        break;
                    case 4:
                        stepName = "puzzle2Complete";
                        break;
                    case 5:
                        stepName = "next2";
                        break;
                    case 6:
                        stepName = "hintPrompt";
                        action = "hint";
                        break;
                    case 7:
                        stepName = "hintPrompt";
                        action = "shuffle";
                        break;
                    case 8:
                        stepName = "hintPrompt";
                        action = "gotit";
                        break;
                    case 9:
                        stepName = "puzzle3Complete";
                        break;
                    case 10:
                        stepName = "puzzle4Complete";
                        break;
                    case 11:
                        stepName = "tappedLevel1";
                        break;
                    case 12:
                        stepName = "tappedSet1";
                        break;
                    case 13:
                        stepName = "tappedLevel2";
                        break;
                    case 14:
                        stepName = "tappedSet2";
                        break;
                    default:
                        break;
                }

                // Step numbers outside 1 to 14 send nothing.
                if(stepName != null) {
                    request = ServiceLocator.createRequest("onboarding");
                    request.putString("stepName", stepName);
                    if(action != null) {
                        request.putString("action", action);
                    }
                    request.putInt("userLevel", PlayerProfile.getInt(50));
                    request.dispatch();
                }
            }
        }
        else if(id == 10013) {
            request = ServiceLocator.createRequest("coinAward");
            summary = first.getString();
            String[] parts = ArrayUtil.split(summary, ",");
            // Mission fields are added only when the summary has at least five parts. awardType
            // and the amounts are sent either way, with third's integer used for both amount and
            // balance.
            if(ArrayUtil.getLength(parts) >= 5) {
                request.putString("missionID", parts[1]);
                request.putString("missionName", parts[2]);
                request.putString("puzzleID", parts[3]);
                request.putString("levelID", parts[4]);
            }

            request.putString("awardType", second.getString());
            int value = third.getInt();
            request.putInt("virtualCurrencyAmount", value);
            value = third.getInt();
            request.putInt("coinBalance", value);
            value = PlayerProfile.getInt(50);
            request.putInt("userLevel", value);
            request.dispatch();
            event = Factory.create("earn_virtual_currency");
            event.putString("virtual_currency_name", "coins");
            value = third.getInt();
            event.putInt("value", value);
            event.commit();
        }
        else if(id == 10008) {
            request = ServiceLocator.createRequest("hintUsed");
            summary = first.getString();
            // Uses the five-part summary. The hint cost in field 25 is reported negated, for both
            // amount and balance.
            String[] parts = ArrayUtil.split(summary, ",");
            request.putString("missionID", parts[1]);
            request.putString("missionName", parts[2]);
            request.putString("puzzleID", parts[3]);
            request.putString("levelID", parts[4]);
            request.putString("dataVersion", GameManager.getBaseLevel() + "");
            int value = PlayerProfile.getInt(25);
            request.putInt("virtualCurrencyAmount", -value);
            value = PlayerProfile.getInt(25);
            request.putInt("coinBalance", -value);
            value = PlayerProfile.getInt(50);
            request.putInt("userLevel", value);
            // A non-null second that reads true tags the hint as half price.
            if(second != null && second.getBoolean()) {
                request.putString("hintSale", "Half Price");
            }

            request.dispatch();
            // The hint cost is added to coins-used field 87 before checkCoinsAchievement(). For
            // example, at a cost of 25 and starting from zero, the fortieth hint brings it to
            // 1000.
            value = PlayerProfile.getInt(25);
            PlayerProfile.addToField(87, value);
            Analytics.checkCoinsAchievement();
            event = Factory.create("spend_virtual_currency");
            event.putString("virtual_currency_name", "coins");
            event.putString("item_name", "hint");
            value = PlayerProfile.getInt(25);
            event.putInt("value", value);
            event.commit();
        }
        else if(id == 10020) {
            request = ServiceLocator.createRequest("videoOffer");
            summary = first.getString();
            request.putString("action", summary);
            int userLevel = PlayerProfile.getInt(50);
            request.putInt("userLevel", userLevel);
            request.dispatch();
        }
        else if(id == 10051) {
            // Only queues the connect; update() sends it once uploads and transitions are idle.
            if(Analytics.socialConnectAllowed) {
                boolean signedIn = SocialLoginManager.isSignedIn();
                if(signedIn) {
                    Analytics.socialConnectPending = true;
                }
            }
        }
        else if(id == 10064 && GameManager.getAniIdOrEmpty(true).length() != 0 && GameManager.getAniIdOrEmpty(true).compareTo(Analytics.gameUserId) != 0) {
            request = ServiceLocator.createRequest("userOrphaned");
            request.putInt("orphaned", 1);
            request.putString("gameUserID", GameManager.getUserName());
            request.dispatch();
            Analytics.gameUserId = GameManager.getAniIdOrEmpty(true);
            Analytics.updateUserId();
        }

        return 0;
    }

    /**
     * Accepts a message and ignores it.
     */
    public static int onMessage(String message) {
        return 0;
    }

    /**
     * onSessionReady, onConfigReady and onUserReady are called from start() and have no effect.
     */
    public final int onSessionReady() {
        return 0;
    }

    public final int onConfigReady() {
        return 0;
    }

    public final int onUserReady() {
        return 0;
    }
}
