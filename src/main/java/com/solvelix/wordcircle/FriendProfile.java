/*
 * Keeps player profiles. Each profile has a user id, a social id, extra data and an array of item
 * values indexed like GameManager.itemDefs. The own profile also carries pending deltas, asset
 * flags, consumable groups and achievement ids. Two static lists hold the profiles. loadPlayers
 * and savePlayers move the shared list to and from JSON under "pl", and updatePlayers merges a
 * remote player array into it. For the own profile, buildUpdate packs pending changes into a
 * consumable group and snapshots what it sends; pushPendingChanges, which runs from updatePlayers,
 * settles that snapshot and applies pending values to GameManager.
 */
package com.solvelix.wordcircle;

class FriendProfile implements ResultCallback2 {
	
	
	public static int addPlayer(FriendProfile profile) {
        sharedFriends.add(profile);
		return 0;
	}
	
	public static FriendProfile findSelf() {
        // Returns the first profile marked as self, or null if none is marked.
        LxCursor it = sharedFriends.toNodeList();
        while (it.hasNext()) {
            FriendProfile profile = it.next();
            if (profile.isSelf)
                return profile;
        }
        return null;
    }
	
	public static int getPlayerCount() {
        return sharedFriends.getSize();
    }

    public static FriendProfile getPlayer(int index) {
        return sharedFriends.getAt(index);
    }
    
    
    /**
     * Only the first provider whose name equals providerName is searched; the result is the first
     * shared profile that provider matches against key. The result is null when no provider has
     * that name or none of its profiles match.
     */
    public static FriendProfile findMatch(String providerName, String key) {
    	int provCount = GameManager.dataProviders.size();
    	int loopIdx = 0;
        
    	while (loopIdx < provCount)
        {
    		GameHost provider = GameManager.dataProviders.get(loopIdx);
            if (provider.getName().compareTo(providerName) == 0)
            { 
                int friendCount = sharedFriends.getSize();
               
                for (int idx = 0; idx < friendCount; idx++) 
                {
                	FriendProfile profile = sharedFriends.getAt(idx);

                    if (provider.matches(profile, key))
                        return profile;
                }
                return null;
            }
            loopIdx += 1;
        }
        return null;
    }
	
    /**
     * Shared profiles are searched before the other list, so a user id found in both lists returns
     * the shared profile. With sharedOnly set, the other list is never searched.
     */
    public static FriendProfile findByUserId(String uid, boolean sharedOnly)
    {
        int count = sharedFriends.getSize();
        for (int idx = 0; idx < count; idx++) {
            FriendProfile profile = sharedFriends.getAt(idx);
            if (profile.userId.compareTo(uid) == 0) {
                return profile;
            }
        }

        if (!sharedOnly) {
            int otherCount = otherFriends.getSize();
            for (int idx = 0; idx < otherCount; idx++) {
                FriendProfile profile = otherFriends.getAt(idx);
                if (profile.userId.compareTo(uid) == 0)
                    return profile;
            }
        }

        return null;
    }
    
    public static ItemList7 getPlayers() {
        return sharedFriends;
     }
    
    /**
     * Data saved before version 2 keeps only the entry marked "me". Entries are loaded as local
     * data, so the own profile's deltas, asset flags, consumables and achievements are restored
     * too.
     */
    public static int loadPlayers(JsonObject2 data) {
        if (data != null) {
            JsonArray2 players = data.getArray("pl");
          
            if (players != null) {
                int count = players.size();
            
                for (int idx = 0; idx < count; ++idx) {
                    JsonObject2 entry = players.getValue(idx);
                
                    if (GameManager.saveVersion >= 2 || entry.optBoolean("me", false)) {
                        FriendProfile profile = new FriendProfile();
                        profile.load(entry, false);
                        addPlayer(profile);
                    }
                }
            }
        }

        return 0;
     }
    
