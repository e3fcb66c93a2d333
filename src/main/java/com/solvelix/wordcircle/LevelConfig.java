/*
 * Holds one level pack's display settings and its sets of levels, and converts them to and from
 * JSON. loadFrom fills the fields from either full-named or one-letter keys, then merges the
 * "sets" object into setStore: existing sets are reloaded in place, new ones are created, and
 * previously stored sets left unmarked are reset and removed. The sets array is a snapshot of
 * setStore's values rebuilt at the end of each load, and the index-based getters read it, while
 * getSet looks up setStore by key. toJson writes the compact one-letter form that omits default
 * values, and toJsonFull writes every field by name.
 */
package com.solvelix.wordcircle;

class LevelConfig
{
	/**
	 * Ordered snapshot of setStore's values, rebuilt at the end of loadFrom and emptied by
	 * clearSets; the index-based getters read only this array.
	 */
	LevelGroup[] sets;

	/**
	 * Sets keyed by their id from the "sets" JSON object; loadFrom merges into it and both
	 * serializers walk it.
	 */
	StringComparer2 setStore = new StringComparer2();

	int pendingCount;

	/**
	 * Set to true by every loadFrom call, including one given null.
	 */
	boolean loaded;

	/**
	 * File name set through setName; neither serializer writes it.
	 */
	String name;

	String displayName;

	boolean releaseReady;

	String overlay1;

	String overlay2;

	String overlay3;

	String overlay4;

	String overlay5;

	int letterColor;

	int selectColor;

	String recipeImage;

	String recipeText;

	String stampImage;

	int stampColor;

	String tabImage;

	String bgImage;

	int tileColor;

	int levelColor;

	int overlayColor1;

	int overlayColor2;

	int overlayColor3;

	int overlayColor4;

	int overlayColor5;

	int loadCount;

	/**
	 * True on every loadFrom call after the first, false on the first.
	 */
	boolean firstLoad;

	int revision;

	/**
	 * Starts empty, with every string blank and every color zero; loadFrom supplies its own
	 * defaults later, such as 16777215 for most colors.
	 */
	LevelConfig()
	{
		sets = new LevelGroup[0];
		pendingCount = 0;
		loaded = false;
		name = "";
		displayName = "";
		releaseReady = false;
		overlay1 = "";
		overlay2 = "";
		overlay3 = "";
		overlay4 = "";
		overlay5 = "";
		letterColor = 0;
		selectColor = 0;
		recipeImage = "";
		recipeText = "";
		stampImage = "";
		stampColor = 0;
		tabImage = "";
		bgImage = "";
		tileColor = 0;
		levelColor = 0;
		overlayColor1 = 0;
		overlayColor2 = 0;
		overlayColor3 = 0;
		overlayColor4 = 0;
		overlayColor5 = 0;
		loadCount = 0;
		firstLoad = false;
		revision = 0;
		setStore.reset();
	}

	public final LevelConfig setName(String fileName)
	{
		name = fileName;
		return this;
	}

	/**
	 * Compact form with one-letter keys that writes a field only when it differs from the default
	 * loadFrom's short-key branch would use, so reading it back restores the same values; for
	 * example letterColor 16777215 is left out and comes back as 16777215 from the missing "h".
	 * releaseReady is not written, matching that branch setting it to true.
	 */
	public final JsonObject2 toJson()
	{
		JsonObject2 out = new JsonObject2();
		out.reset();
		if(displayName.length() != 0)
			out.putString("a", displayName);
		if(overlay1.length() != 0)
			out.putString("c", overlay1);
		if(overlay2.length() != 0)
			out.putString("d", overlay2);
		if(overlay3.length() != 0)
			out.putString("e", overlay3);
		if(overlay4.length() != 0)
			out.putString("f", overlay4);
		if(overlay5.length() != 0)
			out.putString("g", overlay5);
		if(letterColor != 16777215)
			out.putInt("h", letterColor);
		if(selectColor != 7229492)
			out.putInt("i", selectColor);
		if(recipeImage.length() != 0)
			out.putString("j", recipeImage);
		if(recipeImage.length() != 0)
			out.putString("k", recipeImage);
		if(recipeText.length() != 0)
			out.putString("l", recipeText);
		if(stampImage.length() != 0)
			out.putString("m", stampImage);
		if(stampColor != 16777215)
			out.putInt("n", stampColor);
		if(tabImage.length() != 0)
			out.putString("o", tabImage);
		// The background is left out when its content equals the default file name that loadFrom
		// falls back to.
		if(bgImage.compareTo("background_a.jpg") != 0)
			out.putString("p", bgImage);
		if(tileColor != 16777215)
			out.putInt("q", tileColor);
		if(levelColor != 16777215)
			out.putInt("r", levelColor);
		if(overlayColor1 != 16777215)
			out.putInt("s", overlayColor1);
		if(overlayColor2 != 16777215)
			out.putInt("t", overlayColor2);
		if(overlayColor3 != 16777215)
			out.putInt("u", overlayColor3);
		if(overlayColor4 != 16777215)
			out.putInt("v", overlayColor4);
		if(overlayColor5 != 16777215)
			out.putInt("w", overlayColor5);
		JsonObject2 setsJson = new JsonObject2();
		setsJson.reset();
		// Each set is written in its summary form, keyed by its setStore key.
		for(TreeNode11 node = setStore.firstNode(); node != null; node = node.nextNode())
		{
			String id = node.getKey();
			LevelGroup set = node.getData();
			setsJson.put(id, set.toJsonSummary());
		}
		out.put("sets", setsJson);
		return out;
	}

