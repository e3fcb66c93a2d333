/*
 * Keeps a player's account state in static fields and syncs it with a backend through short named
 * requests ("ldst", "upcl", "adfr", "dlgf", "gdpr", "svst"). init sets up the save callback, the
 * shared instance and the item kinds. loadState restores fields from a stored JSON profile, and
 * saveState writes the same fields back under short keys. update is called with a time step: it
 * polls every registered GameHost, counts down the save, upload, remote-save and gdpr timers, and
 * starts a request only when the requests it conflicts with are not in flight. onResult matches
 * each reply to its request field by identity, clears that field and applies the reply; an upload
 * reply goes through applyServerData.
 */
package com.solvelix.wordcircle;

class GameManager implements ResultCallback2 {
	public final GameManager self() {
		return this;
	}

	public static int requestLoad() {
		// The request is passed url=false, so no shard id is added. It is kept in loadRequest so
		// that update starts no second load and onResult can recognise the reply; it is null when
		// requests are disabled.
		loadRequest = request("ldst", "", "", instance, false, true);
		return 0;
	}

	public static boolean isForceUpload() {
		return forceUpload;
	}

	public static int markForceUpload() {
		forceUpload = true;
		return 0;
	}

	/**
	 * saveTimer is counted down in update, and saveProfile runs when it reaches zero. immediate
	 * sets 0.001, so the next update saves; online sets 1 second. Otherwise the timer starts at 3,
	 * or grows by 1 capped at 3: 1.5 becomes 2.5, and 2.5 becomes 3. Once saveUrgent or
	 * saveHurried is set, later calls keep the short delay until the timer fires and update clears
	 * the flags.
	 */
	public static int scheduleSave(boolean online, boolean immediate) {
		if (!immediate && !saveUrgent) {
			if (!online && !saveHurried) {
				if (saveTimer <= 0.0f) {
					saveTimer = 3.0f;
				} else if ((saveTimer += 1.0f) > 3.0f) {
					saveTimer = 3.0f;
				}
			} else {
				saveHurried = true;
				saveTimer = 1.0f;
			}
		} else {
			saveUrgent = true;
			saveTimer = 0.001f;
		}

		// The remote save follows the same rules but only with game sync and a user name, and it
		// has no urgent branch, so immediate has no effect on it.
		if (gameSyncEnabled && userName.length() != 0) {
			if (!online && !remoteSaveHurried) {
				if (remoteSaveTimer <= 0.0f) {
					remoteSaveTimer = 3.0f;
				} else if ((remoteSaveTimer += 1.0f) > 3.0f) {
					remoteSaveTimer = 3.0f;
				}
			} else {
				remoteSaveHurried = true;
				remoteSaveTimer = 1.0f;
			}
		}
		return 0;
	}

	/**
	 * Always returns 0, and silently ignores a change it rejects. Without allowLower, only kind 1
	 * and kind 2 items are writable, and a kind 2 item can't decrease: a kind 2 value of 5 set to
	 * 3 is dropped. A reward also records the new value in deltaValues, flags assetValues and
	 * schedules an upload. Every accepted change schedules a local save and sends event 10054 with
	 * the tag and the new value.
	 */
	public static int setItemValue(int tag, int value, boolean reward, boolean allowLower) {
		if (playerData == null ||
				tag < 0 ||
				tag >= playerData.itemValues.size()) {
			return 0;
		}

		IntHolder itemDef = itemDefs.itemAt(tag);
		if (!allowLower && itemDef.value != 1 && itemDef.value != 2) {
			return 0;
		}

		// An unchanged value returns before any save or event is triggered.
		if (playerData.itemValues.get(tag) == value) {
			return 0;
		}

		// kind 2 items may only grow unless lowering is allowed
		if (!allowLower && itemDef.value == 2 && value < playerData.itemValues.get(tag)) {
			return 0;
		}

		playerData.itemValues.set(tag, value);
		if (reward) {
			playerData.deltaValues.set(tag, value);
			playerData.assetValues.set(tag, 1);
			scheduleUpload(false, false);
		}
		scheduleSave(false, false);
		NativeBridge2.sendObjects(10054, PooledValue.ofInt(tag), PooledValue.ofInt(playerData.itemValues.get(tag)), null);

		return 0;
	}

	/**
	 * Only items whose registered kind is 0 accept this. The delta is added to itemValues, and
	 * with permanent it is also added to deltaValues, unlike setItemValue, which overwrites
	 * deltaValues. A zero delta returns before any other check.
	 */
	public static int addLevelValue(int productId, int deltaEntitlement, boolean permanent) {
		if (deltaEntitlement == 0) {
			return 0;
		}

		int increment = deltaEntitlement;
		if (playerData == null ||
				productId < 0 ||
				productId >= playerData.itemValues.size()) {
			return 0;
		}

		IntHolder itemDef = itemDefs.itemAt(productId);
		if (itemDef.value != 0) {
			return 0;
		}

		IntStack entitlementLedger = playerData.itemValues;
		entitlementLedger.set(productId, entitlementLedger.get(productId) + increment);
		if (permanent) {
			IntStack purchaseLedger = playerData.deltaValues;
			purchaseLedger.set(productId, purchaseLedger.get(productId) + increment);
			scheduleUpload(false, false);
		}
		scheduleSave(false, false);
		NativeBridge2.sendObjects(10054, PooledValue.ofInt(productId), PooledValue.ofInt(playerData.itemValues.get(productId)), null);

		return 0;
	}

