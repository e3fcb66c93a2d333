/*
 * Static session state: the current level name, a word list of MessageInfo, a preferences store,
 * and two profile collections, records and pending, each kept as a list plus a map keyed by uid.
 * Most control methods delegate straight to FacebookSession, while the restore methods replace a
 * collection from a JSON array only when their apply flag is true. resetAll forwards empty values
 * through NativeCallStubs and then clears every collection and flag, and startLevel and restart
 * both go through it before touching the session.
 */
package com.solvelix.wordcircle;

class GameState
{
	static String levelName;
	static boolean active;
	static MessageInfoList wordList;
	static boolean needsSave;
	static UserProfileList records;
	static StringOrderSet recordMap;
	static boolean started;
	static UserProfileList pendingList;
	static StringOrderSet pendingMap;
	static StringComparator18 prefs;
	static String lastInput;

	public static boolean hasLevel()
	{
		// True for any non-empty name; levelName must not be null or compareTo throws.
		return levelName.compareTo("") != 0;
	}

	public static boolean isActive()
	{
		return active;
	}

	public static int setFlag(int flag)
	{
		return 0;
	}

	public static String getPref(String key)
	{
		return GameState.prefs.get(key);
	}

	public static UserProfile getRecordAt(int index)
	{
		// Out-of-range indexes give null instead of an array exception.
		if (index >= 0 && index < GameState.records.getSize())
		{
			return GameState.records.get(index);
		}
		return null;
	}

	public static UserProfile getRecordByKey(String key)
	{
		return GameState.recordMap.getValue(key);
	}

	public static int recordCount()
	{
		return GameState.records.getSize();
	}

	public static int wordCount()
	{
		return GameState.wordList.size();
	}

	public static MessageInfo getWord(int index)
	{
		if (index >= 0 && index < GameState.wordList.size())
		{
			return GameState.wordList.get(index);
		}
		return null;
	}

	public static boolean isLocked()
	{
		return started;
	}

	public static boolean isDirty()
	{
		return needsSave;
	}

	public static String getLevelName()
	{
		return levelName;
	}

	public static int stopEngine()
	{
		FacebookSession.markProfileRequested();
		return 0;
	}

	public static boolean isEngineBusy()
	{
		return FacebookSession.isProfileRequested();
	}

	public static boolean isEngineIdle()
	{
		return FacebookSession.isInitialized();
	}

	public static int beginLevel(boolean allowUI)
	{
		// Login is attempted only while no level name is set, and active is raised before the
		// login call.
		if (!GameState.hasLevel())
		{
			GameState.active = true;
			FacebookSession.login(allowUI);
		}
		return 0;
	}

	public static int restart()
	{
		// Local state is cleared and the stubs are called with flush true before the session logs
		// out.
		GameState.resetAll(true);
		FacebookSession.logout();
		return 0;
	}

	public static void lockBoard(int boardType)
	{
		GameState.started = true;
		FacebookSession.fetchFriends(boardType);
		return;
	}

	public static boolean isEngineReady()
	{
		return FacebookSession.isLoggedIn();
	}

	public static void markDirty()
	{
		GameState.needsSave = true;
		FacebookSession.fetchAppRequests();
		return;
	}

	public static int finish()
	{
		FacebookSession.onPause();
		return 0;
	}

	public static int checkPermission(String text, boolean apply)
	{
		return 0;
	}

	public static int resetAll(boolean flush)
	{
		// Each stub gets an empty or neutral value with the caller's flush flag, except
		// forwardInt, which takes no flag; the local collections are cleared only after all of
		// these calls.
		NativeCallStubs.forwardIntsAndString(0, 0, 0, "", flush);
		NativeCallStubs.forwardMessage("", flush);
		NativeCallStubs.forwardStringFlag("", flush);
		NativeCallStubs.forwardText("", flush);
		NativeCallStubs.forwardResult("", flush);
		NativeCallStubs.forwardReply("", flush);
		NativeCallStubs.forwardValue("", flush);
		NativeCallStubs.forwardStringPair("name", "", flush);
		NativeCallStubs.forwardNotice("", flush);
		NativeCallStubs.forwardStatus("declined", flush);
		NativeCallStubs.forwardData("", flush);
		NativeCallStubs.forwardInt(0);
		NativeCallStubs.forwardStringArray("", StringUtil.emptyStrings, -1, "", flush);
		// An empty name makes hasLevel false again, so a later beginLevel will try to log in.
		GameState.levelName = "";
		GameState.prefs.clear();
		GameState.wordList.clear();
		GameState.needsSave = false;
		GameState.records.clear();
		GameState.recordMap.clear();
		GameState.started = false;
		GameState.pendingList.clear();
		GameState.pendingMap.clear();
		return 0;
	}

