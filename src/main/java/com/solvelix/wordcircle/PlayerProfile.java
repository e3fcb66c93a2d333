/*
 * Keeps the player's saved state in static fields: an indexed integer store, a packed flag array,
 * two level-id sets, a list of offers, and several SKU, region and category strings. bootstrap
 * creates the single instance and registers it with MessageHub and GameManager. It then calls
 * loadFromStorage, which hands the stored text to loadProfile; that decodes it, runs loadState,
 * and applies defaults gated on saveVersion. Most setters change a field only when the value
 * differs, and then call GameManager.scheduleSave. Saving goes through label, which serializes
 * buildSaveData and encodes it with decodeSaveString. setIntField and addToField also broadcast
 * each change through NativeBridge2 and mirror some slots into sound, store and GameManager item
 * values.
 */
package com.solvelix.wordcircle;

class PlayerProfile implements Choices, Scorer, Configurable {
    /**
     * Deadline for the pending offer, compared against MiscUtils.getSeed in getPendingOfferSku;
     * zero whenever no offer is pending.
     */
    static int pendingSkuExpiry;
    static boolean newGame;
    static int saveVersion;
    static boolean watchAdCoinsAvailable;
    static int watchAdCoinsTime;
    static boolean noAdsPurchased;
    static int lastLevelStreak;
    /**
     * Key prefix of the offer currently shown; empty means no offer is pending, and every clearing
     * path also zeroes pendingSkuExpiry and skuRequested.
     */
    static String pendingSku = "";
    static boolean skuRequested;
    static boolean adsEnabled;
    static String storeProductId = "";
    static String storeTierSku = "";
    static String bonusVariantSku = "";
    static String monthlyPackSku = "";
    static String dailyRewardId = "";
    static String region = "";
    static int newWaveNumber;
    static String newWaveId = "";
    static String newWaveAction = "";
    static String newWaveData = "";
    static String lastViewedCategory = "";
    static String pendingCategory = "";
    /**
     * Level ids filled from the "eal" array or from setEnabledLevelList; a zero id is never
     * inserted.
     */
    static IntComparator4 enabledLevels;
    static IntComparator4 hiddenLevels;
    static WordCircleProgress puzzleData;
    static BrPool offerList;
    static MessageHub messageHub;
    /**
     * Packed flag words: flag n lives in word n / 32 at bit n % 32, saved as "fl".
     */
    static IntList flags;
    /**
     * Integer slots read by getInt and written by setIntField and addToField, saved as "it". Slot
     * 0 is the coin total that several methods add to, and slot 32 is stamped with server time on
     * every save.
     */
    static IntList intStore;
    static String deviceId = "";
    /**
     * Image for the latest wave; setNewWaveInfo releases the old one before loading a replacement.
     */
    static Drawable pendingTask;
    static String pendingRegion = "";
    /**
     * True when setRegion ran before bootstrap assigned instance; bootstrap replays pendingRegion
     * after loading, so the value is compared against the loaded region.
     */
    static boolean regionPending;
    /**
     * Copy of slot 85 taken at the end of loadProfile; setSortMode changes the slot but not this
     * copy.
     */
    static int mode;
    /**
     * Set only at the end of loadProfile; until then hasRemoveAds and canOfferAd return false.
     */
    static boolean initialized;
    static PlayerProfile instance;

    public final PlayerProfile asGameState() {
        return this;
    }

    public static String getDailyRewardId() {
        return dailyRewardId;
    }

    public static boolean isCooldownOver() {
        // Slot 12 holds the deadline written by resetDailyCounter and advanceDay, which is server
        // time plus 22 * 3600.
        return getInt(12) < GameManager.getServerTime();
    }

    @Override
    public final boolean canSave() {
        // Saves are refused while GameManager reports a transition.
        return !GameManager.isTransitioning();
    }

    /**
     * Looks for an existing entry by exact name, so repeated keys re-parse that entry in place and
     * never add a second one. Only an unknown key appends a new WordGroup. Both paths schedule a
     * save and return 0.
     */
    public static int putOffer(String key, String parsedData) {
        for (int i = 0; i < offerList.size(); i++) {
            WordGroup item = offerList.get(i);
            if (item.name.compareTo(key) == 0) {
                item.parseItems(parsedData);
                GameManager.scheduleSave(false, false);
                return 0;
            }
        }
        WordGroup newItem = new WordGroup();
        newItem.setup(key, parsedData);
        offerList.add(newItem);
        GameManager.scheduleSave(false, false);
        return 0;
    }