	/**
	 * Overwrites the value with no kind check and no upload; it only saves locally and sends event
	 * 10054.
	 */
	public static int applyItemEffect(int entitlementId, int replacementValue) {
		if (playerData == null ||
				entitlementId < 0 ||
				entitlementId >= playerData.itemValues.size()) {
			return 0;
		}

		if (playerData.itemValues.get(entitlementId) == replacementValue) {
			return 0;
		}

		playerData.itemValues.set(entitlementId, replacementValue);
		NativeBridge2.sendObjects(10054, PooledValue.ofInt(entitlementId), PooledValue.ofInt(replacementValue), null);
		scheduleSave(false, false);

		return 0;
	}

	/**
	 * The true result is cached in providersLoaded and never reset. With no providers registered
	 * it returns true at once.
	 */
	public static boolean areProvidersLoaded() {
		int index;
		int total;

		if (providersLoaded) {
			return true;
		}

		total = dataProviders.size();
		index = 0;
		while (index < total) {
			GameHost host = dataProviders.get(index);
			if (!(host).isLoaded()) {
				return false;
			}
			++index;
		}

		providersLoaded = true;
		return true;
	}

	/**
	 * Does nothing until init has set instance. Always returns 0.
	 */
	public static int update(float deltaTime) {
		boolean notificationsDirty;
		boolean purchasePending;
		boolean displayDirty;
		int index;
		int total;

		if (instance == null) {
			return 0;
		}

		total = dataProviders.size();
		notificationsDirty = false;
		purchasePending = true;
		displayDirty = false;
		index = 0;
		// Each host is updated and refreshed once per call. Any host needing a load asks for the
		// stored state, any host that is not ready blocks uploads this frame, and any host needing
		// a friend refresh triggers requestFriends.
		while (index < total) {
			GameHost host = dataProviders.get(index);
			(host).update();
			if ((host).needsLoad()) {
				notificationsDirty = true;
			}

			if (!(host).isReady()) {
				purchasePending = false;
			}

			(host).refresh();
			if ((host).needsFriendRefresh()) {
				displayDirty = true;
			}
			++index;
		}

		// with game sync, nothing else runs until the stored state has been loaded
		if (gameSyncEnabled && !stateLoaded) {
			if (notificationsDirty &&
					loadRequest == null) {
				requestLoad();
			}
			return 0;
		}

		// Timers below are only counted once the stored state has loaded or game sync is off.
		if (uploadTimer > 0.0f) {
			uploadTimer -= deltaTime;
		}

		// nextUploadTime is set by upload from uploadDelay, so uploads are forced periodically on
		// the MiscUtils.getSeed() clock.
		if (!forceUpload &&
				nextUploadTime != 0 &&
				MiscUtils.getSeed() >= nextUploadTime) {
			forceUpload = true;
		}

		// A forced or due upload also needs every host ready, no upload, friend or gift-delete
		// request running, AdThrottle to allow it and saveCallback to accept a save.
		if ((forceUpload ||
				(uploadPending &&
						uploadTimer <= 0.0f)) &&
				purchasePending &&
				!uploadsSuspended &&
				upclRequest == null &&
				afcRequest == null &&
				dlgfRequest == null &&
				AdThrottle.isAllowed() &&
				saveCallback.canSave()) {
			upload();
		}

		// A friend refresh waits while an upload is pending or running and needs a user name.
		if (displayDirty &&
				upclRequest == null &&
				!uploadPending &&
				afcRequest == null &&
				userName.length() != 0) {
			requestFriends();
		}

		// Deletes claimed gifts only while retryDeadline is set, once GameBridge.getCount() reaches it,
		// and no other account request is running.
		if (retryDeadline != 0 &&
				GameBridge.getCount() >= retryDeadline &&
				upclRequest == null &&
				!uploadPending &&
				afcRequest == null &&
				dlgfRequest == null &&
				userName.length() != 0) {
			deleteClaimedGifts();
		}

		// When the timer crosses zero it is pinned at 0 and both speed flags are cleared, so the
		// next scheduleSave starts from the normal 3-second delay.
		if (saveTimer > 0.0f) {
			saveTimer -= deltaTime;
			if (saveTimer <= 0.0f) {
				saveTimer = 0.0f;
				saveUrgent = false;
				saveHurried = false;
				saveCallback.saveProfile();
			}
		}

		// The remote save countdown pauses while an upload request is in flight.
		if (gameSyncEnabled) {
			if (remoteSaveTimer > 0.0f &&
					upclRequest == null) {
				remoteSaveTimer -= deltaTime;
				if (remoteSaveTimer <= 0.0f) {
					remoteSaveTimer = 0.0f;
					remoteSaveHurried = false;
					uploadSave();
				}
			}
		}

		// Gives up waiting on the friend count after 15000 GameBridge.getCount() units with no upload
		// in flight.
		if (afcStartTime > 0 &&
				upclRequest == null &&
				GameBridge.getCount() - afcStartTime > 15000) {
			afcStartTime = 0;
			afcValue = 0;
			afcRetryTime = 0;
			afcRetryCount = 0;
			NativeBridge2.sendObjects(10053, null, null, null);
		}

		// afcRetryTime is set by onResult; reaching it forces the next upload.
		if (afcRetryTime > 0 &&
				upclRequest == null &&
				GameBridge.getCount() >= afcRetryTime) {
			afcRetryTime = 0;
			forceUpload = true;
		}

		// The gdpr request is resent every 90 time units, only while profile flag 4 is unset and
		// gdprTimer is already positive.
		if (!PlayerProfile.isFlagSet(4) &&
				gdprTimer > 0.0f) {
			gdprTimer -= deltaTime;
			if (gdprTimer <= 0.0f) {
				sendGdpr();
				gdprTimer = 90.0f;
			}
		}

		return 0;
	}