	public static void handleInput(String command, String[] operands, int operandCount, String encodedArg, boolean doIt)
	{
		if (doIt)
		{
			GameState.lastInput = command;
			StringUtil.replaceAll(encodedArg, "+", " ");
			// An empty command selects 3 and any other selects 2.
			if (GameState.lastInput.length() != 0)
			{
				GameState.setFlag(2);
			}else
			{
				GameState.setFlag(3);
			}
		}
		return;
	}

	public static void onCode(int code)
	{
		return;
	}

	public static int startLevel(String p1, String p2, int p3, boolean p4, boolean p5)
	{
		GameState.resetAll(false);
		MiscUtils.lookupValue("");
		MiscUtils.lookupString("");
		FacebookSession.initialize(p1, p2, p3, p4, p5);
		return 0;
	}

	public static void onMessage(String msg, boolean isError)
	{
		return;
	}

	public static int removeWord(String word)
	{
		int i;
		int count;

		// Only the first entry whose room id equals word is removed; the session delete is
		// requested even when nothing matched.
		count = GameState.wordList.size();
		i = 0;
		while (i < count)
		{
			if (GameState.wordList.get(i).getRoomId().compareTo(word) == 0)
			{
				GameState.wordList.removeAt(i);
				break;
			}
			i++;
		}
		FacebookSession.deleteObject(word);
		return 0;
	}

	public static String readText(String setter, boolean readText)
	{
		return "";
	}

	public static int restoreLevels(String text, boolean apply)
	{
		int count;
		int i;
		JsonArray2 array;
		JsonObject2 entry;
		UserProfile profile;

		if (apply)
		{
			// With apply true the pending list and map are emptied first, so an empty text leaves
			// both empty; null entries in the array are skipped and each parsed profile goes into
			// both the list and the map under its uid.
			GameState.pendingList.clear();
			GameState.pendingMap.clear();
			if (text.length() != 0)
			{
				array = new JsonArray2();
				array.fromJson(text);
				count = array.size();
				i = 0;
				while (i < count)
				{
					entry = array.getValue(i);
					if (entry != null)
					{
						profile = new UserProfile();
						profile.parse(entry);
						GameState.pendingList.add(profile);
						GameState.pendingMap.put(profile.getUid(), profile);
					}
					i++;
				}
			}
		}
		return 0;
	}

	public static int shutdown()
	{
		FacebookSession.onResume();
		return 0;
	}

	public static int setLevelName(String name, boolean apply)
	{
		if (apply)
		{
			GameState.hasLevel();
			GameState.levelName = name;
			// Setting a name also clears the active flag that beginLevel raised before logging in.
			GameState.active = false;
			GameState.hasLevel();
		}
		return 0;
	}

	public static void parseData(String json, boolean apply)
	{
		JsonObject2 root;

		if (apply)
		{
			if (json.compareTo("") != 0)
			{
				root = new JsonObject2();
				root.parseFrom(json);
			}
		}
		return;
	}

	public static int restoreWordList(String text, boolean apply)
	{
		int count;
		int i;
		JsonArray2 array;
		JsonObject2 entry;
		MessageInfo message;

		if (apply)
		{
			GameState.wordList.clear();
			if (text.length() != 0)
			{
				array = new JsonArray2();
				array.fromJson(text);
				count = array.size();
				i = 0;
				while (i < count)
				{
					entry = array.getValue(i);
					if (entry != null)
					{
						message = new MessageInfo();
						message.parse(entry);
						GameState.wordList.add(message);
					}
					i++;
				}
			}
			// A list just restored counts as saved, so needsSave is cleared after the load.
			GameState.needsSave = false;
		}
		return 0;
	}

	public static int checkFlag(String text, boolean apply)
	{
		return 0;
	}

	public static int savePref(String pref, String value, boolean apply)
	{
		if (apply)
		{
			GameState.prefs.put(pref, value);
		}
		return 0;
	}

	public static int handleEvent(int eventId, int data, int data2, String payload, boolean allowed)
	{
		return 0;
	}

	public static int restoreRecords(String text, boolean apply)
	{
		int count;
		int i;
		JsonArray2 array;
		JsonObject2 entry;
		UserProfile profile;

		if (apply)
		{
			// records and recordMap are rebuilt together so getRecordAt and getRecordByKey see the
			// same profiles.
			GameState.records.clear();
			GameState.recordMap.clear();
			if (text.length() != 0)
			{
				array = new JsonArray2();
				array.fromJson(text);
				count = array.size();
				i = 0;
				while (i < count)
				{
					entry = array.getValue(i);
					if (entry != null)
					{
						profile = new UserProfile();
						profile.parse(entry);
						GameState.records.add(profile);
						GameState.recordMap.put(profile.getUid(), profile);
					}
					i++;
				}
			}
			// Restoring records clears the started flag that lockBoard set, so isLocked returns
			// false afterwards.
			GameState.started = false;
		}
		return 0;
	}
}