	/**
	 * The full-key form that loadFrom reads in debug mode (the editor's store): every field, and
	 * each set in its full form with its levels (LevelGroup.toJsonFull).
	 */
	public final JsonObject2 toJsonFull()
	{
		JsonObject2 out = new JsonObject2();
		out.reset();
		out.putString("displayName", displayName);
		out.putBoolean("releaseReady", releaseReady);
		out.putString("overlay1", overlay1);
		out.putString("overlay2", overlay2);
		out.putString("overlay3", overlay3);
		out.putString("overlay4", overlay4);
		out.putString("overlay5", overlay5);
		out.putInt("letterColor", letterColor);
		out.putInt("selectColor", selectColor);
		out.putString("recipeImage", recipeImage);
		out.putString("recipeText", recipeText);
		out.putString("stampImage", stampImage);
		out.putInt("stampColor", stampColor);
		out.putString("tabImage", tabImage);
		out.putString("bg_image", bgImage);
		out.putInt("tileColor", tileColor);
		out.putInt("levelColor", levelColor);
		out.putInt("overlayColor1", overlayColor1);
		out.putInt("overlayColor2", overlayColor2);
		out.putInt("overlayColor3", overlayColor3);
		out.putInt("overlayColor4", overlayColor4);
		out.putInt("overlayColor5", overlayColor5);
		JsonObject2 setsJson = new JsonObject2();
		setsJson.reset();
		for(TreeNode11 node = setStore.firstNode(); node != null; node = node.nextNode())
		{
			// load is called on each set before its full form is read.
			node.getData().load();
			setsJson.put(node.getKey(), node.getData().toJsonFull());
		}
		out.put("sets", setsJson);
		return out;
	}

	/**
	 * Calls resetAll on every stored set before dropping them, then empties both setStore and the
	 * sets array.
	 */
	public final int clearSets()
	{
		NodeIterator2 iter = setStore.nodeIterator();
		while(iter.hasNext())
		{
			iter.next().resetAll();
		}
		setStore.clear();
		sets = (LevelGroup[])ArrayUtil.resizeArray(sets, 0, LevelGroup.class);
		return 0;
	}

	/**
	 * Returns false at the first set whose isLocked is false; with no sets it returns true.
	 */
	public final boolean allSetsComplete()
	{
		LevelGroup[] src = sets;
		for(int idx = 0; idx < ArrayUtil.getLength(src); idx++)
		{
			LevelGroup set = src[idx];
			if(!set.isLocked())
				return false;
		}
		return true;
	}

	public final LevelGroup firstSet()
	{
		if(ArrayUtil.getLength(sets) > 0)
			return sets[0];
		return null;
	}

	/**
	 * The last level of the last set, or null when there are no sets.
	 */
	public final Level lastSetState()
	{
		if(ArrayUtil.getLength(sets) > 0)
			return sets[ArrayUtil.getLength(sets) - 1].getLastLevel();
		return null;
	}

	public final LevelGroup lastSet()
	{
		if(ArrayUtil.getLength(sets) > 0)
			return sets[ArrayUtil.getLength(sets) - 1];
		return null;
	}

	public final LevelGroup getSet(String key)
	{
		LevelGroup set = setStore.get(key);

		return set;
	}

	/**
	 * Out-of-range indexes, negative ones included, give null instead of an exception.
	 */
	public final LevelGroup setAt(int index)
	{
		if(index >= 0 && index < ArrayUtil.getLength(sets))
			return sets[index];
		return null;
	}

	public final int setCount()
	{
		return ArrayUtil.getLength(sets);
	}

	public final String getName()
	{
		return name;
	}

