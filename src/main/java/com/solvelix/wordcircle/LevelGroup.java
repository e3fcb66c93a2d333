/*
 * Holds one group of levels: a name-keyed store of Level objects, a positional array built from
 * it, and the group's generation settings. Data arrives two ways. loadFromJson reads either a
 * short summary (keys a, b, c, lc) or a full record with settings and nested levels. load() reads
 * a per-group file and hands it to loadLevels. The getters call load() first whenever loaded is
 * false, so any of them may trigger file input. toJsonFull, toJsonLevels and toJsonSummary write
 * the matching formats back, and openSet publishes the full record through Services.
 */
package com.solvelix.wordcircle;

class LevelGroup
{

	/**
	 * Positional view of levelStore, rebuilt from it with toArray by loadFromJson, loadLevels and
	 * renumberLevels; indexLevels and the positional getters read it.
	 */
	Level[] levels;
	String displayName;
	String setName;
	LevelConfig parent;
	/**
	 * Levels keyed by name; its toArray, entries and count feed the array, the size and every JSON
	 * writer.
	 */
	CaseSensitiveComparator levelStore;
	/**
	 * levelListSize can differ from levels.length: a summary sets it from lc before any level is
	 * stored. indexLevels walks the first levelListSize slots.
	 */
	int testFlags, testMode, longestName, status, index, levelCount, levelListSize, bonusLevelCount, cursor, minWordLength, letterCount, wordCountMin, wordCountMedian, wordCountMax, extraWordsCap, firstIndex, spare;
	/**
	 * Shared by all groups; isLocked treats any bit it has in common with testFlags as locking.
	 */
	static int flagMask;
	float difficulty;
	boolean loaded, ready;

	/**
	 * Every setting starts at 0, not at the defaults loadFromJson substitutes, so toJsonFull on an
	 * untouched group writes levelCount, minWordLength and the other settings explicitly.
	 */
	LevelGroup()
	{
		levelStore = new CaseSensitiveComparator();
		levelStore.reset();
		levels = new Level[0];
		longestName = 0;
		levelListSize = 0;
		cursor = 0;
		ready = false;
		displayName = "";
		testMode = 0;
		status = 0;
		levelCount = 0;
		bonusLevelCount = 0;
		minWordLength = 0;
		letterCount = 0;
		wordCountMin = 0;
		wordCountMedian = 0;
		wordCountMax = 0;
		extraWordsCap = 0;
		difficulty = 0.0f;
		setName = "";
		spare = 0;
	}

	public final LevelGroup init(String setName, LevelConfig config)
	{
		this.parent = config;
		this.setName = setName;
		return this;
	}

	/**
	 * Calls clear on every stored Level before emptying the store. The levels array keeps its old
	 * references; resetLevels also shrinks it to length 0.
	 */
	public final int clearLevels()
	{
		NodeCursor2 entries = levelStore.values().iterator();
		Level entry;
		while (entries.hasNext())
		{
			entry = entries.takeValue();
			entry.clear();
		}
		levelStore.clear();
		levelListSize = 0;
		return 0;
	}

	public final int resetLevels()
	{
		this.clearLevels();
		levels = (Level[]) StringUtil.resizeArray(levels, 0, Level.class);
		return 0;
	}

	/**
	 * Each setting is written only when it differs from the default loadFromJson uses for a
	 * missing key (levelCount 20, minWordLength 3, letterCount 4, word counts 4, 6 and 8,
	 * extraWordsCap 5, difficulty 0.5), so an absent key and the default mean the same. Levels go
	 * under "levels", keyed by name.
	 */
	public final JsonObject2 toJsonFull()
	{
		JsonObject2 json = new JsonObject2();
		json.reset();
		json.putString("displayName", displayName);
		if (testFlags != 0)
		{
			json.putInt("testFlags", testFlags);
		}
		if (testMode != 0)
		{
			json.putInt("testMode", testMode);
		}
		if (status != 0)
		{
			json.putInt("status", this.status);
		}
		if (levelCount != 20)
		{
			json.putInt("levelCount", this.levelCount);
		}
		if (bonusLevelCount != 0)
		{
			json.putInt("bonusLevelCount", bonusLevelCount);
		}
		if (this.minWordLength != 3)
		{
			json.putInt("minWordLength", minWordLength);
		}
		if (letterCount != 4)
		{
			json.putInt("letterCount", letterCount);
		}
		if (this.wordCountMin != 4)
		{
			json.putInt("wordCountMin", wordCountMin);
		}
		if (this.wordCountMedian != 6)
		{
			json.putInt("wordCountMedian", wordCountMedian);
		}
		if (this.wordCountMax != 8)
		{
			json.putInt("wordCountMax", wordCountMax);
		}
		if (extraWordsCap != 5)
		{
			json.putInt("extraWordsCap", extraWordsCap);
		}
		if (this.difficulty != 0.5f)
		{
			json.putFloat("difficulty", difficulty);
		}
		JsonObject2 childLevels = new JsonObject2();
		childLevels.reset();
		ItemIterator levelItr = levelStore.entries();
		Node n1;
		Level level;
		while (levelItr.hasNext())
		{
			n1 = levelItr.next();
			level = n1.getValue();
			childLevels.put(n1.getKey(), level.toSaveData());
		}
		json.put("levels", childLevels);
		return json;
	}