    /**
     * buildUpdate runs first, so the returned JSON holds the snapshot that pushPendingChanges will
     * later settle.
     */
    public static JsonObject2 getSelf() {
        if (GameManager.playerData != null) {
            GameManager.playerData.buildUpdate();
            return GameManager.playerData.toSyncJson();
        }
        return null;
     }
    
    /**
     * Only the shared list is written; profiles in the other list are not saved.
     */
    public static JsonObject2 savePlayers() {
        JsonObject2 result = new JsonObject2();
        result.reset();
        JsonArray2 players = new JsonArray2();
        players.reset();
        int count = sharedFriends.getSize();

        for (int idx = 0; idx < count; ++idx) {
            players.add(sharedFriends.getAt(idx).toJson());
        }

        result.put("pl", players);
        return result;
    }

    /**
     * Merges remote player entries into the known profiles. The entry marked "me" renames the user
     * if its name differs, and then updates the own profile or creates it. Other entries update
     * the friend with that user id, or create a new profile. resetSelf drops the own pending state
     * after the merge.
     */
    public static int updatePlayers(JsonArray2 players, boolean resetSelf) {
        if (GameManager.playerData == null)
            GameManager.playerData = findSelf();
    
        GameManager.hasFacebookId();

        int count = players.size();
        boolean selfChanged = false;
        boolean othersChanged = false;

        for (int idx = 0; idx < count; ++idx) {
            JsonObject2 entry = players.getValue(idx);
            String name = entry.optString("us", "");

            if (entry.optBoolean("me", false)) {
                if (name.compareTo(GameManager.userName) != 0) {
                    GameManager.setUserName(name);
                    GameManager.scheduleSave(false, false);
                }

                FriendProfile player = GameManager.playerData;
                if (player != null) {
                    if (player.applyJson(entry, true))
                        selfChanged = true;
                } else {
                    FriendProfile profile = new FriendProfile();
                    profile.load(entry, true);
                    GameManager.playerData = profile;
                    addPlayer(profile);
                    selfChanged = true;
                }

                if (resetSelf)
                    GameManager.playerData.reset();
            } else {
                FriendProfile friend = findByUserId(name, false);
                if (friend != null) {
                    // A friend whose data did not change is skipped, so it does not set
                    // othersChanged or trigger a save.
                    if (!friend.applyJson(entry, true))
                        continue;
                } else {
                    FriendProfile profile = new FriendProfile();
                    profile.load(entry, true);
                    addPlayer(profile);
                }
                othersChanged = true;
            }
        }

        FriendProfile player = GameManager.playerData;
        // pushPendingChanges sits on the left of ||, so it runs whenever an own profile exists,
        // even when selfChanged is already true.
        if ((player != null && player.pushPendingChanges()) || selfChanged) {
            GameManager.scheduleSave(false, false);
            NativeBridge2.sendObjects(10052, null, null, null);
        }

        if (othersChanged)
            GameManager.scheduleSave(false, false);
    
        return 0;
    }
    