	/**
	 * Only one upload runs at a time. The pending flags and the timer are reset before the request
	 * is sent. An empty payload is sent when buildUploadData finds nothing pending.
	 */
	public static int upload() {
		String payload;

		if (upclRequest == null) {
			forceUpload = false;
			if (uploadDelay != 0) {
				nextUploadTime = MiscUtils.getSeed() + uploadDelay;
			}
			uploadUrgent = false;
			uploadHurried = false;
			uploadTimer = 0.0f;
			JsonObject2 userData = buildUploadData();
			payload = "";
			if (userData != null &&
					userData.size() != 0) {
				payload = userData.readText();
			}
			// For gsCounter 4 with only aniDirty set, the query is "&gs=4&ani=" followed by aniId.
			// The ref part is added only when tracking is enabled.
			String query = "&gs=" + String.valueOf(gsCounter);
			if (referralDirty &&
					trackingEnabled) {
				query = query + "&ref=" + referralId;
				// The *Sent flags tell applyServerData to clear the matching dirty flag once the
				// upload succeeds.
				refSent = true;
			}
			if (deiDirty) {
				query = query + "&dei=" + deiId;
				deiSent = true;
			}
			if (aniDirty) {
				query = query + "&ani=" + aniId;
				aniSent = true;
			}
			// url=true, so request also appends the shard id.
			upclRequest = request("upcl", query, payload, instance, true, true);
		}
		return 0;
	}

	/**
	 * Returns true exactly while an upload request is outstanding.
	 */
	public static boolean isTransitioning() {
		return upclRequest != null;
	}

	public static int sendGdpr() {
		// track is 1 when profile flag 2 is set, which is the same flag getAniIdOrEmpty checks.
		String query = "&track=" + String.valueOf(PlayerProfile.isFlagSet(2) ? 1 : 0) + "&gdpr=" + PlayerProfile.getConsentVersion();
		gdprRequest = request("gdpr", query, "", instance, true, true);
		// Flag 4 is cleared until onResult sees a successful reply; while it is clear, update
		// resends on its timer.
		PlayerProfile.setFlag(4, false);
		return 0;
	}

	public static int shutdown() {
		GameState.shutdown();
		return 0;
	}

	public static AdEvent createAdEvent(int event, String campaign, int sequences, boolean includeAction) {
		AdEvent ae = new AdEvent();
		// The sequence label is a fixed prefix, then adSessionId, then an underscore.
		ae.setup(event, campaign, sequences, "_pdaus1563v1340841672v297v63cls" + String.valueOf(adSessionId) + "_", includeAction);
		return ae;
	}

	/**
	 * Marks every gift from this sender as claimed and zeroes the sender's pending count. It
	 * returns the count that was pending, or 0 when the sender is unknown or has nothing pending.
	 */
	public static int collectItem(String userId) {
		int i;
		int total;
		FriendProfile player = FriendProfile.findByUserId(userId, true);
		total = 0;
		if (player != null && (player).pendingCount > 0) {
			int i2 = gifts.size();
			i = 0;
			while (i < i2) {
				ProductRecord record = gifts.get(i);
				if ((record).senderId.compareTo(userId) == 0) {
					(record).claimed = true;
				}
				++i;
			}
			int total2 = (player).pendingCount;
			(player).pendingCount = 0;
			recountGifts();
			NativeBridge2.sendObjects(10065, null, null, null);
			// Arms the deadline at which update deletes the claimed gifts on the server.
			retryDeadline = GameBridge.getCount() + 5000;
			total = total2;
		}

		return total;
	}

	/**
	 * Clears retryDeadline and sends the ids of claimed gifts as a JSON array body. Each sent gift
	 * is marked deleting so that onResult can remove or unmark it. No request is made when nothing
	 * is claimed.
	 */
	public static int deleteClaimedGifts() {
		int i;
		int i2;

		if (dlgfRequest == null) {
			retryDeadline = 0;
			JsonArray2 ds = new JsonArray2();
			ds.reset();
			i2 = gifts.size();
			i = 0;
			while (i < i2) {
				ProductRecord record = gifts.get(i);
				if ((record).claimed) {
					(record).deleting = true;
					ds.addString((record).id);
				}
				++i;
			}

			if (ds.size() > 0) {
				dlgfRequest = request("dlgf", "", ds.readText(), instance, true, true);
			}
		}

		return 0;
	}

	public static int addProgress(int levelType) {
		// Item 5 is kind 2, so a negative levelType lowering it is rejected by setItemValue.
		setItemValue(5, getItemValue(5) + levelType, true, false);
		return 0;
	}

	/**
	 * With multiplayer, stateLoaded stays false and update waits for the server load. Otherwise
	 * the state counts as loaded at once. customReferral sets disabled, which makes request return
	 * null. userId becomes the suffix added to userName in each request key, and notificationLink
	 * sets the periodic upload delay.
	 */
	public static int init(Choices saveGameHost, boolean multiplayer, boolean customReferral, String userId, int notificationLink) {
		saveCallback = saveGameHost;
		if (multiplayer) {
			gameSyncEnabled = true;
		} else {
			stateLoaded = true;
		}
		disabled = customReferral;
		urlSuffix = userId;
		uploadDelay = notificationLink;

		GameManager localManager = new GameManager();
		localManager = localManager.self();
		instance = localManager;

		// Ids must be registered 0, 1, 2 and onward in order; addItemDef fails on any gap,
		// including when these ids are registered a second time. The second argument is the item
		// kind that setItemValue and addLevelValue check.
		addItemDef(0, 1);
		addItemDef(1, 1);
		addItemDef(2, 1);
		addItemDef(3, 2);
		addItemDef(4, 2);
		addItemDef(5, 2);
		addItemDef(6, 3);
		addItemDef(7, 2);
		addItemDef(8, 3);
		addItemDef(9, 2);
		addItemDef(10, 3);
		addItemDef(11, 1);
		addItemDef(12, 3);

		return 0;
	}