	public final JsonObject2 toJsonLevels()
	{
		JsonObject2 json = new JsonObject2();
		json.reset();
		ItemIterator levelItr = levelStore.entries();
		Node n;
		Level level;
		while (levelItr.hasNext())
		{
			n = levelItr.next();
			level = n.getValue();
			json.put(n.getKey(), level.toCompactData());
		}
		return json;
	}

	/**
	 * Short form read by loadFromJson's non-debug branch: a, b and c carry displayName, testFlags
	 * and testMode, and lc carries the stored level count. A nonzero lc makes the reader skip
	 * level data.
	 */
	public final JsonObject2 toJsonSummary()
	{
		JsonObject2 json = new JsonObject2();
		json.reset();
		if (displayName.compareTo("") != 0)
		{
			json.putString("a", displayName);
		}
		if (testFlags != 0)
		{
			json.putInt("b", testFlags);
		}
		if (testMode != 0)
		{
			json.putInt("c", testMode);
		}
		json.putInt("lc", levelStore.count(false));
		return json;
	}

	public final int resetAll()
	{
		this.clearLevels();
		levels = (Level[]) StringUtil.resizeArray(levels, 0, Level.class);
		return 0;
	}

	/**
	 * Numbers the non-null entries among the first levelListSize slots. index gets the slot, extra
	 * gets firstIndex plus the count of earlier non-null levels, and longestName gets the longest
	 * getLetters() length. With firstIndex 100 and slots [A, null, B], A gets 0 and 100 and B gets
	 * 2 and 101. Does nothing while locked or when the array is empty.
	 */
	public final int indexLevels()
	{
		if (this.isLocked())
		{
			return 0;
		}
		if (StringUtil.getLength(levels) == 0)
		{
			return 0;
		}
		int i = firstIndex;
		Level level;
		longestName = 0;
		for (int n = 0, l; n < levelListSize; n++)
		{
			level = levels[n];
			if (level == null)
			{
				continue;
			}
			level.index = n;
			level.extra = i++;
			l = level.getLetters().length();
			if (l > longestName)
			{
				longestName = l;
			}
		}
		return 0;
	}

	/**
	 * Locked when bit 0 of testFlags is set, or when testFlags shares any bit with flagMask.
	 * testFlags 6 with flagMask 4 locks; testFlags 2 with flagMask 4 does not.
	 */
	public final boolean isLocked()
	{
		if (testFlags == 0)
		{
			return false;
		}
		if ((testFlags & 1) == 1)
		{
			return true;
		}
		if ((testFlags & flagMask) > 0)
		{
			return true;
		}
		return false;
	}

	public final Level getFirstLevel()
	{
		if (!loaded)
		{
			load();
		}
		if (StringUtil.getLength(levels) > 0)
		{
			return levels[0];
		}
		return null;
	}

	public final Level getLastLevel()
	{
		if (!loaded)
		{
			load();
		}
		Level[] list = levels;
		if (StringUtil.getLength(list) > 0)
		{
			return list[StringUtil.getLength(list) - 1];
		}
		return null;
	}

	public final Level getLevelByName(String name)
	{
		if (!loaded)
		{
			load();
		}
		Level level = levelStore.get(name);
		return level;
	}