	/**
	 * Reads display fields and merges the "sets" object into setStore; a null argument changes
	 * nothing except marking the config as loaded.
	 */
	public final int loadFrom(JsonObject2 json)
	{
		if(json != null)
		{
			// Full key names, unless the data uses the short one-letter keys
			if(LevelManager.debugMode || json.optString("displayName", "").compareTo("") != 0)
			{
				displayName = json.optString("displayName", "");
				// A missing releaseReady counts as true here, the same value the short-key branch
				// always uses.
				releaseReady = json.optBoolean("releaseReady", true);
				overlay1 = json.optString("overlay1", "");
				overlay2 = json.optString("overlay2", "");
				overlay3 = json.optString("overlay3", "");
				overlay4 = json.optString("overlay4", "");
				overlay5 = json.optString("overlay5", "");
				letterColor = json.optInt("letterColor", 16777215);
				selectColor = json.optInt("selectColor", 7229492);
				recipeImage = json.optString("recipeImage", "");
				recipeText = json.optString("recipeText", "");
				stampImage = json.optString("stampImage", "");
				stampColor = json.optInt("stampColor", 16777215);
				tabImage = json.optString("tabImage", "");
				bgImage = json.optString("bg_image", "background_a.jpg");
				tileColor = json.optInt("tileColor", 16777215);
				levelColor = json.optInt("levelColor", 16777215);
				overlayColor1 = json.optInt("overlayColor1", 16777215);
				overlayColor2 = json.optInt("overlayColor2", 16777215);
				overlayColor3 = json.optInt("overlayColor3", 16777215);
				overlayColor4 = json.optInt("overlayColor4", 16777215);
				overlayColor5 = json.optInt("overlayColor5", 16777215);
			}
			else
			{
				displayName = json.optString("a", "");
				// The short form carries no releaseReady, so it is always true.
				releaseReady = true;
				overlay1 = json.optString("c", "");
				overlay2 = json.optString("d", "");
				overlay3 = json.optString("e", "");
				overlay4 = json.optString("f", "");
				overlay5 = json.optString("g", "");
				letterColor = json.optInt("h", 16777215);
				selectColor = json.optInt("i", 7229492);
				recipeImage = json.optString("j", "");
				recipeImage = json.optString("k", "");
				recipeText = json.optString("l", "");
				stampImage = json.optString("m", "");
				stampColor = json.optInt("n", 16777215);
				tabImage = json.optString("o", "");
				bgImage = json.optString("p", "background_a.jpg");
				tileColor = json.optInt("q", 16777215);
				levelColor = json.optInt("r", 16777215);
				overlayColor1 = json.optInt("s", 16777215);
				overlayColor2 = json.optInt("t", 16777215);
				overlayColor3 = json.optInt("u", 16777215);
				overlayColor4 = json.optInt("v", 16777215);
				overlayColor5 = json.optInt("w", 16777215);
			}
			// Post-increment: loadCount 0 gives false and becomes 1; every later call gives true.
			firstLoad = loadCount++ > 0;
			boolean migrated = false;
			// Clearing ready on every stored set lets the removal pass below find the sets this
			// load did not mark again.
			if(!setStore.isEmpty())
			{
				migrated = true;
				NodeIterator2 iter2 = setStore.nodeIterator();
				while(iter2.hasNext())
				{
					iter2.next().ready = false;
				}
			}
			// Without a "sets" object no set is reloaded, so the removal pass drops every
			// previously stored set.
			JsonObject2 setsJson = json.getObject("sets");
			if(setsJson != null)
			{
				StringIterator2 iter = setsJson.getEntries().iterator();
				while(iter.hasNext())
				{
					String key = iter.next();
					LevelGroup existing = setStore.get(key);
					// Existing sets are reloaded in place, so any reference to that LevelGroup
					// keeps pointing at the same object.
					if(existing != null)
					{
						existing.loadFromJson(setsJson.getObject(key));
					}
					else
					{
						existing = new LevelGroup();
						// init gives the new set its key and this config before its data is read.
						existing.init(key, this);
						existing.loadFromJson(setsJson.getObject(key));
						setStore.put(key, existing);
					}
				}
			}
			// Sets that were loaded before but are missing from the new data get removed
			if(migrated)
			{
				// Keys are collected first and removed afterwards so setStore is not changed while
				// its nodes are being walked.
				StringList3 toRemove = new StringList3();
				toRemove.reset();
				for(TreeNode11 node = setStore.firstNode(); node != null; node = node.nextNode())
				{
					if(!node.getData().ready)
						toRemove.add(node.getKey());
				}
				StringListIterator iter4 = toRemove.obtainPooled();
				while(iter4.hasMore())
				{
					String key = iter4.nextString();
					LevelGroup val = setStore.remove(key);
					// Each removed set is reset, as clearSets does to every set.
					if(val != null)
						val.resetAll();
				}
			}
			// The array is rebuilt only here, after all adds and removes, so it matches setStore's
			// final contents.
			sets = setStore.firstValues(0);
		}
		loaded = true;
		return 0;
	}
}