	public static String buildKeySuffix(int accountProviderCount) {
		if (userName.length() != 0) {
			// For a count of 2, the result is "_2" followed by the encoded user name.
			return "_" + String.valueOf(accountProviderCount) + MiscUtils.encodeString(userName);
		} else {
			return "";
		}
	}

	public static String getAniIdOrEmpty(boolean listener) {
		String string;

		// listener true overrides the tracking flag.
		if (listener ||
				PlayerProfile.isFlagSet(2)) {
			string = aniId;
		} else {
			string = "";
		}

		return string;
	}

	public static int getBaseLevel() {
		return baseLevel;
	}

	public static int addProvider(GameHost tag) {
		dataProviders.add(tag);
		return 0;
	}

	public static boolean isStateLoaded() {
		return stateLoaded;
	}

	public static String getCountryCode() {
		return countryCode;
	}

	public static int getItemValue(int entitlementId) {
		if (playerData != null &&
				entitlementId >= 0 &&
				entitlementId < playerData.itemValues.size()) {
			return playerData.itemValues.get(entitlementId);
		}

		return 0;
	}

	public static int getItemTotal() {
		return giftTotal;
	}

	public static int setTracking(boolean enabled) {
		// The referral id is only uploaded while tracking is on, so a still-dirty referral is
		// rescheduled when tracking changes.
		if (enabled != trackingEnabled) {
			trackingEnabled = enabled;
			if (referralDirty) {
				scheduleUpload(false, false);
			}
		}

		return 0;
	}

	/**
	 * The replaced non-empty name is kept as previousUserName, event 10050 announces the new name,
	 * and a save is scheduled. Always returns an empty string.
	 */
	public static String setUserName(String raw) {
		if (raw.compareTo(userName) != 0) {
			if (userName.length() != 0) {
				previousUserName = userName;
			}
			userName = raw;
			NativeBridge2.sendObjects(10050, PooledValue.ofString(raw), null, null);
			scheduleSave(false, false);
		}
		return "";
	}

	public static String getUserName() {
		return userName;
	}

	public static int addItemDef(int layerIndex, int timingTag) {
		IntHolder entry;

		// The id must equal the current list size, so the ids stay dense and usable as list
		// indexes.
		if (layerIndex != itemDefs.size()) {
			ArrayUtil.fail("Account.AddProtoItem id sequence error");
			throw null;
		}

		entry = new IntHolder();
		entry.self();
		(entry).value = timingTag;
		itemDefs.add(entry);

		return 0;
	}

	public static boolean isFirstResponse() {
		return firstResponse;
	}

	public static int finish() {
		GameState.finish();
		return 0;
	}

	/**
	 * Version 3 is written. loadState treats older versions as needing the dei and ani ids to be
	 * uploaded again. Gifts and providers are written only when their lists are non-empty, and
	 * each provider's data is keyed by its getName().
	 */
	public static JsonObject2 saveState() {
		JsonArray2 localData;
		JsonObject2 extra;
		JsonObject2 protoData;
		int j;
		int itemCount;
		GameHost provider;
		JsonObject2 store;

		JsonObject2 out = new JsonObject2();
		(out).reset();
		(out).putInt("v", 3);
		(out).putInt("sp", shardId);
		(out).putInt("tm", timeOffset);
		(out).putString("us", userName);
		(out).putString("ou", previousUserName);
		(out).putInt("bl", baseLevel);
		(out).putString("ref", referralId);
		(out).putBoolean("rfd", referralDirty);
		(out).putString("dei", deiId);
		(out).putBoolean("deid", deiDirty);
		(out).putString("ani", aniId);
		(out).putBoolean("anid", aniDirty);
		(out).putString("cny", countryCode);
		(out).putInt("gs", gsCounter);
		(out).putBoolean("gdpr", gdprConsent);
		itemCount = gifts.size();
		if (itemCount != 0) {
			localData = new JsonArray2();
			localData.reset();
			for (j = 0; j < itemCount; j++) {
				localData.add(gifts.get(j).save());
			}
			out.put("gf", localData);
		}
		store = FriendProfile.savePlayers();
		if (store != null) {
			out.put("pl", store);
		}
		itemCount = dataProviders.size();
		if (itemCount != 0) {
			extra = new JsonObject2();
			extra.reset();
			for (j = 0; j < itemCount; j++) {
				provider = dataProviders.get(j);
				protoData = (provider).save();
				if (protoData != null) {
					extra.put((provider).getName(), protoData);
				}
			}
			out.put("pr", extra);
		}

		return out;
	}