    @Override
	public final void onResult(HttpRequestClient request)
    {
        // Only the reply to the stored pendingRequest is used, and the field is cleared so a
        // second callback for the same request is ignored. A status of -1, empty text or the
        // literal "error" counts as failure and leaves the profile unchanged. A success is applied
        // as remote data.
        if (request == pendingRequest)
        {
            pendingRequest = null;
            boolean failed = request.getStatusCode() == -1 || request.getResponseText().length() == 0 || request.getResponseText().compareTo("error") == 0;
            if (!failed)
            {
                JsonObject2 obj = new JsonObject2();
                obj.parseFrom(request.getResponseText());
                this.applyJson(obj, true);
            }
        }
    }

	
    /**
     * Marks this profile as the own player and pads the three per-item arrays with zeros together
     * up to the item count. The arrays are never shrunk.
     */
    public final FriendProfile activate() {
    	isSelf = true;
        int count = GameManager.itemDefs.size();
        while (this.itemValues.size() < count)
        {
        	itemValues.push(0);
        	deltaValues.push(0);
        	assetValues.push(0);
        }
        return this;
    }

	
    /**
     * Padding must come before applyJson, because applyJson clips item data to the current array
     * size. With 3 item definitions and "it" [1,2,3,4], a fresh profile is padded to 3 and the
     * fourth value is ignored; without the padding, no values would be taken.
     */
    public final FriendProfile load(JsonObject2 obj, boolean remote) {
        int count = GameManager.itemDefs.size();
        
        while (itemValues.size() < count) {
            itemValues.push(0);
            deltaValues.push(0);
            assetValues.push(0);
        }
        this.applyJson(obj, remote);

        return this;
    }

	
    /**
     * Counts pending slots. A type 0 item is pending when its delta is nonzero; an item of any
     * other type is pending when its asset flag is set. For example, item 0 of type 0 with delta 5
     * and item 1 of type 1 with delta 3 and asset flag 1 give a count of 2.
     */
    public final int buildUpdate() {
        int deltaCount = deltaValues.size();
        int pending = 0;

        for (int idx = 0; idx < deltaCount; ++idx) {
            if (GameManager.itemDefs.itemAt(idx).value == 0 ? deltaValues.get(idx) != 0 : assetValues.get(idx) != 0) {
                ++pending;
            }
        }

        int assetCount = assetValues.size();

        for (int idx = 0; idx < assetCount; ++idx) {
            if (GameManager.itemDefs.itemAt(idx).value == 0 && assetValues.get(idx) != 0) {
                ++pending;
            }
        }

        // Pending slots move into one new group as index, value pairs and are then cleared. The
        // example above gives the list 0, 5, 1, 3, and leaves both deltas and item 1's asset flag
        // at 0. spacing takes MiscUtils.getSeed(), and that value later identifies the group in
        // lostItems and pushPendingChanges.
        if (pending > 0) {
            WordGroup2 group = new WordGroup2();
            group.self();
            group.spacing = MiscUtils.getSeed();

            for (int idx = 0; idx < deltaCount; ++idx) {
                if (GameManager.itemDefs.itemAt(idx).value == 0) {
                    if (deltaValues.get(idx) != 0) {
                        group.list.push(idx);
                        group.list.push(deltaValues.get(idx));
                        deltaValues.set(idx, 0);
                    }
                } else if (assetValues.get(idx) != 0) {
                    group.list.push(idx);
                    group.list.push(deltaValues.get(idx));
                    deltaValues.set(idx, 0);
                    assetValues.set(idx, 0);
                }
            }

            if (consumables == null) {
                NodeList2 list = new NodeList2();
                list.self();
                consumables = list;
            }

            consumables.add(group);
        }

        // lostItems is rebuilt to hold the spacing of every consumable group at this moment, and
        // gainedItems is rebuilt below as a copy of the current achievements. pushPendingChanges
        // settles exactly these two snapshots.
        if (lostItems != null) {
            lostItems.clear();
        } else {
            IntEqualityTester list = new IntEqualityTester();
            list.reset();
            lostItems = list;
        }

        if (consumables != null) {
            int count = consumables.count();

            for (int idx = 0; idx < count; ++idx) {
                lostItems.push(GameManager.playerData.consumables.getNode(idx).spacing);
            }
        }

        if (gainedItems != null) {
            gainedItems.clear();
        } else {
            IntEqualityTester list = new IntEqualityTester();
            list.reset();
            gainedItems = list;
        }

        if (achievements != null) {
            int count = achievements.size();

            for (int idx = 0; idx < count; ++idx) {
                gainedItems.push(GameManager.playerData.achievements.get(idx));
            }
        }

        return 0;
     }

    public final JsonArray2 getAchievementIds() {
        JsonArray2 result = new JsonArray2();
        result.reset();
        if (achievements != null) {
            int count = achievements.size();

            for (int idx = 0; idx < count; ++idx) {
               result.addInt(achievements.get(idx));
            }
         }

         return result;
    }

    public final JsonArray2 getConsumableIds() {
         JsonArray2 result = new JsonArray2();
         result.reset();
         if (consumables != null) {
             int count = consumables.count();

            for (int idx = 0; idx < count; ++idx) {
               result.add(this.consumables.getNode(idx).save());
             }
         }

         return result;
     }