	/**
	 * May load first, then returns null for any index outside the array instead of throwing.
	 */
	public final Level getLevelAt(int index)
	{
		if (!loaded)
		{
			load();
		}
		if (index >= 0 && index < StringUtil.getLength(levels))
		{
		} else
		{
			return null;
		}
		return levels[index];
	}

	public final int getLevelListSize()
	{
		return levelListSize;
	}

	/**
	 * Runs only while loaded is false. The path combines the profile's last viewed category,
	 * parent.pendingCount and this group's index: category animals, pendingCount 2 and index 5
	 * give data/levels/animals_level_group_2_5.json. That path goes through
	 * GameBridge.lookupString before it is parsed.
	 */
	public final int load()
	{
		if (loaded)
		{
			return 0;
		}
		String caption = "data/levels/" + PlayerProfile.getLastViewedCategory();
		String path = caption + "_level_group_" + parent.pendingCount + "_" + index + ".json";
		JsonObject2 json = new JsonObject2();
		path = GameBridge.lookupString(path);
		LevelManager.normalizePath(path);
		json.parseFrom(path);
		loadLevels(json);
		loaded = true;
		return 0;
	}

	public final String getSetName()
	{
		return setName;
	}

	/**
	 * A null json only sets ready. The short branch runs outside debug mode when displayName is
	 * missing or empty, and it leaves status and the generation settings untouched.
	 */
	public final int loadFromJson(JsonObject2 json)
	{
		Level level;
		String levelName;
		if (json != null)
		{
			int n;
			boolean isOldFormat;
			if (!LevelManager.debugMode && (json.optString("displayName", "").compareTo("") == 0))
			{
				displayName = json.optString("a", "");
				testFlags = json.optInt("b", 0);
				testMode = json.optInt("c", 0);
			} else
			{
				displayName = json.optString("displayName", "");
				testFlags = json.optInt("testFlags", 0);
				testMode = json.optInt("testMode", 0);
				status = json.optInt("status", 0);
				levelCount = json.optInt("levelCount", 20);
				bonusLevelCount = json.optInt("bonusLevelCount", 0);
				minWordLength = json.optInt("minWordLength", 3);
				letterCount = json.optInt("letterCount", 4);
				wordCountMin = json.optInt("wordCountMin", 4);
				wordCountMedian = json.optInt("wordCountMedian", 6);
				wordCountMax = json.optInt("wordCountMax", 8);
				extraWordsCap = json.optInt("extraWordsCap", 5);
				difficulty = json.optFloat("difficulty", 0.5f);
				// Clamps minWordLength to letterCount, then swaps each out-of-order neighbour pair
				// once: min 7, median 6, max 8 becomes 6, 7, 8.
				if (minWordLength > letterCount)
				{
					minWordLength = letterCount;
				}
				if (wordCountMin > wordCountMedian)
				{
					n = wordCountMedian;
					wordCountMedian = wordCountMin;
					wordCountMin = n;
				}
				if (wordCountMedian > wordCountMax)
				{
					n = wordCountMax;
					wordCountMax = wordCountMedian;
					wordCountMedian = n;
				}
			}


			// A nonzero lc marks a summary. levelListSize takes that value, and any level data in
			// json is ignored, leaving the levels to load().
			int levelCount = json.optInt("lc", 0);
			this.levelListSize = levelCount;
			if (this.levelListSize == 0)
			{
				// Stored levels are marked first so that those missing from the new data can be removed afterwards.
				if (!levelStore.isEmpty())
				{
					NodeCursor2 it = levelStore.values().iterator();
					while (it.hasNext())
					{
						Level l1 = it.takeValue();
						l1.loaded = false;
					}
					// Here isOldFormat means only that the store already held levels, so a sweep
					// of unmatched ones must follow.
					isOldFormat = true;
				} else
				{
					isOldFormat = false;
				}
				JsonObject2 levelsObj = json.getObject("levels");
				if (levelsObj != null)
				{
					StringIterator2 it2 = levelsObj.getEntries().iterator();
					while (it2.hasNext())
					{
						levelName = it2.next();
						// A name already in the store is reloaded into the same Level object; an
						// unknown name gets a new Level tied to this group.
						level = levelStore.get(levelName);
						JsonObject2 levelObj;
						if (level != null)
						{
							levelObj = levelsObj.getObject(levelName);
							level.load(levelObj);
						} else
						{
							level = new Level();
							level.init(levelName, this);
							levelObj = levelsObj.getObject(levelName);
							level.load(levelObj);
							levelStore.put(levelName, level);
						}
					}
				}
				// Names with loaded still false are gathered first and removed in a second loop,
				// so the store is not changed while its entries are walked. Each removed Level is
				// cleared.
				if (isOldFormat)
				{
					StringList3 removeList = new StringList3();
					removeList.reset();
					Node n2;
					ItemIterator itr = levelStore.entries();
					while (itr.hasNext())
					{
						n2 = itr.next();
						if (!n2.getValue().loaded)
						{
							levelName = n2.getKey();
							removeList.add(levelName);
						}
					}
					StringListIterator itr2 = removeList.obtainPooled();
					while (itr2.hasMore())
					{
						levelName = itr2.nextString();
						level = levelStore.remove(levelName);
						if (level != null)
						{
							level.clear();
						}
					}
				}
				levels = levelStore.toArray(0);
				this.levelListSize = levelStore.count(false);
				// Set here so later getters do not call load() and read the group file over the
				// data just taken from json.
				this.loaded = true;
			}
		}
		ready = true;
		return 0;
	}