	/**
	 * A null profile still guarantees a self player and calls load(null) on each provider.
	 */
	public static int loadState(JsonObject2 user) {
		JsonArray2 localData;
		JsonObject2 parsed;
		int baseLevelUpgrade1;
		int j;
		JsonObject2 extra;
		int itemCount;
		GameHost host;
		JsonObject2 store;

		if (user != null) {
			saveVersion = (user).getInt("v", 1);
			shardId = (user).getInt("sp", -1);
			timeOffset = (user).getInt("tm", 0);
			userName = (user).getString("us", "");
			previousUserName = (user).getString("ou", "");
			// baseLevel only ever rises from stored data.
			baseLevelUpgrade1 = (user).getInt("bl", baseLevel);
			if (baseLevelUpgrade1 > baseLevel) {
				baseLevel = baseLevelUpgrade1;
			}
			// Locally dirty ids, which have not yet been uploaded, win over the stored ones.
			if (!referralDirty) {
				referralId = (user).getString("ref", "");
				referralDirty = (user).getBoolean("rfd", false);
			}
			if (!deiDirty) {
				deiId = (user).getString("dei", "");
				deiDirty = (user).getBoolean("deid", false);
				if (deiId.length() != 0 && saveVersion < 3) {
					deiDirty = true;
				}
			}
			if (!aniDirty) {
				aniId = (user).getString("ani", "");
				aniDirty = (user).getBoolean("anid", false);
				if (aniId.length() != 0 && saveVersion < 3) {
					aniDirty = true;
				}
			}
			// A country code that is already known is kept.
			if (countryCode.length() == 0) {
				countryCode = (user).getString("cny", "");
			}
			gdprConsent = (user).getBoolean("gdpr", false);
			gsCounter = (user).getInt("gs", 0);
			// The gift list is replaced by the stored one, not merged with it.
			gifts.clear();
			localData = (user).getArray("gf");
			if (localData != null) {
				itemCount = (localData).size();
				for (j = 0; j < itemCount; j++) {
					parsed = (localData).getValue(j);
					ProductRecord record = new ProductRecord();
					(record).load(parsed);
					gifts.add(record);
				}
			}
			store = (user).getObject("pl");
			if (store != null) {
				FriendProfile.loadPlayers(store);
			}
			// Ensures a self player exists so that the item methods have a playerData to work on.
			playerData = FriendProfile.findSelf();
			if (playerData == null) {
				FriendProfile player = new FriendProfile();
				(player).activate();
				playerData = player;
				FriendProfile.addPlayer(player);
			}
			itemCount = dataProviders.size();
			if (itemCount != 0) {
				extra = (user).getObject("pr");
				if (extra != null) {
					for (j = 0; j < itemCount; j++) {
						host = dataProviders.get(j);
						(host).load((extra).getObject((host).getName()));
					}
				} else {
					for (j = 0; j < itemCount; j++) {
						host = dataProviders.get(j);
						(host).load(null);
					}
				}
			}
			recountGifts();
		}
		playerData = FriendProfile.findSelf();
		if (playerData == null) {
			FriendProfile player = new FriendProfile();
			(player).activate();
			playerData = player;
			FriendProfile.addPlayer(player);
		}
		if (user == null) {
			itemCount = dataProviders.size();
			if (itemCount != 0) {
				for (j = 0; j < itemCount; j++) {
					host = dataProviders.get(j);
					(host).load(null);
				}
			}
		}
		// Announces a stored user name with the same event that setUserName uses.
		if (userName.length() != 0) {
			NativeBridge2.sendObjects(10050, PooledValue.ofString(userName), null, null);
		}

		return 0;
	}

	public static int applyServerData(JsonObject2 user) {
		boolean redeemed;
		int prevEnabled;
		boolean inventory;
		int i;
		int match;
		JsonArray2 localData;
		JsonObject2 parsed;
		int baseLevelUpgrade;
		int baseLevelUpgrade2;
		String homeAd;

		if (user != null) {
			// tm is the server clock. Its offset from the local clock is stored, with differences
			// under 15 treated as 0: a server time of 1000 against a local 990 gives 0, while 1020
			// against 990 gives 30.
			baseLevelUpgrade = (user).getInt("tm", 0);
			if (baseLevelUpgrade != 0) {
				baseLevelUpgrade = baseLevelUpgrade - MiscUtils.getSeed();
				// small clock differences are ignored
				if (baseLevelUpgrade > -15 &&
						baseLevelUpgrade < 15) {
					baseLevelUpgrade = 0;
				}
			}
			if (baseLevelUpgrade != timeOffset) {
				timeOffset = baseLevelUpgrade;
				scheduleSave(false, false);
			}
			remoteVersion = (user).getInt("rv", 0);
			// bl is taken only from replies that arrive before onResult first sets firstResponse,
			// that is, from the first upload reply.
			if (!firstResponse) {
				baseLevelUpgrade2 = (user).getInt("bl", baseLevel);
				if (baseLevelUpgrade2 != baseLevel) {
					baseLevel = baseLevelUpgrade2;
					scheduleSave(false, false);
				}
			}
			if ((user).containsKey("cny")) {
				homeAd = (user).getString("cny", "");
				if (homeAd.compareTo(countryCode) != 0) {
					countryCode = homeAd;
					scheduleSave(false, false);
				}
			}
			if ((user).containsKey("gdpr")) {
				redeemed = (user).getBoolean("gdpr", false);
				if (redeemed != gdprConsent) {
					gdprConsent = redeemed;
					scheduleSave(false, false);
				}
			}
			// A non-empty server ani replaces the local id, clears the dirty flag and sends event
			// 10064.
			if ((user).containsKey("ani")) {
				homeAd = (user).getString("ani", "");
				if (homeAd.length() != 0) {
					if (homeAd.compareTo(aniId) != 0) {
						aniId = homeAd;
						aniDirty = false;
						scheduleSave(false, false);
						NativeBridge2.sendObjects(10064, PooledValue.ofString(aniId), null, null);
					}
				}
			}
			baseLevelUpgrade2 = (user).getInt("sp", shardId);
			if (baseLevelUpgrade2 != shardId) {
				shardId = baseLevelUpgrade2;
				scheduleSave(false, false);
			}
			// cu equal to 1 is passed to updatePlayers with the players list.
			redeemed = ((user).getInt("cu", 0) == 1);
			localData = (user).getArray("pl");
			if (localData != null) {
				FriendProfile.updatePlayers(localData, redeemed);
			}
			baseLevelUpgrade = (user).getInt("gs", gsCounter);
			if (baseLevelUpgrade != gsCounter) {
				gsCounter = baseLevelUpgrade;
				scheduleSave(false, false);
			}
			// Server gifts are added only when their id is absent from the gifts held before this
			// reply. The number added is credited to item 7 as a reward, and event 10065 is sent
			// when the recount changed a total.
			localData = (user).getArray("gf");
			if (localData != null) {
				baseLevelUpgrade2 = 0;
				prevEnabled = gifts.size();
				i = (localData).size();
				for (match = 0; match < i; match++) {
					parsed = (localData).getValue(match);
					homeAd = (parsed).getString("id", "");
					inventory = true;
					int j = 0;
					while (j < prevEnabled) {
						if (gifts.get(j).id.compareTo(homeAd) != 0) {
							j++;
						} else {
							inventory = false;
							break;
						}
					}
					if (inventory) {
						ProductRecord record = new ProductRecord();
						(record).load(parsed);
						gifts.add(record);
						baseLevelUpgrade2++;
					}
				}

				if (baseLevelUpgrade2 != 0) {
					inventory = recountGifts();
					scheduleSave(false, false);
					setItemValue(7, getItemValue(7) + baseLevelUpgrade2, true, false);
					if (inventory) {
						NativeBridge2.sendObjects(10065, null, null, null);
					}
				}
			}
			// A successful upload that carried ref, dei or ani clears that dirty flag so it is not
			// sent again.
			if (refSent) {
				refSent = false;
				if (referralDirty) {
					referralDirty = false;
					scheduleSave(false, false);
				}
			}
			if (deiSent) {
				deiSent = false;
				if (deiDirty) {
					deiDirty = false;
					scheduleSave(false, false);
				}
			}
			if (aniSent) {
				aniSent = false;
				if (aniDirty) {
					aniDirty = false;
					scheduleSave(false, false);
				}
			}
			// Event 10062 with true reports a successful upload, and event 10063 is sent only for
			// the first one.
			NativeBridge2.sendObjects(10062, PooledValue.ofBoolean(true), null, null);
			if (!firstResponse) {
				NativeBridge2.sendObjects(10063, null, null, null);
			}
		}

		return 0;
	}