    /**
     * Ad tracking is restricted when the device reports the zeroed advertising id (the user limited
     * ad tracking).
     */
    public static boolean isRestricted() {
        return AdvertisingId.getAdvertisingId().compareTo("00000000-0000-0000-0000-000000000000") == 0;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static int acceptPendingSku(String baseName) {
        // An empty pendingSku means no offer is pending, so in that state nothing is reported.
        if (pendingSku.length() != 0 && baseName.startsWith(pendingSku)) {
            Analytics.sendSpecialOffer("accepted", baseName);
            pendingSku = "";
            pendingSkuExpiry = 0;
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    @Override
    public final int saveProfile() {
        // Publishes the encoded form, label(true), rather than raw JSON.
        GameBridge.setTitle(label(true));
        return 0;
    }

    public static boolean isNewGame() {
        return newGame;
    }

    public static int setSessionStartTime() {
        // Slot 57 receives the current getSeed value.
        setIntField(57, MiscUtils.getSeed());
        return 0;
    }

    public static boolean isFlagSet(int flag) {
        // Example: flag 37 gives word 37 / 32 = 1 and mask 1 << 5 = 32. Negative flags read as
        // unset.
        if (flag < 0) return false;
        int wordIndex = flag / 32;
        int bitMask = 1 << (flag % 32);
        return (flags.get(wordIndex) & bitMask) == bitMask;
    }

    @Override
    public final String label(boolean obfuscate) {
        String saveString = buildSaveData().readText();
        if (obfuscate) saveString = PlayerProfile.decodeSaveString(saveString);
        return saveString;
    }

    public static int setLastPromptTime() {
        setIntField(56, MiscUtils.getSeed());
        return 0;
    }

    public static int setStarCount(int n) {
        setIntField(6, n);
        return 0;
    }

    public static int getInt(int index) {
        return intStore.get(index);
    }

    @Override
    public final int loadProfile(String saveData) {
        JsonObject2 profile;
        boolean resumed = false;
        // puzzleData must exist before loadState runs, because loadState calls puzzleData.load.
        if (puzzleData == null) {
            WordCircleProgress progress = new WordCircleProgress();
            progress.init();
            puzzleData = progress;
        }
        if (saveData.length() != 0) {
            // Text that does not begin with "{" is taken as the encoded form written by
            // label(true) and passed through decodeSaveString, which reverses the encoding.
            String realData = saveData.startsWith("{") ? saveData : decodeSaveString(saveData);
            profile = new JsonObject2();
            profile.parseFrom(realData);

            loadState(profile);
            resumed = true;
            // Flag 7 is set once, on the first load of an existing profile.
            if (!PlayerProfile.isFlagSet(7)) {
                MiscUtils.doNothingAlt();
                PlayerProfile.setFlag(7, true);
            }
        } else {
            // Empty text means a fresh profile. Slot 84 records the starting getSeed used by
            // getSecondsSinceStart. loadState is skipped here, so saveVersion keeps its earlier
            // value (initially 0) and every migration block below runs.
            newGame = true;
            resetDailyCounter();
            setIntField(14, 480);
            setIntField(84, MiscUtils.getSeed());
            GameManager.scheduleSave(false, false);
        }
        // A device id is fetched only when the profile has none.
        if (deviceId.length() == 0) {
            deviceId = DeviceId.getDeviceId2();
        }
        // Each block runs when the stored version is below its threshold, in ascending order. A
        // version-8 save, for example, runs the blocks for 9, 10, 11, 12, 13, 14, 16 and 17. Later
        // blocks may overwrite earlier ones, as the version-11 block does with the offers.
        if (saveVersion < 4) {
            setIntField(7, 1);
            setIntField(8, 1);
            setIntField(4, 1);
            setIntField(23, 2);
            setIntField(19, 10);
            setIntField(20, 5);
            setIntField(21, 10);
            setIntField(22, 25);
            setIntField(44, 40);
            setIntField(47, 1);
            setIntField(17, 120);
            setIntField(16, 1);
            setIntField(31, 1);
            setIntField(15, 11);
            setIntField(46, 5);
            setIntField(29, 0);
            setIntField(30, 1);
            setIntField(48, 10);
            setIntField(34, 259200);
            setIntField(35, 300);
            setIntField(49, 50);
            setIntField(36, 50);
            setIntField(37, 50);
            setIntField(38, 100);
            setIntField(39, 50);
            setIntField(40, 50);
            setIntField(41, 100);
            setIntField(42, 200);
            setIntField(59, 1);
            // The offer list is rebuilt with three empty rule strings, which the version-11 block
            // later replaces.
            offerList.clear();
            putOffer("offer2", "");
            putOffer("offer1", "");
            putOffer("removeAdsOffer", "");
            setEnabledLevelList("");
            setHiddenLevelList("");
            setMonthlyPackSku("coins003");
            setBonusVariantSku("coins005");
            setIntField(72, 300);
            setIntField(73, 1);
            resetGame(true);
        }
        // Resumed loads already passed the "ac" object to GameManager.loadState inside loadState;
        // fresh ones pass null here.
        if (!resumed) {
            GameManager.loadState(null);
        }
        if (saveVersion < 7) {
            setIntField(76, 0);
            setIntField(77, 12);
            setIntField(78, 1);
        }
        if (saveVersion < 8) {
            setIntField(18, 20);
            setIntField(26, 50);
        }
        if (saveVersion < 9) {
            // The code string is stored in dailyRewardId via setPromoCodes; its format is not
            // parsed in this class.
            setPromoCodes("CP,50,1-CP,60,1-CP,70,1-CP,80,1-CM,15,2-CM,25,3-CM,30,2-CM,40,2-CR,10,2-CR,15,3-CR,25,2-CR,30,2-CR,40,1");
        }
        if (saveVersion < 10) {
            setIntField(60, 10);
        }
        if (saveVersion < 11) {
            offerList.clear();
            // Rule strings are handed to WordGroup.parseItems through putOffer; getPendingOfferSku
            // later checks them with allValid.
            putOffer("offer2", "coins<99,puzzles>30,purchases=0,showed>260000");
            putOffer("offer1", "coins<99,puzzles>30,spent>200,days>250000,showed>260000");
            putOffer("removeAdsOffer", "noAds=0,puzzles>16,showed>450000");
        }
        if (saveVersion < 12) {
            setIntField(25, 50);
        }
        if (saveVersion < 13) {
            setIntField(71, 1);
        }
        if (saveVersion < 14) {
            setIntField(82, 3);
        }
        if (saveVersion < 16) {
            setIntField(85, 0);
        }
        if (saveVersion < 17) {
            setFlag(4, true);
            setFlag(2, true);
        }
        // A fresh game overrides slot 23 (set to 2 by the version-4 block) and slot 78 after all
        // migrations.
        if (newGame) {
            setIntField(23, 0);
            setIntField(78, 1);
        }
        // Applied directly because setIntField only triggers the sound and limit updates on a
        // change, and loaded values may not have changed.
        LevelManager.setLimit(getInt(23));
        SoundPlayer.setSoundsDisabled(PlayerProfile.getInt(7) == 0);
        SoundPlayer.setMuted(PlayerProfile.getInt(8) == 0);
        initialized = true;
        // The banner turns on once puzzle progress exceeds slot 77, which the version-7 block sets
        // to 12.
        if (PlayerProfile.getPuzzleData().getProgress() > getInt(77)) {
            AdScheduler.setBannerVisible(true);
        }
        if (getInt(28) > 0) {
            setIntField(28, 0);
        }
        // mode is read after the migrations, so the version-16 default of 0 applies to older
        // saves.
        mode = getInt(85);
        return 0;
    }

    public static int setRegion(String s) {
        // Before bootstrap assigns instance, the value is only parked. After that, analytics
        // registration is sent only when the region actually changes.
        if (instance != null) {
            regionPending = false;
            pendingRegion = "";
            if (s.compareTo(region) != 0) {
                region = s;
                GameManager.scheduleSave(false, false);
                Analytics.sendNotificationRegistration(region);
            }
        } else {
            regionPending = true;
            pendingRegion = s;
        }
        return 0;
    }

    public static int getLastLevelStreak() {
        return lastLevelStreak;
    }

    public static int setLanguageId() {
        setIntField(2, 204);
        return 0;
    }

    /**
     * An empty stored category reads as "base".
     */
    public static String getLastViewedCategory() {
        if (lastViewedCategory.length() == 0) return "base";
        return lastViewedCategory;
    }

    public static int grantDailyBonus() {
        // Slot 79 is the threshold canPlayNow compares slot 10 against; it grows by 20 per call.
        // Slot 80 grows by 3, and slot 3 becomes getSeed plus slot 80 times 86400. Example: slot
        // 80 at 0 becomes 3, so slot 3 = seed + 259200, and slot 10 restarts at 0.
        int streak = getInt(79);
        setIntField(79, streak + 20);
        int checkins = getInt(80);
        checkins += 3;
        setIntField(80, checkins);
        int seed = MiscUtils.getSeed();
        setIntField(3, seed + checkins * 24 * 3600);
        setIntField(10, 0);
        return 0;
    }

    public static String getMonthlyPackSku() {
        return monthlyPackSku;
    }

    public static int setStoreProductId(String id) {
        // On a change the store item times are restored after scheduling the save.
        if (id.compareTo(storeProductId) != 0) {
            storeProductId = id;
            GameManager.scheduleSave(false, false);
            StoreManager.restoreItemTimes();
        }
        return 0;
    }

    public static boolean hasRemoveAds() {
        if (!initialized) return false;
        // Slot 1 is set in score when GameManager item 4 is nonzero.
        return intStore.get(1) != 0;
    }

    public static int setStoreTierSku(String sku) {
        // On a change the owned items are reloaded from the store.
        if (sku.compareTo(storeTierSku) != 0) {
            storeTierSku = sku;
            GameManager.scheduleSave(false, false);
            StoreManager.restoreOwnedItems();
        }
        return 0;
    }

    public static String getPendingOfferSku() {
        String result;
        int limit;
        // The first phase re-checks an offer already pending. It is dropped when the store has no
        // matching item or isPurchased is false, when it is a removeads item and remove-ads is
        // owned, or when getSeed reaches pendingSkuExpiry. Otherwise its item name is returned
        // unchanged.
        if (pendingSku.length() != 0) {
            result = StoreManager.findPendingItemName(pendingSku);
            if (result.length() != 0 && StoreManager.isPurchased(result)) {
                if (result.indexOf("removeads") != -1 && hasRemoveAds()) {
                    pendingSku = "";
                    pendingSkuExpiry = 0;
                    skuRequested = false;
                    GameManager.scheduleSave(false, false);
                } else if (MiscUtils.getSeed() >= pendingSkuExpiry) {
                    pendingSku = "";
                    pendingSkuExpiry = 0;
                    skuRequested = false;
                    GameManager.scheduleSave(false, false);
                } else {
                    return result;
                }
            } else {
                pendingSku = "";
                pendingSkuExpiry = 0;
                skuRequested = false;
                GameManager.scheduleSave(false, false);
            }
        }
        // The second phase picks a new offer. Entries failing allValid are skipped, and the first
        // entry that passes ends the scan whether or not it yields an item.
        limit = offerList.size();
        for (int i = 0; i < limit; i++) {
            final WordGroup offerEntry = offerList.get(i);
            if (!offerEntry.allValid()) continue;
            if (offerEntry.getKey().indexOf("removeads") != -1 && hasRemoveAds()) {
                break;
            }
            result = StoreManager.findPendingItemName(offerEntry.getKey());
            if (result.length() != 0 && StoreManager.isPurchased(result)) {
                pendingSku = offerEntry.getKey();
                // The new offer stays pending for 86400 getSeed units, and slot 56 is stamped with
                // the prompt time.
                pendingSkuExpiry = MiscUtils.getSeed() + 24 * 3600;
                skuRequested = false;
                GameManager.scheduleSave(false, false);
                setLastPromptTime();
                return result;
            }
            // Only the first valid offer is considered.
            break;
        }
        return "";
    }

    public static int addFlag(int flag) {
        // Slot 43 is a bitmask; the bits are ORed in only when none of them are already present.
        if (flagMissing(flag) != 0) {
            setIntField(43, flag | getInt(43));
        }
        return 0;
    }

    public static String getRegion() {
        // Until bootstrap replays it, the parked region is reported instead of the loaded one.
        return regionPending ? pendingRegion : region;
    }

    public static int setWatchAdCoinsAvailable(boolean value) {
        if (value != watchAdCoinsAvailable) {
            watchAdCoinsAvailable = value;
            // The timestamp is taken when availability turns on and cleared to 0 when it turns
            // off; shouldShowWatchAds measures age from it.
            watchAdCoinsTime = value ? MiscUtils.getSeed() : 0;
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    public static boolean isEligibleForRating() {
        // Requires positive slots 34 and 35 and a coin total in slot 0 below slot 49.
        return getInt(34) > 0 && getInt(35) > 0 && getInt(0) < getInt(49);
    }

    public static int setNoAdsPurchased(boolean value) {
        if (value != noAdsPurchased) {
            noAdsPurchased = value;
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    public static int getSecondsSinceStart() {
        // Difference between the current getSeed value and the start value stored in slot 84 when
        // the profile was created.
        return MiscUtils.getSeed() - getInt(84);
    }

    public static int unlockByPuzzleCount() {
        // Bits accumulate in slot 43 by stage. Stage 1 adds 1, 2, 16, 32, 8 and 1024 and sets slot
        // 62. Stage 2 adds 4 and 512 as well. Stages 3 to 7 add 256, 2048 and 4096, and stage 8
        // onward adds 128. Stage 0 adds nothing.
        int count = getPuzzleData().getStage();
        if (count > 0) {
            addFlag(1);
            addFlag(2);
            addFlag(16);
            addFlag(32);
            setIntField(62, 1);
            addFlag(8);
            addFlag(1024);
        }
        if (count > 2) {
            addFlag(256);
            addFlag(2048);
            addFlag(4096);
        }
        if (count > 7) {
            addFlag(128);
        }
        if (count <= 1) return 0;
        addFlag(4);
        addFlag(512);
        return 0;
    }

    public static boolean isWatchAdOffered() {
        // Needs both a nonzero slot 67 and adsEnabled.
        if (getInt(67) != 0 && adsEnabled) {
            return true;
        }
        return false;
    }

    public static int syncClock() {
        GameManager.update(ClockSource.getFrameDelta());
        return 0;
    }

    public static int getCheckInCount() {
        return getInt(81);
    }

    /**
     * Returns null for null. Input entry i is merged into output word i / 32: positive values set
     * bit i % 32, others are applied as old & ~value. Entries 0 to 31 go to word 0, and 32 to 63 to
     * word 1.
     */
    public static JsonArray2 copyBitSet(JsonArray2 source) {
        if (source == null) return null;
        JsonArray2 result = new JsonArray2();
        // The result is sized to the source count, so every packed word index i / 32 falls inside
        // it.
        result.initWithSize(source.size());
        for (int i = 0; i < source.size(); i++) {
            int value = source.getInt(i, 0);
            int idx = i / 32;
            int old = result.getInt(idx, 0);
            if (value > 0) {
                result.setInt(idx, old | (1 << (i % 32)));
            } else {
                result.setInt(idx, old & ~value);
            }
        }
        return result;
    }

    public final int loadFromStorage() {
        // Reads the stored profile text from GameBridge and runs the full loadProfile path on it.
        String saveData = GameBridge.getProfileText();
        loadProfile(saveData);
        return 0;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getStoreProductId() {
        return storeProductId;
    }

    public static String getStoreTierSku() {
        return storeTierSku;
    }

    public static boolean isNoAdsPurchased() {
        return noAdsPurchased;
    }

    public static boolean shouldShowWatchAds() {
        // Watch-ad coins are shown unless no-ads was bought and while the reward is unavailable,
        // unstamped, or stamped more than 432000 getSeed units ago. Example: stamped at 1000, the
        // check turns true again after getSeed passes 433000.
        return !noAdsPurchased && (!watchAdCoinsAvailable || watchAdCoinsTime == 0 || watchAdCoinsTime + 5 * 24 * 3600 < MiscUtils.getSeed());
    }

    public static int setNextTime(int dailyRewardTime) {
        // Slot 70 becomes server time plus the argument multiplied by 60.
        setIntField(70, GameManager.getServerTime() + dailyRewardTime * 60);
        return 0;
    }

    public static boolean isAdsAllowed() {
        return false;
    }

    public static boolean isEnabledLevel(int levelId) {
        return enabledLevels.contains(levelId);
    }

    public static boolean isHiddenLevel(int levelId) {
        return hiddenLevels.contains(levelId);
    }

    public static int flagMissing(int flag) {
        // Returns 1 only when none of the given bits are set in slot 43.
        if ((flag & getInt(43)) == 0) return 1;
        return 0;
    }

    public static int noop() {
        return 0;
    }

    public static int loadWordRanks() {
        String ranksJsonData = GameBridge.lookupString("data/word_ranks.json");
        // An empty result or the literal text "null" means there is no rank data, so nothing is
        // validated.
        if (ranksJsonData.length() == 0 || ranksJsonData.compareTo("null") == 0) {
            return 0;
        }
        JsonObject2 ranksJson = new JsonObject2();
        ranksJson.parseFrom(ranksJsonData);
        StringIterator2 rankKeys = ranksJson.getEntries().iterator();
        while (rankKeys.hasNext()) {
            String word = rankKeys.next();
            int rank = ranksJson.getInt(word, 0);
            // Ranks 1 to 6 map through toInternalCode; any other rank maps to 0 and the word is
            // skipped.
            int internalLevel = toInternalCode(rank);
            if (internalLevel != 0) {
                LetterScores.validateWord(word, internalLevel);
            }
        }
        return 0;
    }

    public static WordCircleProgress getPuzzleData() {
        return puzzleData;
    }

    public static int loadState(JsonObject2 profile) {
        int mode;
        // Saves without a "v" key are treated as version 1, so every migration in loadProfile
        // applies to them.
        saveVersion = profile.optInt("v", 1);
        intStore.clear();
        intStore.addAll(profile.getArray("it"));
        flags.clear();
        JsonArray2 flArr = profile.getArray("fl");
        // Before version 17, "fl" held one entry per flag; copyBitSet packs them into 32-bit
        // words.
        if (PlayerProfile.saveVersion < 17 && flArr != null) {
            flArr = PlayerProfile.copyBitSet(flArr);
        }
        flags.addAll(flArr);
        // Slot 32 is the server time stamped by the previous buildSaveData. The gap since then is
        // kept in slot 33 as a running maximum, which clearPendingCheck resets.
        mode = GameManager.getServerTime() - intStore.get(32);
        if (mode > intStore.get(33)) {
            intStore.set(33, mode);
        }
        deviceId = profile.optString("di", "");
        watchAdCoinsAvailable = profile.optBoolean("wca", false);
        watchAdCoinsTime = profile.optInt("wct", 0);
        noAdsPurchased = profile.optBoolean("wci", false);
        lastLevelStreak = profile.optInt("lls", 0);
        pendingSku = profile.optString("cos", "");
        pendingSkuExpiry = profile.optInt("cot", 0);
        skuRequested = profile.optBoolean("cod", false);
        adsEnabled = profile.optBoolean("alv", false);
        storeProductId = profile.optString("stp", "");
        storeTierSku = profile.optString("sts", "");
        bonusVariantSku = profile.optString("bvs", "");
        monthlyPackSku = profile.optString("mps", "");
        dailyRewardId = profile.optString("dri", "");
        region = profile.optString("pt", "");
        newWaveNumber = profile.optInt("nwn", 0);
        newWaveId = profile.optString("nwi", "");
        newWaveAction = profile.optString("nwa", "");
        newWaveData = profile.optString("nwd", "");
        lastViewedCategory = profile.optString("lvc", "");
        pendingCategory = profile.optString("plc", "");
        enabledLevels.clear();
        // Level ids of 0 are skipped, matching setEnabledLevelList.
        JsonArray2 eal = profile.getArray("eal");
        if (eal != null) {
            for (int i = 0; i < eal.size(); i++) {
                int k = eal.getIntOrDefault(i, 0);
                if (k != 0) enabledLevels.insert(k, true);
            }
        }
        hiddenLevels.clear();
        JsonArray2 hal = profile.getArray("hal");
        if (hal != null) {
            for (int i = 0; i < hal.size(); i++) {
                int k = hal.getIntOrDefault(i, 0);
                if (k != 0) hiddenLevels.insert(k, true);
            }
        }
        // puzzleData is created in loadProfile before this call.
        puzzleData.load(profile.getObject("pd"));
        GameManager.loadState(profile.getObject("ac"));
        offerList.clear();
        JsonArray2 offers = profile.getArray("of");
        if (offers != null) {
            int count = offers.size();
            for (int i = 0; i < count; i++) {
                WordGroup wg = new WordGroup();
                wg.readFrom(offers.getValue(i));
                offerList.add(wg);
            }
        }
        // Saves older than version 11 carry an "aui" id; if it is missing, the GameManager user
        // name is used instead.
        if (PlayerProfile.saveVersion < 11) {
            String aui = profile.optString("aui", "");
            if (aui.length() != 0) {
                GameManager.setAniId(aui);
            } else if (GameManager.getUserName().length() != 0) {
                GameManager.setAniId(GameManager.getUserName());
            }
        }
        Analytics.setConfig(profile.getObject("ana"));
        return 0;
    }

    public static int addCoinsFromCode(String code) {
        int uiPoints;
        int sChunk;
        // The collected count is multiplied by slot 60, which the version-10 block sets to 10.
        // Example: a count of 3 adds 30 coins to slot 0 and forces an immediate save; a count of 0
        // or less adds nothing and returns 0.
        sChunk = GameManager.collectItem(code);
        uiPoints = 0;
        if (sChunk > 0) {
            uiPoints = sChunk * getInt(60);
            addToField(0, uiPoints);
            requestSave(true);
        }
        return uiPoints;
    }

    public static int updateLevelScore() {
        // Slot 50 receives the count LevelManager reports for the current stage and its progress.
        int current = puzzleData.getProgress(puzzleData.getStage());
        setIntField(50, LevelManager.countRemaining(puzzleData.getStage(), current));
        return 0;
    }

    public static int requestSave(boolean immediate) {
        // One flag drives both scheduleSave arguments.
        GameManager.scheduleSave(immediate, immediate);
        return 0;
    }

    public static int addToField(int index, int amount) {
        // The result is clamped at 0: old value 5 with amount -8 stores 0. Unlike setIntField,
        // this always writes and broadcasts when the amount is nonzero, even if the clamped value
        // equals the old one.
        if (amount != 0) {
            int oldVal = intStore.get(index);
            int newVal = oldVal + amount;
            if (newVal < 0) newVal = 0;
            intStore.set(index, newVal);
            GameManager.scheduleSave(false, false);
            NativeBridge2.sendObjects(10005, PooledValue.ofInt(index), PooledValue.ofInt(newVal), null);
            if (index == 13) {
                GameManager.setItemValue(2, newVal, true, false);
            }
            // Any coin loss, or a gain of 10 or more, forces an immediate save, judged on the
            // requested amount rather than the clamped change.
            if (index == 0 && (amount < 0 || amount >= 10)) {
                requestSave(true);
            }
        }
        return 0;
    }

    public static int resetDailyCounter() {
        // Slot 11 restarts at 0 and slot 12 becomes server time plus 79200, which isCooldownOver
        // compares against.
        setIntField(11, 0);
        int seed = GameManager.getServerTime();
        setIntField(12, seed + 22 * 3600);
        return 0;
    }

    public static int addCheckInCount(int delta) {
        // The count is clamped at 0, and the save, which is marked immediate, happens only when
        // the stored value changes.
        int v = getInt(81);
        v += delta;
        if (v < 0) v = 0;
        if (v != getInt(81)) {
            setIntField(81, v);
            GameManager.scheduleSave(true, false);
        }
        return 0;
    }

    public static int resetGame(boolean savedGame) {
        // A full reset restores 200 coins in slot 0 and clears slots 6, 43, 45 and 50 and the
        // daily counter. Every call clears slot 13, restarts puzzleData and increments GameManager
        // item 3.
        if (savedGame) {
            setIntField(0, 200);
            setIntField(6, 0);
            setIntField(43, 0);
            setIntField(45, 0);
            setIntField(50, 0);
            resetDailyCounter();
        }
        setIntField(13, 0);
        puzzleData.restart();
        int attempts = GameManager.getItemValue(3);
        GameManager.setItemValue(3, attempts + 1, true, false);
        return 0;
    }

    public static int clearPendingCheck() {
        setIntField(33, 0);
        return 0;
    }

    public static Level resolveLevel(Level lvl) {
        Level result = lvl;
        // A pending category is applied only once LevelManager accepts it. If it differs from the
        // current one, levels are refreshed and the given level is looked up again by set cursor
        // and index. A valid pending value is cleared either way; an invalid one stays pending.
        if (pendingCategory.length() != 0) {
            if (LevelManager.isValid(pendingCategory)) {
                if (pendingCategory.compareTo(getLastViewedCategory()) != 0) {
                    lastViewedCategory = pendingCategory;
                    LevelManager.refreshAll();
                    if (lvl != null) {
                        result = LevelManager.getAction(lvl.levelSet.cursor, lvl.index);
                    }
                }
                pendingCategory = "";
                GameManager.scheduleSave(false, false);
            }
        }
        return result;
    }

    public static int flushPending() {
        GameManager.markForceUpload();
        return 0;
    }

    public static int unlockIfEnough() {
        WordCircleProgress progress = getPuzzleData();
        // Tracking turns on once puzzle progress exceeds 12.
        if (progress.getProgress() > 12) {
            GameManager.setTracking(true);
        }
        return 0;
    }

    public static int applyLevelChoice(int event) {
        GameManager.addProgress(event);
        return 0;
    }

    public static boolean isValidWord(String word, boolean allowVariants) {
        int length;
        String lower;
        length = word.length();
        // Words of 3 or fewer characters always pass. Longer words are rejected when removing a
        // suffix leaves a stem for which isWordPrefix returns more than 0. Example: "cats" drops
        // "s", and a positive score for "cat" rejects it.
        if (length <= 3) {
            return true;
        }
        lower = word.toLowerCase();
        if (StringUtil.substringFrom(lower, -1).compareTo("s") == 0) {
            if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 1)) > 0) {
                return false;
            }
        }
        if (StringUtil.substringFrom(lower, -1).compareTo("y") == 0) {
            if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 1)) > 0) {
                return false;
            }
        }
        if (StringUtil.substringFrom(lower, -1).compareTo("d") == 0) {
            if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 1)) > 0) {
                return false;
            }
        }
        // Without variants, longer suffixes are also tried. For "ing" the code checks the stem,
        // the stem minus one more letter, and the stem plus "e": for "running" those are "runn",
        // "run" and "runne".
        if (!allowVariants) {
            if (length > 5 && StringUtil.substringFrom(lower, -2).compareTo("es") == 0) {
                if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 2)) > 0) {
                    return false;
                }
            }
            if (length > 4 && StringUtil.substringFrom(lower, -2).compareTo("ed") == 0) {
                if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 2)) > 0) {
                    return false;
                }
                if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 3)) > 0) {
                    return false;
                }
            }
            if (length > 4 && StringUtil.substringFrom(lower, -2).compareTo("en") == 0) {
                if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 2)) > 0) {
                    return false;
                }
            }
            if (length > 4 && StringUtil.substringFrom(lower, -2).compareTo("er") == 0) {
                if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 2)) > 0) {
                    return false;
                }
            }
            if (length > 5 && StringUtil.substringFrom(lower, -3).compareTo("ier") == 0) {
                if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 3)) > 0) {
                    return false;
                }
                if (LetterScores.isWordPrefix(new StringBuffer().append(StringUtil.substringRange(lower, 0, length - 3)).append("y").toString()) > 0) {
                    return false;
                }
            }
            if (length > 5 && StringUtil.substringFrom(lower, -3).compareTo("ing") == 0) {
                if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 3)) > 0) {
                    return false;
                }
                if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 4)) > 0) {
                    return false;
                }
                if (LetterScores.isWordPrefix(new StringBuffer().append(StringUtil.substringRange(lower, 0, length - 3)).append("e").toString()) > 0) {
                    return false;
                }
            }
            if (length > 5 && StringUtil.substringFrom(lower, -3).compareTo("ish") == 0) {
                if (LetterScores.isWordPrefix(StringUtil.substringRange(lower, 0, length - 3)) > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public static int setAdsEnabled(boolean enabled) {
        if (enabled != adsEnabled) {
            adsEnabled = enabled;
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    public static boolean canPlayNow() {
        // A nonzero slot 2 blocks play. Otherwise slot 10 must reach the threshold in slot 79 (20
        // when that slot is 0), and a positive slot 3 must not lie ahead of getSeed.
        if (getInt(2) != 0) return false;
        int well = getInt(79);
        if (well == 0) well = 20;
        if (getInt(10) < well) return false;
        int cd = getInt(3);
        if (cd > 0 && MiscUtils.getSeed() < cd) return false;
        return true;
    }

    public static int setSortMode(String mode) {
        // Only "top" selects 1; any other string stores 0.
        if (mode.compareTo("top") == 0) {
            setIntField(85, 1);
        } else {
            setIntField(85, 0);
        }
        return 0;
    }

    public static int getLetterValue(String index) {
        int letter = LetterScores.isWordPrefix(index);
        // A score of 99 becomes 97 while slot 71 is nonzero; the version-13 block sets slot 71 to
        // 1.
        if (letter != 99 || getInt(71) == 0) return letter;
        return 97;
    }

    public static int setBonusVariantSku(String sku) {
        if (sku.compareTo(bonusVariantSku) != 0) {
            bonusVariantSku = sku;
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    public static int claimReward() {
        // The cost comes from the boost level in slot 64 and is paid from slot 61; the reward goes
        // to slot 0. Example: level 0 costs 5 and pays 10, after which the level becomes 1 and the
        // next cost is 10.
        int cost = getBoostCost();
        if (getInt(61) < cost) return 0;
        int result = getBoostStepValue();
        addToField(64, 1);
        addToField(61, -cost);
        addToField(0, result);
        applyLevelChoice(1);
        requestSave(true);
        return result;
    }

    public static int setSkuRequested(boolean value) {
        if (value != skuRequested) {
            skuRequested = value;
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    public static int bootstrap() {
        // instance is assigned before loading so that setRegion calls made during or after the
        // load store directly instead of parking.
        PlayerProfile state = new PlayerProfile();
        state.asGameState();
        instance = state;
        messageHub = MessageHub.obtain(state);
        // These three event ids are the ones score handles.
        messageHub.increment(10062);
        messageHub.increment(10063);
        messageHub.increment(10054);
        GameManager.init(instance, false, false, "YOUR_SECRET_KEY", 120);
        SocialLoginManager.start(true, false, 3);
        instance.loadFromStorage();
        if (regionPending) {
            setRegion(pendingRegion);
        }
        return 0;
    }

    public static int advanceDay() {
        // Slot 11 cycles through 0 to 6, and each call pushes the slot 12 deadline to server time
        // plus 79200.
        int n = getInt(11) + 1;
        if (n >= 7) n = 0;
        setIntField(11, n);
        int nowPlus = GameManager.getServerTime() + 22 * 3600;
        setIntField(12, nowPlus);
        return 0;
    }

    public static JsonObject2 buildSaveData() {
        JsonObject2 obj = new JsonObject2();
        obj.reset();
        // Writes version 18. Slot 32 is stamped before serializing so that the next loadState can
        // measure the gap since this save.
        obj.putInt("v", 18);
        intStore.set(32, GameManager.getServerTime());
        // Empty integer and flag stores are omitted from the output.
        if (!intStore.isEmpty()) {
            obj.put("it", intStore.toList());
        }
        if (!flags.isEmpty()) {
            obj.put("fl", flags.toList());
        }
        obj.putString("di", deviceId);
        obj.putBoolean("wca", watchAdCoinsAvailable);
        obj.putInt("wct", watchAdCoinsTime);
        obj.putBoolean("wci", noAdsPurchased);
        obj.putInt("lls", lastLevelStreak);
        obj.putString("cos", pendingSku);
        obj.putInt("cot", pendingSkuExpiry);
        obj.putBoolean("cod", skuRequested);
        obj.putBoolean("alv", adsEnabled);
        obj.putString("stp", storeProductId);
        obj.putString("sts", storeTierSku);
        obj.putString("bvs", bonusVariantSku);
        obj.putString("mps", monthlyPackSku);
        obj.putString("dri", dailyRewardId);
        obj.putString("pt", region);
        obj.putInt("nwn", newWaveNumber);
        obj.putString("nwi", newWaveId);
        obj.putString("nwa", newWaveAction);
        obj.putString("nwd", newWaveData);
        obj.putString("lvc", lastViewedCategory);
        obj.putString("plc", pendingCategory);
        JsonArray2 eal = new JsonArray2();
        eal.reset();
        // The set's contents are drained into the array through the NodeHolder returned by
        // toResult.
        NodeHolder it = enabledLevels.asSet().toResult();
        while (it.hasNode()) {
            eal.addInt(it.popNode());
        }
        obj.put("eal", eal);
        JsonArray2 hal = new JsonArray2();
        hal.reset();
        NodeHolder hit = hiddenLevels.asSet().toResult();
        while (hit.hasNode()) {
            hal.addInt(hit.popNode());
        }
        obj.put("hal", hal);
        obj.put("pd", puzzleData.save());
        obj.put("ac", GameManager.saveState());
        if (!offerList.isEmpty()) {
            JsonArray2 ofArr = new JsonArray2();
            ofArr.reset();
            int count = offerList.size();
            for (int i = 0; i < count; i++) {
                WordGroup item = offerList.get(i);
                ofArr.add(item.writeTo());
            }
            obj.put("of", ofArr);
        }
        obj.put("ana", Analytics.getConfig());
        return obj;
    }

    public static int setPromoCodes(String codes) {
        // The string is only stored when it changes; dailyRewardId doubles as its storage.
        if (codes.compareTo(dailyRewardId) != 0) {
            dailyRewardId = codes;
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    // The first char stores the key as an offset from 123; a zero offset picks a random key.
    public static String decodeSaveString(String encoded) {
        // The same routine encodes and decodes. XOR with a mask that depends only on position and
        // key is its own inverse, and the first char either gains the key (encoding "{") or loses
        // it (decoding). Example: key 50 at i = 1 gives mask (33 + 50) | 128 = 211.
        int[] codes = StringUtil.toIntArray(encoded);
        int len = StringUtil.getLength(codes);
        if (len == 0) {
            // Empty input yields an empty string.
            return "";
        }
        int seed = codes[0] - 123;
        if (seed == 0) {
            seed = (int) RandomUtil.randomBetween(40.0f, 80.0f);
            codes[0] = codes[0] + seed;
        } else {
            codes[0] = codes[0] - seed;
        }
        for (int i = 1; i < len; i++) {
            codes[i] = ((i * 33 % 152 + seed) | 128) ^ codes[i];
        }
        return StringUtil.intsToString(codes);
    }

    public static int setEnabledLevelList(String list) {
        // The set is cleared first, so an empty list leaves it empty; blank parts and parts
        // parsing to 0 are skipped.
        enabledLevels.clear();
        String[] parts = StringUtil.split(list, ",");
        int length = StringUtil.getLength(parts);
        for (int i = 0; i < length; i++) {
            String part = parts[i];
            if (part.length() != 0) {
                int n = MiscUtils.parseCount(part);
                if (n != 0) {
                    enabledLevels.insert(n, true);
                }
            }
        }
        GameManager.scheduleSave(false, false);
        return 0;
    }

    public static int setNewGame(boolean value) {
        // Unlike most setters, this does not schedule a save.
        newGame = value;
        return 0;
    }

    public static int startLevel(int level, int step) {
        boolean init = false;
        // Only level 0 at step 0 triggers the full reset that restores starting coins and clears
        // the unlock bits.
        if (level == 0 && step == 0) {
            init = true;
        }
        resetGame(init);
        puzzleData.restart();
        puzzleData.advanceTo(level);
        if (step != 0) {
            puzzleData.setStepIndex(step);
        }
        // Slot 13 is set to the summed scores up to the start point; unlock bits and the slot 50
        // count are then rebuilt for the new stage.
        int score = LevelManager.sumScores(level, step);
        setIntField(13, score);
        unlockByPuzzleCount();
        updateLevelScore();
        requestSave(false);
        NativeBridge2.sendObjects(10015, null, null, null);
        return 0;
    }

    public static int setFlag(int flag, boolean value) {
        // Negative flags are ignored. The broadcast of event 10026 and the save happen only when
        // the bit actually changes.
        if (flag < 0) return 0;
        int wordIndex = flag / 32;
        int bitMask = 1 << (flag % 32);
        int old = flags.get(wordIndex);
        int newVal;
        if (value) {
            newVal = old | bitMask;
        } else {
            newVal = old & ~bitMask;
        }
        if (newVal != old) {
            flags.set(wordIndex, newVal);
            NativeBridge2.sendObjects(10026, PooledValue.ofInt(flag), PooledValue.ofBoolean(value), null);
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    public static boolean canOfferAd() {
        // Forced ads take priority over remove-ads. Otherwise slot 78 must be nonzero and the
        // banner must already be visible.
        if (!initialized) return false;
        if (AdScheduler.isAdsForced()) return true;
        if (hasRemoveAds()) return false;
        if (PlayerProfile.getInt(78) == 0) return false;
        if (!AdScheduler.isBannerVisible()) return false;
        return true;
    }

    public static int setHiddenLevelList(String list) {
        // Same parsing rules as setEnabledLevelList.
        hiddenLevels.clear();
        String[] parts = StringUtil.split(list, ",");
        int length = StringUtil.getLength(parts);
        for (int i = 0; i < length; i++) {
            String part = parts[i];
            if (part.length() != 0) {
                int n = MiscUtils.parseCount(part);
                if (n != 0) {
                    hiddenLevels.insert(n, true);
                }
            }
        }
        GameManager.scheduleSave(false, false);
        return 0;
    }

    public static int getMode() {
        return mode;
    }

    public static int setIntField(int index, int value) {
        // Only a changed value is written, broadcast as event 10005 and saved. Slot 13 is mirrored
        // to GameManager item 2, slots 7 and 8 to sound settings, and slot 69 refreshes store item
        // states.
        int old = intStore.get(index);
        if (old != value) {
            intStore.set(index, value);
            GameManager.scheduleSave(false, false);
            NativeBridge2.sendObjects(10005, PooledValue.ofInt(index), PooledValue.ofInt(value), null);
            if (index == 13) {
                GameManager.setItemValue(2, value, true, false);
            } else if (index == 7) {
                SoundPlayer.setSoundsDisabled(value == 0);
            } else if (index == 8) {
                SoundPlayer.setMuted(value == 0);
            } else if (index == 69) {
                StoreManager.updateItemStates();
            }
            int diff = value - old;
            // A coin change in slot 0 forces an immediate save when it drops or rises by 10 or
            // more. Example: 200 to 195 or 200 to 210 saves at once; 200 to 205 does not.
            if (index == 0 && (diff < 0 || diff >= 10)) {
                requestSave(true);
            }
        }
        return 0;
    }

    public static String getBonusVariantSku() {
        return bonusVariantSku;
    }

    public static int setLastLevelStreak(int value) {
        lastLevelStreak = value;
        // Saves immediately on every call, even when the value is unchanged.
        GameManager.scheduleSave(true, true);
        return 0;
    }

    public static int getBoostCost() {
        // The cost rises with the boost level in slot 64 and stays at 80 from level 8 on.
        int level = getInt(64);
        if (level == 0) return 5;
        if (level == 1) return 10;
        if (level == 2) return 20;
        if (level == 3) return 30;
        if (level == 4) return 40;
        if (level == 5) return 50;
        if (level == 6) return 60;
        if (level == 7) return 70;
        return 80;
    }

    public static int setPendingCategory(String category) {
        if (category.compareTo(pendingCategory) != 0) {
            // Selecting the category already shown cancels any pending one; any other choice is
            // stored for resolveLevel to apply.
            if (category.compareTo(getLastViewedCategory()) == 0) {
                if (pendingCategory.length() != 0) {
                    pendingCategory = "";
                    GameManager.scheduleSave(false, false);
                }
            } else {
                pendingCategory = category;
                GameManager.scheduleSave(false, false);
                LevelManager.isValid(pendingCategory);
            }
        }
        return 0;
    }

    public static int getBoostStepValue() {
        // The reward is keyed on the cost, from 10 at cost 5 up to 50 at cost 80; any other cost
        // gives 0.
        int cost = getBoostCost();
        if (cost == 5) return 10;
        if (cost == 10) return 15;
        if (cost == 20) return 20;
        if (cost == 30) return 25;
        if (cost == 40) return 30;
        if (cost == 50) return 35;
        if (cost == 60) return 40;
        if (cost == 70) return 45;
        if (cost == 80) return 50;
        return 0;
    }

    public static int setMonthlyPackSku(String sku) {
        if (sku.compareTo(monthlyPackSku) != 0) {
            monthlyPackSku = sku;
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    public static int getSkuRequestedFlag() {
        return skuRequested ? 1 : 0;
    }

    public static int setNewWaveInfo(int waveNum, String info) {
        // Only waves newer than the one recorded in slot 68 are accepted. With info, it is split
        // as id, action and data, and the image named by the id is loaded. Empty info instead
        // records the wave in slot 68.
        if (waveNum > getInt(68)) {
            newWaveNumber = waveNum;
            if (pendingTask != null) {
                pendingTask.release();
                pendingTask = null;
            }
            if (info.length() != 0) {
                String[] parts = StringUtil.split(info, ",");
                if (StringUtil.getLength(parts) > 0) {
                    newWaveId = parts[0];
                } else {
                    newWaveId = "";
                }
                if (StringUtil.getLength(parts) > 1) {
                    newWaveAction = parts[1];
                } else {
                    newWaveAction = "";
                }
                if (StringUtil.getLength(parts) > 2) {
                    newWaveData = parts[2];
                } else {
                    newWaveData = "";
                }
                pendingTask = TextureManager.loadImage(newWaveId, true, true);
                pendingTask.prepare();
            } else {
                setIntField(68, newWaveNumber);
            }
            GameManager.scheduleSave(false, false);
        }
        return 0;
    }

    public static String getConsentVersion() {
        return "GDPRv1";
    }

    public static int toInternalCode(int rank) {
        // Ranks 1 to 6 map to 1, 2, 5, 6, 98 and 99; anything else gives 0.
        if (rank == 1) return 1;
        if (rank == 2) return 2;
        if (rank == 3) return 5;
        if (rank == 4) return 6;
        if (rank == 5) return 98;
        if (rank == 6) return 99;
        return 0;
    }

    @Override
    public final int score(int eventType, PooledValue p1, PooledValue p2, PooledValue p3) {
        // Event 10062 reconciles GameManager item 2 with slot 13 so both hold the larger value,
        // and sets remove-ads in slot 1 once item 4 is nonzero. Event 10054 with payload 10 grants
        // the item 12 amount as coins when item 10 exceeds the recorded item 11.
        if (eventType == 10062) {
            int v = GameManager.getItemValue(2);
            int r = getInt(13);
            if (v > r) {
                setIntField(13, v);
            } else if (v < r) {
                GameManager.setItemValue(2, r, true, false);
            }
            if (GameManager.getItemValue(4) != 0 && getInt(1) == 0) {
                setIntField(1, 1);
            }
        } else if (eventType != 10063 && eventType == 10054 && p1.getInt() == 10) {
            int v = GameManager.getItemValue(10);
            if (v > GameManager.getItemValue(11)) {
                GameManager.setItemValue(11, v, true, false);
                int amt = GameManager.getItemValue(12);
                addToField(0, amt);
                NativeBridge2.sendObjects(10013, PooledValue.ofString(""), PooledValue.ofString("support"), PooledValue.ofInt(amt));
            }
        }
        return 0;
    }
}