	/**
	 * Builds a new Level for every entry in json, then rebuilds the array and size from the store
	 * and runs indexLevels.
	 */
	public final int loadLevels(JsonObject2 json)
	{
		StringIterator2 itr = json.getEntries().iterator();
		String levelId;
		while (itr.hasNext())
		{
			levelId = itr.next();
			Level level = new Level();
			level.init(levelId, this);
			JsonObject2 levelObject = json.getObject(levelId);
			level.load(levelObject);
			levelStore.put(levelId, level);
		}
		levels = levelStore.toArray(0);
		this.levelListSize = levelStore.count(false);
		indexLevels();
		return 0;
	}

	/**
	 * Does nothing for an index outside the array. Otherwise the old level in that slot is
	 * cleared, and the new level gets a suffix from its 1-based position: index 0 appends
	 * level_001 and index 9 appends level_010. It is then stored under the new id and placed in
	 * the same slot.
	 */
	public final int replaceLevel(Level level, int index)
	{
		if (StringUtil.getLength(levels) <= index || index < 0)
			return 0;
		levels[index].clear();
		index = index + 1;
		if (index < 10)
		{
			level.levelId = level.levelId + "level_00" + index;
		} else
		{
			level.levelId = level.levelId + "level_0" + index;
		}
		level.levelSet = this;
		levelStore.put(level.levelId, level);
		levels[index - 1] = level;
		return 0;
	}

	/**
	 * Publishes toJsonFull under app/levelGroups/<parent.name>/sets/<setName>/ and also returns
	 * it.
	 */
	public final JsonObject2 openSet()
	{
		JsonObject2 json = this.toJsonFull();
		String comp = "app/levelGroups/" + parent.name + "/sets/" + setName + "/";
		Services.getInstance().setValue(comp, json);
		return json;
	}

	/**
	 * Empties the store through clearLevels. Each level from list then gets level_001, level_002
	 * and so on appended in iteration order and is stored under that id. The array is rebuilt and
	 * reindexed, and status returns to 0 when any level remains.
	 */
	public final int renumberLevels(AjPool list)
	{
		clearLevels();
		int i2 = 1;
		LevelIterator itr = list.obtain();
		Level lvl;
		while (itr.hasNext())
		{
			lvl = itr.next();
			if (i2 < 10)
			{
				lvl.levelId = lvl.levelId + "level_00" + i2;
			} else
			{
				lvl.levelId = lvl.levelId + "level_0" + i2;
			}
			levelStore.put(lvl.levelId, lvl);
			i2++;
		}
		Level[] list2 = levelStore.toArray(0);
		levels = list2;
		this.levelListSize = levelStore.count(false);
		indexLevels();
		if (StringUtil.getLength(levels) > 0)
		{
			this.status = 0;
		}
		return 0;
	}

	/**
	 * Makes the next getter run load() again. Unlike clearLevels, it does not call clear on the
	 * levels and leaves levelListSize as it was.
	 */
	public final int invalidate()
	{
		this.loaded = false;
		levelStore.clear();
		levels = (Level[]) StringUtil.resizeArray(levels, 0, Level.class);
		return 0;
	}
}