	public static boolean hasFacebookId() {
		return (playerData != null &&
				(playerData).facebookId.length() != 0) ? true : false;
	}

	/**
	 * Friend ids are grouped under each provider's name. The "adfr" request is sent only when at
	 * least one provider has ids, and the friend-wait state is reset first.
	 */
	public static int requestFriends() {
		JsonObject2 localData;
		JsonArray2 ids;

		if (afcRequest == null) {
			localData = new JsonObject2();
			(localData).reset();
			int count = dataProviders.size();
			for (int i = 0; i < count; i++) {
				GameHost host = dataProviders.get(i);
				ids = (host).getFriendIds();
				if (ids != null &&
						(ids).size() != 0) {
					(localData).put((host).getName(), ids);
				}
			}

			if ((localData).size() > 0) {
				afcStartTime = 0;
				afcValue = 0;
				afcRetryTime = 0;
				afcRetryCount = 0;
				afcRequest = request("adfr", "&uc=1", (localData).readText(), instance, true, true);
			}
		}

		return 0;
	}

	public static FriendProfile getPlayerData() {
		return playerData;
	}

	/**
	 * Replies are matched by identity against the stored request fields. Each field is cleared
	 * before its reply is processed, so update can start the next request.
	 */
	@Override
	final public void onResult(HttpRequestClient request) {
		String str;

		// Any pending local save is cancelled. Even a failed load sets stateLoaded, so update
		// stops waiting.
		if (request == loadRequest) {
			loadRequest = null;
			saveTimer = 0.0f;
			saveHurried = false;
			boolean error = (request.getStatusCode() == -1 ||
					request.getResponseText().compareTo("error") == 0);
			if (!error) {
				str = "";
				if (request.getResponseText().length() != 0) {
					str = request.getResponseText();
					MiscUtils.passThroughAlt(str);
				}
				saveCallback.loadProfile(str);
			}
			stateLoaded = true;
		} else if (request == upclRequest) {
			upclRequest = null;
			// A reply counts as valid only if it is non-empty, is not "error" and starts with "{".
			boolean error = (request.getStatusCode() == -1 ||
					request.getResponseText().length() == 0 ||
					request.getResponseText().compareTo("error") == 0 ||
					ArrayUtil.substringRange(request.getResponseText(), 0, 1).compareTo("{") != 0);

			if (error) {
				NativeBridge2.sendObjects(10062, PooledValue.ofBoolean(false), null, null);
			} else {
				JsonObject2 userData = new JsonObject2();
				userData.parseFrom(request.getResponseText());
				applyServerData(userData);
				// While a friend wait is open, a higher afc count than the baseline ends the wait
				// with event 10053.
				if (afcStartTime != 0 &&
						userData.getInt("afc", 0) > afcValue) {
					afcStartTime = 0;
					afcValue = 0;
					afcRetryTime = 0;
					afcRetryCount = 0;
					NativeBridge2.sendObjects(10053, null, null, null);
				}
			}

			// Set even after a failed upload.
			firstResponse = true;
			// While a friend wait is open, each upload reply schedules a forced re-upload after
			// 1000, 2000, then 3000 GameBridge.getCount() units for every later attempt.
			if (afcStartTime > 0) {
				afcRetryCount++;
				if (afcRetryCount == 1) {
					afcRetryTime = GameBridge.getCount() + 1000;
				} else if (afcRetryCount == 2) {
					afcRetryTime = GameBridge.getCount() + 2000;
				} else {
					afcRetryTime = GameBridge.getCount() + 3000;
				}
			}
		} else if (request == afcRequest) {
			afcRequest = null;
			boolean error = (request.getStatusCode() == -1 ||
					request.getResponseText().length() == 0 ||
					request.getResponseText().compareTo("error") == 0 ||
					ArrayUtil.substringRange(request.getResponseText(), 0, 1).compareTo("{") != 0);

			if (!error) {
				JsonObject2 userData = new JsonObject2();
				userData.parseFrom(request.getResponseText());
				// A valid reply opens a friend wait: it stores the start time and the afc baseline
				// and schedules a forced upload 1000 units later. Event 10053 is sent either way.
				afcStartTime = GameBridge.getCount();
				afcValue = userData.getInt("afc", 0);
				afcRetryTime = GameBridge.getCount() + 1000;
				afcRetryCount = 0;
				JsonArray2 fr = userData.getArray("fr");
				if (fr != null) {
					FriendProfile.updatePlayers(fr, false);
				}
			}
			NativeBridge2.sendObjects(10053, null, null, null);
		} else if (request == dlgfRequest) {
			dlgfRequest = null;
			boolean error = (request.getStatusCode() == -1 ||
					request.getResponseText().length() == 0 ||
					request.getResponseText().compareTo("error") == 0 ||
					ArrayUtil.substringRange(request.getResponseText(), 0, 1).compareTo("{") != 0);

			// On failure the deleting marks are dropped, so the next deleteClaimedGifts sends
			// those ids again.
			if (error) {
				int i = gifts.size();
				for (int i2 = 0; i2 < i; ++i2) {
					ProductRecord record = gifts.get(i2);
					if ((record).deleting) {
						(record).deleting = false;
					}
				}
			} else {
				JsonObject2 list = new JsonObject2();
				list.parseFrom(request.getResponseText());
				int timestamp = list.getInt("ds", 0);
				boolean modified = false;
				// Walking backward keeps the indexes valid while removing. Gifts marked deleting,
				// or gifts not newer than the server's ds time, are dropped. Claimed gifts that
				// remain re-arm retryDeadline.
				for (int index = gifts.size() - 1; index >= 0; --index) {
					ProductRecord record = gifts.get(index);
					if ((record).deleting ||
							(timestamp != 0 &&
									(record).time <= timestamp)) {
						gifts.remove(index);
						modified = true;
					} else if ((record).claimed) {
						retryDeadline = GameBridge.getCount() + 5000;
						modified = true;
					}
				}
				if (modified) {
					scheduleSave(true, false);
				}
			}
		} else if (request == gdprRequest) {
			gdprRequest = null;
			boolean error = (request.getStatusCode() == -1 ||
					request.getResponseText().length() == 0 ||
					request.getResponseText().compareTo("error") == 0);

			if (!error) {
				// Only a successful gdpr reply sets flag 4 and stops the resends.
				PlayerProfile.setFlag(4, true);
			}
		}
	}