    /**
     * Writes the local save form. The "de" and "as" arrays are sized by itemValues, which works
     * because the three per-item arrays are always padded together.
     */
    public final JsonObject2 toJson() {
        JsonObject2 result = new JsonObject2();
        result.reset();
        result.putString("us", userId);
        result.putString("fb", facebookId);
        result.putString("ex", extraData);
        if (isSelf)
            result.putBoolean("me", true);
    
        JsonArray2 items = new JsonArray2();
        items.reset();
        int count = itemValues.size();
        for (int idx = 0; idx < count; ++idx) {
            items.addInt(itemValues.get(idx));
        }
        result.put("it", items);

        if (isSelf) {
            JsonArray2 deltas = new JsonArray2();
            deltas.reset();
            int deltaCount = itemValues.size();
            for (int idx = 0; idx < deltaCount; ++idx) {
                deltas.addInt(deltaValues.get(idx));
            }
            result.put("de", deltas);

            JsonArray2 assets = new JsonArray2();
            assets.reset();
            int assetCount = itemValues.size();
            for (int idx = 0; idx < assetCount; ++idx) {
                assets.addInt(assetValues.get(idx));
            }
            result.put("as", assets);

            result.put("co", getConsumableIds());
            result.put("ac", getAchievementIds());
        }
    
        return result;
    }
	
    /**
     * Keys with no entries are left out, so with nothing pending the result is an empty object.
     */
    public final JsonObject2 toSyncJson() {
       JsonObject2 result = new JsonObject2();
       result.reset();
       if (consumables != null && consumables.count() != 0) {
         result.put("co", getConsumableIds());
       }
    
       if (achievements != null && achievements.size() != 0) {
         result.put("ac", getAchievementIds());
       }
    
       return result;
    }

	
    /**
     * Returns "" when there is no social id. Otherwise size is used for both the width and the
     * height of the picture.
     */
    public final String getPictureUrl(int size) {
        if (facebookId.length() != 0)
        {
            return "https://graph.facebook.com/" + facebookId + "/picture?width=" + String.valueOf(size) + "&height=" + String.valueOf(size);
        }
        else
        {
            return "";
        }
    }


    /**
     * An index outside the item array returns 0 instead of throwing.
     */
    public final int getItem(int index) {
        if (index >= 0 && index < itemValues.size())
        {
            return itemValues.get(index);
        }
        return 0;
    }

	
    public final String getAvatarName() {
       if (this.facebookId.length() != 0) {
         UserProfile record = GameState.getRecordByKey(this.facebookId);
         if (record != null && record.getFirstName().length() != 0) {
            return record.getFirstName();
         }
       }

       return "";
    }
	