	public static int getRemoteVersion() {
		int i = remoteVersion;
		return i;
	}

	/**
	 * Same timer rules as scheduleSave, except that the urgent case sets 0 because update uploads
	 * once uploadTimer is at or below zero. uploadPending is always set, so buildUploadData will
	 * include the self player.
	 */
	public static int scheduleUpload(boolean highValue, boolean allowTruncation) {
		uploadPending = true;
		if (!allowTruncation && !uploadUrgent) {
			if (!highValue && !uploadHurried) {
				if (uploadTimer <= 0.0f) {
					uploadTimer = 3.0f;
				} else if ((uploadTimer += 1.0f) > 3.0f) {
					uploadTimer = 3.0f;
				}
			} else {
				uploadHurried = true;
				uploadTimer = 1.0f;
			}
		} else {
			uploadUrgent = true;
			uploadTimer = 0.0f;
		}

		return 0;
	}

	public static int setAniId(String adId) {
		if (adId.compareTo(aniId) != 0) {
			aniId = adId;
			aniDirty = true;
			// Clearing aniSent stops an upload already in flight from clearing the dirty flag of
			// this new id.
			aniSent = false;
			scheduleSave(false, false);
			scheduleUpload(false, false);
		}

		return 0;
	}

	/**
	 * Returns true only when a self player exists and the id changed, in which case a hurried save
	 * follows.
	 */
	public static boolean setFacebookId(String userId) {
		boolean changed;

		if (playerData != null &&
				(playerData).facebookId.compareTo(userId) != 0) {
			(playerData).facebookId = userId;
			scheduleSave(true, false);
			changed = true;
		} else {
			changed = false;
		}
		return changed;
	}

	/**
	 * Returns null when requests are disabled. Params gain "&us=" and, for each provider with an
	 * id or token, "&<name>i=" and "&<name>a=". With url, "&sp=" and the shard id are appended
	 * last. The request key is userName followed by urlSuffix.
	 */
	public static HttpRequestClient request(String fn, String params, String postData, ResultCallback2 listener, boolean url, boolean includeId) {
		String s;
		int j;
		int count;

		if (disabled) {
			return null;
		}

		if (userName.length() != 0) {
			params = params + "&us=" + userName;
		}

		s = params;
		count = dataProviders.size();
		j = 0;
		while (j < count) {
			GameHost host = dataProviders.get(j);
			if ((host).getUserId().length() != 0) {
				s = s + "&" + (host).getName() + "i=" + (host).getUserId();
			}
			if ((host).getToken().length() != 0) {
				s = s + "&" + (host).getName() + "a=" + (host).getToken();
			}
			++j;
		}

		return RequestFactory.create(fn, (url ? s + "&sp=" + String.valueOf(shardId) :
				s), postData, userName + urlSuffix, listener, includeId);
	}

	public static boolean gdprAllowed() {
		if (PlayerProfile.isRestricted()) {
			return false;
		}
		return gdprConsent;
	}

	public static JsonObject2 buildUploadData() {
		// Clears uploadPending, so a change made while this upload is in flight schedules another.
		// The object may be empty when no self player is found.
		if (uploadPending) {
			uploadPending = false;
			JsonObject2 data = new JsonObject2();
			data.reset();
			JsonObject2 players = FriendProfile.getSelf();
			if (players != null) {
				data.put("pl", players);
			}
			return data;
		}
		return null;
	}

	public static int uploadSave() {
		// The body comes from saveCallback.label(false). The returned request isn't stored, so no
		// branch of onResult matches its reply.
		String data = saveCallback.label(false);
		MiscUtils.passThrough(data);
		request("svst", "", data, instance, false, true);
		return 0;
	}

	public static boolean recountGifts() {
		// pendingCount is moved into revision and then rebuilt from the gifts, and the two are
		// compared afterwards.
		int previousTotal = giftTotal;
		int count = FriendProfile.sharedFriends.getSize();
		for (int i = 0; i < count; i++) {
			FriendProfile player = FriendProfile.sharedFriends.getAt(i);
			player.revision = player.pendingCount;
			player.pendingCount = 0;
		}
		// only gifts from the last week count
		int cutoff = getServerTime() - 604800;
		giftTotal = 0;
		for (int i = gifts.size() - 1; i >= 0; i--) {
			ProductRecord record = gifts.get(i);
			// Unclaimed recent gifts from a sender that findByUserId can't resolve become claimed.
			// Claimed or expired gifts arm retryDeadline if it is not already set, so update will
			// delete them.
			if (!record.claimed && record.time > cutoff) {
				FriendProfile sender = FriendProfile.findByUserId(record.senderId, true);
				if (sender != null) {
					giftTotal += record.amount;
					sender.pendingCount += record.amount;
				} else {
					record.claimed = true;
					scheduleSave(false, false);
					if (retryDeadline == 0) {
						retryDeadline = GameBridge.getCount() + 5000;
					}
				}
			} else if (retryDeadline == 0) {
				retryDeadline = GameBridge.getCount() + 5000;
			}
		}
		// Reports a change when the total or any player's count differs from before. The revision
		// of a changed player is reset to 0.
		boolean changed = giftTotal != previousTotal;
		for (int i = 0; i < count; i++) {
			FriendProfile player = FriendProfile.sharedFriends.getAt(i);
			if (player.pendingCount != player.revision) {
				player.revision = 0;
				changed = true;
			}
		}
		return changed;
	}

	public static boolean isGameSyncEnabled() {
		return gameSyncEnabled;
	}

	/**
	 * Offline mode: init was told to send no backend requests (request returns null).
	 */
	public static boolean isOfflineMode() {
		return disabled;
	}

	public static boolean isUploadPending() {
		return uploadPending;
	}

	public static int getServerTime() {
		// Server time is the local MiscUtils.getSeed() clock plus the offset taken from the last
		// upload reply.
		return MiscUtils.getSeed() + timeOffset;
	}

	static String countryCode = "";
	static boolean gdprConsent;
	static int gsCounter;
	static ItemRecordList gifts;
	static FriendProfile playerData;
	/**
	 * GameBridge.getCount() value at which update deletes claimed gifts; 0 means none is
	 * scheduled.
	 */
	static int retryDeadline;
	static int giftTotal;
	static boolean aniSent;
	static boolean uploadPending;
	static boolean uploadUrgent;
	/**
	 * Seconds until a pending upload is due. It is counted down in update and started or shortened
	 * by scheduleUpload.
	 */
	static float uploadTimer;
	static boolean uploadHurried;
	static boolean forceUpload;
	static HttpRequestClient loadRequest;
	static int nextUploadTime;
	static boolean uploadsSuspended;
	static HttpRequestClient upclRequest;
	static HttpRequestClient afcRequest;
	static HttpRequestClient dlgfRequest;
	static boolean trackingEnabled;
	static boolean refSent;
	static boolean deiSent;
	/**
	 * GameBridge.getCount() when the friend wait opened; 0 means no wait is open.
	 */
	static int afcStartTime;
	static int afcValue;
	static int afcRetryTime;
	static int afcRetryCount;
	static boolean saveUrgent;
	static float gdprTimer;
	static float saveTimer;
	static HttpRequestClient gdprRequest;
	static boolean saveHurried;
	static boolean providersLoaded;
	static boolean gameSyncEnabled;
	/**
	 * Stays false until the first upload reply, successful or not, has been handled.
	 */
	static boolean firstResponse;
	static String userName = "";
	static int remoteVersion;
	static boolean remoteSaveHurried;
	static int adSessionId;
	static float remoteSaveTimer;
	static Choices saveCallback;
	static boolean stateLoaded;
	/**
	 * When set by init, request returns null for every call.
	 */
	static boolean disabled;
	static String urlSuffix = "";
	static int uploadDelay;
	static GameManager instance;
	/**
	 * Kind of each item, indexed by the item id and filled by addItemDef.
	 */
	static ItemList itemDefs;
	static ProviderList dataProviders;
	/**
	 * Server clock minus local clock, kept at 0 for differences under 15.
	 */
	static int timeOffset;
	static int saveVersion;
	static int shardId;
	static String previousUserName = "";
	static int baseLevel;
	/**
	 * True while the referral id still has to be uploaded. It is cleared only after a successful
	 * upload that carried it.
	 */
	static boolean referralDirty;
	static String referralId = "";
	static boolean deiDirty;
	static String deiId = "";
	static boolean aniDirty;
	static String aniId = "";
}