    /**
     * Drops the snapshots, groups and achievements and zeroes every delta and asset flag. This
     * needs the arrays to be padded to the item count first, by load or activate.
     */
    public final int reset()
    {
        consumables = null;
        achievements = null;
        lostItems = null;
        gainedItems = null;
        int count = GameManager.itemDefs.size();
        for (int idx = 0; idx < count; idx++)
        {
            deltaValues.set(idx, 0);
            assetValues.set(idx, 0);
        }
        return 0;
    }

	
    /**
     * Returns true if any field changed. A missing "me" key counts as false, so applying JSON
     * without it clears isSelf.
     */
    public final boolean applyJson(JsonObject2 json, boolean remote)
    {
        boolean changed = false;
        boolean me = json.optBoolean("me", false);

        if (this.isSelf != me) {
            this.isSelf = me;
            changed = true;
        }

        String name = json.optString("us", "");
        if (this.userId.compareTo(name) != 0) {
            this.userId = name;
            changed = true;
        }

        // the own facebook id is not overwritten by remote data
        if (!me || !remote) {
            String fb = json.optString("fb", "");
            if (facebookId.compareTo(fb) != 0) {
                facebookId = fb;
                changed = true;
            }
        }

        String extra = MiscUtils.lookupString(json.optString("ex", ""));
        if (extra.compareTo(extraData) != 0) {
            extraData = extra;
            changed = true;
        }

        // "it" replaces values from index 0, clipped to the array size. When "it" is absent, "ii"
        // and "iv" give index and value pairs; they are ignored unless both are present and of
        // equal length, and out-of-range indices are skipped.
        IntEqualityTester changedItems = null;
        JsonArray2 items = json.getArray("it");
        if (items != null) {
            int count = items.size();
            if (count > itemValues.size()) {
                count = itemValues.size();
            }

            for (int idx = 0; idx < count; ++idx) {
                int value = items.getIntOrDefault(idx, 0);
                if (value != itemValues.get(idx)) {
                    itemValues.set(idx, value);
                    if (this.isSelf && GameManager.disabled) {
                        if (changedItems == null) {
                            changedItems = new IntEqualityTester();
                            changedItems.reset();
                        }
                        changedItems.push(idx);
                    }
                    changed = true;
                }
            }
        } else {
            JsonArray2 indices = json.getArray("ii");
            JsonArray2 values = json.getArray("iv");
            if (indices != null && values != null && indices.size() == values.size()) {
                int count = indices.size();

                for (int idx = 0; idx < count; ++idx) {
                    int itemIndex = indices.getIntOrDefault(idx, 0);
                    int value = values.getIntOrDefault(idx, 0);
                    if (itemIndex >= 0 && itemIndex < itemValues.size() && value != itemValues.get(itemIndex)) {
                        itemValues.set(itemIndex, value);
                        if (this.isSelf && GameManager.disabled) {
                            if (changedItems == null) {
                                changedItems = new IntEqualityTester();
                                changedItems.reset();
                            }
                            changedItems.push(itemIndex);
                        }
                        changed = true;
                    }
                }
            }
        }

        // While GameManager.disabled is set, each changed item of the own profile is reported with
        // its index and new value, in the order the changes were made.
        if (this.isSelf && GameManager.disabled && changedItems != null) {
            int count = changedItems.size();

            for (int idx = 0; idx < count; ++idx) {
                int itemIndex = changedItems.get(idx);
                NativeBridge2.sendObjects(10054, PooledValue.ofInt(itemIndex), PooledValue.ofInt(itemValues.get(itemIndex)), null);
            }
        }

        // Pending state is taken only from local data for the own profile; remote data never
        // overwrites it.
        if (!remote && this.isSelf) {
            JsonArray2 deltas = json.getArray("de");
            if (deltas != null) {
                int count = deltas.size();
                if (count > deltaValues.size())
                    count = deltaValues.size();

                for (int idx = 0; idx < count; ++idx) {
                    deltaValues.set(idx, deltas.getIntOrDefault(idx, 0));
                }
            }

            JsonArray2 assets = json.getArray("as");
            if (assets != null) {
                int count = assets.size();
                if (count > assetValues.size()) {
                    count = assetValues.size();
                }

                for (int idx = 0; idx < count; ++idx) {
                    assetValues.set(idx, assets.getIntOrDefault(idx, 0));
                }
            }

            // A "co" array always replaces the groups, so an empty array leaves an empty list, but
            // only a non-empty one counts as a change.
            JsonArray2 consumableArray = json.getArray("co");
            if (consumableArray != null) {
                NodeList2 list = new NodeList2();
                list.self();
                consumables = list;
                int count = consumableArray.size();

                if (count > 0) {
                    for (int idx = 0; idx < count; ++idx) {
                        NodeList2 target = this.consumables;
                        WordGroup2 group = new WordGroup2();
                        group.load(consumableArray.getValue(idx));
                        target.add(group);
                    }
                    changed = true;
                }
            }

            JsonArray2 achievementArray = json.getArray("ac");
            if (achievementArray != null) {
                int count = achievementArray.size();

                // An empty "ac" array leaves the existing achievements untouched and does not
                // count as a change.
                if (count > 0) {
                    IntEqualityTester list = new IntEqualityTester();
                    list.reset();
                    achievements = list;

                    for (int idx = 0; idx < count; ++idx) {
                        achievements.push(achievementArray.getIntOrDefault(idx, 0));
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Settles the snapshot from buildUpdate. Ids in gainedItems are removed from achievements.
     * Each id in lostItems is then added to achievements, and the first consumable group whose
     * spacing equals that id is dropped.
     */
    public final boolean pushPendingChanges() {
        boolean changed = false;
        if (gainedItems != null && achievements != null) {
            int count = gainedItems.size();
            if (count > 0) {
                for (int idx = 0; idx < count; ++idx) {
                    achievements.remove(gainedItems.get(idx));
                }
                changed = true;
            }
        }
         
        if (lostItems != null) {
            int count = lostItems.size();
            if (count > 0) {
                if (achievements == null) {
                    IntEqualityTester list = new IntEqualityTester();
                    list.reset();
                    achievements = list;
                }
    
                for (int idx = 0; idx < count; ++idx) {
                    int id = lostItems.get(idx);
                    achievements.push(id);
                    int consumableCount = consumables.count();
    
                    for (int node = 0; node < consumableCount; ++node) {
                        if (consumables.getNode(node).spacing == id) {
                            consumables.removeAt(node);
                            break;
                        }
                    }
                }
    
                changed = true;
            }
        }
    
        // Deltas are applied here but not cleared. A type 0 item adds its nonzero delta to the
        // level value; other types act only when their asset flag is set.
        int deltaCount = deltaValues.size();
         
        for (int idx = 0; idx < deltaCount; ++idx) {
            int type = GameManager.itemDefs.itemAt(idx).value;
            int delta = deltaValues.get(idx);
    
            if (type == 0) {
                if (delta == 0) {
                    continue;
                }
              
                GameManager.addLevelValue(idx, delta, false);
            } else {
                if (assetValues.get(idx) == 0) {
                    continue;
                }
              
                if (type == 1) {
                    GameManager.setItemValue(idx, delta, false, false);
                } else {
                    // A type 2 item is set only when the delta is above the current value: a delta
                    // of 4 against 6 is skipped, while 8 replaces 6. Types other than 0, 1 and 2
                    // are skipped.
                    if (type != 2 || delta <= GameManager.getItemValue(idx)) {
                        continue;
                    }

                    GameManager.setItemValue(idx, delta, false, false);
                }
            }

            changed = true;
        }

        return changed;
     }

    String userId;
    String facebookId;
    boolean isSelf = false;
    String extraData;
    /**
     * These three per-item arrays are indexed like GameManager.itemDefs and are always padded
     * together, so their lengths match.
     */
    IntEqualityTester itemValues;
    IntEqualityTester deltaValues;
    IntEqualityTester assetValues;
    /**
     * Groups built by buildUpdate or loaded from "co"; each group is identified by its spacing
     * value.
     */
    NodeList2 consumables;
    IntEqualityTester achievements;
    int pendingCount;
    int revision;
    /**
     * Snapshots taken by buildUpdate and settled by pushPendingChanges: the group ids sent, and
     * the achievement ids sent.
     */
    IntEqualityTester lostItems;
    IntEqualityTester gainedItems;
    HttpRequestClient pendingRequest;
    
    /**
     * Profiles that are saved and merged by updatePlayers. The other list is only searched by
     * findByUserId.
     */
    static ItemList7 sharedFriends;
    static ItemList7 otherFriends;


	FriendProfile() {
		itemValues = new IntEqualityTester();
		itemValues.reset();

		deltaValues = new IntEqualityTester();
		deltaValues.reset();

		assetValues = new IntEqualityTester();
		assetValues.reset();

        this.userId = "";
        this.facebookId = "";
        this.extraData = "";
        this.consumables = null;
        this.achievements = null;
        this.pendingCount = 0;
        this.revision = 0;
        this.lostItems = null;
        this.gainedItems = null;
        this.pendingRequest = null;
	}
}
