/*
 * One puzzle level: a letter set plus an ordered word list with a parallel bonusFlags list, where
 * flag i belongs to word i. load reads either a compact form keyed a to d or a full form keyed
 * letters, status and wordN, and toCompactData and toSaveData write those forms back. getScore
 * computes a difficulty value lazily into cachedScore, where -1 marks it stale and word changes
 * reset it. Completion and unlock compare index with the player's progress for the group's cursor.
 */
package com.solvelix.wordcircle;

class Level
{
	String levelId;
	LevelGroup levelSet;
	String letters;
	int status;
	int trackingId;
	StringList3 words;
	BooleanList bonusFlags;
	int index;
	int cachedScore;
	boolean special;
	boolean loaded;
	int extra;

	Level()
	{
		super();
		this.levelId = "";
		this.levelSet = null;
		this.letters = "";
		this.status = 0;
		this.trackingId = 0;
		StringList3 wordList = new StringList3();
		wordList.reset();
		this.words = wordList;
		BooleanList flags = new BooleanList();
		flags.asSelf();
		this.bonusFlags = flags;
		this.index = 0;
		// A negative value means no score yet; getScore recomputes whenever it finds one.
		this.cachedScore = -(1);
		this.special = false;
		this.loaded = false;
		this.extra = 0;
		return;
	}

	public final Level init(String id, LevelGroup set)
	{
		this.levelId = id;
		this.levelSet = set;
		return this;
	}

	public final int addWord(String word)
	{
		// A duplicate word is not added again, but the score cache is invalidated either way.
		if (!words.contains(word))
		{
			words.add(word);
		}
		this.cachedScore = -(1);
		return 0;
	}

	public final boolean pruneWords()
	{
		String currentLetters;
		int i;
		boolean changed;
		RedBlackTree13 dictionary;
		StringList3 found;
		CharIterator it;

		currentLetters = this.getLetters();
		changed = (false);
		// After startSearch the generator's dictionary holds the words found for these letters; a
		// null dictionary empties the level.
		WordGenerator.startSearch(currentLetters, false);
		dictionary = WordGenerator.getDictionary();
		if (dictionary != null)
		{
			found = new StringList3();
			found.reset();
			it = dictionary.iterator().getDescriptor();
			while (it.hasNext())
			{
				// Found words are uppercased so they compare equal to stored words in upper case.
				found.add(it.next().text.toUpperCase());
			}
			// Drop words that the dictionary no longer produces for these letters.
			BooleanList keptFlags = new BooleanList();
			keptFlags.asSelf();
			// Flags are filtered first, in forward order, so keptFlags lines up with the words
			// that survive the backward removal below.
			for (int j = 0; j < words.size(); j++)
			{
				if (found.contains(words.get(j)))
				{
					keptFlags.add(bonusFlags.get(j));
				}
			}
			// Walking from the end keeps the indexes of words not yet checked unchanged as entries
			// are removed.
			i = words.size() - 1;
			while (i >= 0)
			{
				if (!found.contains(words.get(i)))
				{
					words.removeAt(i);
					changed = (true);
				}
				i--;
			}
			this.bonusFlags = keptFlags;
			if (changed)
			{
				this.cachedScore = -(1);
			}
		}else
		if (!words.isEmpty())
		{
			words.clear();
			bonusFlags.clear();
			changed = (true);
		}
		return changed;
	}

	public final int reset()
	{
		this.setLetters("");
		this.status = 0;
		this.trackingId = 0;
		this.words.clear();
		this.bonusFlags.clear();
		this.cachedScore = -(1);
		return 0;
	}

	public final JsonObject2 toSaveData()
	{
		int i;
		int count;
		JsonObject2 data;
		String prefix;

		data = new JsonObject2();
		data.reset();
		data.putString("letters", this.getLetters().toUpperCase());
		data.putInt("status", this.status);
		data.putInt("trackingId", this.trackingId);
		data.putBoolean("special", this.special);
		count = words.size();
		i = 0;
		while (i < count)
		{
			// Each word is saved as wordN, numbered from 1 in list order; a bonus word is written
			// as "B,WORD" and any other as just the word, which is the layout load's full branch
			// reads back.
			prefix = "";
			if (bonusFlags.get(i))
			{
				prefix = ("" + prefix) + "B";
			}

			if (prefix.length() != 0)
			{
				data.putString(""+"word" + (i + 1), (prefix + ",") + words.get(i).toUpperCase());
			}else
			{
				data.putString(""+"word" + (i + 1), words.get(i).toUpperCase());
			}
			i++;
		}
		return data;
	}

	public final JsonObject2 toCompactData()
	{
		int count;
		JsonArray2 list;
		JsonObject2 data;

		data = new JsonObject2();
		data.reset();
		// A zero trackingId, empty letters and false special are left out; load defaults them back
		// to 0, "" and false.
		if ((this.trackingId) != 0)
		{
			data.putInt("a", this.trackingId);
		}

		if (this.getLetters().compareTo("") != 0)
		{
			data.putString("b", this.getLetters().toUpperCase());
		}

		if (this.special)
		{
			data.putBoolean("c", true);
		}

		// At most 40 words are stored.
		count = words.size();
		if (count > 40)
		{
			count = 40;
		}

		list = new JsonArray2();
		list.reset();
		for (int i = 0; i < count; i++)
		{
			// Here the flag follows the word, as "WORD,B", the reverse of toSaveData; load's
			// compact branch reads parts[1] as the flag.
			list.setString(i, ((bonusFlags.get(i)) ? (words.get(i).toUpperCase() + ",B") : (words.get(i).toUpperCase())));
		}
		data.put("d", list);
		return data;
	}

	public final int clear()
	{
		this.reset();
		return 0;
	}

	public final float getScore()
	{
		String word;
		int i;
		int consonants;
		int ch;
		int count;
		int vowels;

		// Start at 1 and add (isWordPrefix(word) - 1) × (length - 2) per word; a 5-letter word for
		// which isWordPrefix gives 3 adds 2 × 3 = 6.
		if (this.cachedScore >= 0)
		{
			return (float)this.cachedScore;
		}

		count = words.size();
		this.cachedScore = 1;
		i = 0;
		while (i < count)
		{
			word = words.get(i);
			this.cachedScore += ((LetterScores.isWordPrefix(word) - 1) * (word.length() - 2));
			i++;
		}
		this.setLetters(this.getLetters().toUpperCase());
		// A U or Z multiplies by 1.3 and truncates, so 7 becomes 9.
		if ((this.getLetters().indexOf("U") != -(1)) || (this.getLetters().indexOf("Z") != -(1)))
		{
			this.cachedScore = (int)(((float)this.cachedScore) * 1.3F);
		}

		vowels = 0;
		consonants = 0;
		i = 0;
		while (i < this.getLetters().length())
		{
			ch = this.getLetters().charAt(i);
			// Codes 65, 69, 73, 79 and 85 are A, E, I, O and U; letters were uppercased above, and
			// every other character, letter or not, counts as a consonant.
			if (((ch == 65) || (ch == 69)) || (ch == 73))
			{
				vowels++;
			}else
			if ((ch == 79) || (ch == 85))
			{
				vowels++;
			}else
			{
				consonants++;
			}
			i++;
		}

		// Unbalanced letter sets make the level harder.
		if ((vowels == 0) || (consonants == 0))
		{
			this.cachedScore = (int)(((float)this.cachedScore) * 1.4F);
		}else
		{
			// A consonant-to-vowel ratio below 0.7 or above 5 adds 20%; ABCDEF has 2 vowels and 4
			// consonants, ratio 2, so it is left unchanged.
			if ((((float)consonants) / ((float)vowels)) < 0.7F || (((float)consonants) / ((float)vowels)) > 5.0F)
			{
				this.cachedScore = (int)(((float)this.cachedScore) * 1.2F);
			}
		}

		return(float)this.cachedScore;
	}

	/**
	 * The first of the longest words, or "" when there are none.
	 */
	public final String getLongestWord()
	{
		String longest = "";
		for (int i = 0; i < words.size(); i++)
		{
			if (words.get(i).length() > longest.length())
			{
				longest = words.get(i);
			}
		}
		return longest;
	}

	public final Level nextLevel()
	{
		// levelSet must be set, or this throws a NullPointerException.
		return levelSet.getLevelAt((this.index + 1));
	}

	public final int estimateLength()
	{
		int estimate;

		// Example: 7 letters and 5 words give (7 - 2) × max(3, 1) + 4 = 19; no letters and 5 words
		// give -2, which is raised to 1.
		estimate = ((this.getLetters().length() - 2) * Math.max(words.size() - 2, 1)) + 4;
		if ((estimate) < (1))
		{
			estimate = 1;
		}
		return estimate;
	}

	public final boolean isBonusWord(String word)
	{
		int i;
		int count;

		count = words.size();
		// The input is uppercased before comparing, so a match needs the stored word in upper
		// case; an unknown word returns false.
		word = word.toUpperCase();
		i = 0;
		while (i < count)
		{
			if (words.get(i).compareTo(word) == 0)
			{
				return bonusFlags.get(i);
			}
			i++;
		}
		return (false);
	}

	public final boolean isCompleted()
	{
		// Completed needs progress strictly past this index, while isUnlocked also accepts
		// equality, so the current level is unlocked but not completed.
		if (PlayerProfile.getPuzzleData().getProgress(levelSet.cursor) > this.index)
			return true;
		else
			return false;
	}

	public final boolean isUnlocked()
	{
		if (PlayerProfile.getPuzzleData().getProgress(levelSet.cursor) >= this.index)
			return true;
		else
			return false;
	}

	public final String reloadLetters()
	{
		IntList list;

		list = new IntList();
		// Letters are shuffled as character codes and rebuilt into a string; the return value is
		// always "".
		list.setValues(StringUtil.toIntArray(this.getLetters()));
		list.shuffle();
		this.setLetters(StringUtil.intsToString(list.toArray(0)));
		return "";
	}

	public final String getLetters()
	{
		return this.letters;
	}

	public final int setLetters(String newLetters)
	{
		// onUnload runs before the new letters are stored and onLoad after.
		this.onUnload();
		this.letters = newLetters;
		this.onLoad();
		return 0;
	}

	public final String getLevelId()
	{
		return levelId;
	}

	public final int load(JsonObject2 data)
	{
		String flags;
		String entry;
		String[] parts;
		int i;
		int count;
		JsonArray2 list;

		if (data != null)
		{
			// reset empties words and flags so the load does not append to earlier data; loaded is
			// set even when data is null.
			this.reset();

			// Compact format uses the keys a-d; the full format uses letters/status/wordN.
			if (!(LevelManager.debugMode) && data.optString("letters", "").compareTo("") == 0)
			{
				// This branch is taken only when debugMode is off and the letters key is absent or
				// empty.
				this.trackingId = data.optInt("a", 0);
				this.setLetters(data.optString("b", ""));
				this.special = data.optBoolean("c", false);
				list = data.getArray("d");
				if (list != null)
				{
					count = list.size();
					i = 0;
					while (i < count)
					{
						entry = list.getStringOrDefault(i, "");
						if (entry.length() != 0)
						{
							// "CAT,B" gives CAT flagged as bonus; "CAT" alone gets false; empty
							// entries are skipped without adding a flag.
							parts = StringUtil.split(entry, ",");
							if ((StringUtil.getLength(parts)) >= 2)
							{
								flags = parts[1].toUpperCase();
								bonusFlags.add(flags.indexOf("B") != -(1));
							}else
							{
								bonusFlags.add(false);
							}
							words.add(parts[0]);
						}
						i++;
					}
				}
			}else
			{
				this.trackingId = data.optInt("trackingId", 0);
				this.setLetters(data.optString("letters", "").toUpperCase());
				this.status = data.optInt("status", 0);
				this.special = data.optBoolean("special", false);

				i = 1;
				// Reading stops at the first missing or empty wordN, so numbering must be
				// continuous from word1.
				while (true)
				{
					entry = data.optString(""+"word" + i, "");
					if ( entry.length() == 0)
					{
						break;
					}
					parts = StringUtil.split(entry, ",");
					if ((StringUtil.getLength(parts)) == 2)
					{
						flags = parts[0].toUpperCase();
						bonusFlags.add(flags.indexOf("B") != -(1));
						words.add(parts[1].toUpperCase());
					}else
					if ( (StringUtil.getLength(parts)) > 0)
					{
						// An entry with one part, or more than two, keeps its last part as the
						// word with no bonus.
						words.add(parts[StringUtil.getLength(parts) - 1].toUpperCase());
						bonusFlags.add(false);
					}else
					{
						words.add("");
					}
					i += 1;
				}
			}
		}
		loaded = true;
		return 0;
	}

	public final int removeWord(String word)
	{
		// Every equal entry is removed and the score is marked stale.
		words.removeAllMatching(word);
		cachedScore = -(1);
		return 0;
	}

	public final int launch()
	{
		if (levelSet != null)
		{
			// Writes the full toSaveData form under
			// app/levelGroups/<group>/sets/<set>/levels/<id>/; nothing is saved without a
			// levelSet.
			Services.getInstance().setValue("app/levelGroups/" + levelSet.parent.name + "/sets/" + levelSet.setName + "/levels/" + levelId + "/", toSaveData());
		}
		return 0;
	}

	public final int shuffleLetters()
	{
		WordTree bag = new WordTree();
		// Words pass through a WordTree and come back in the order toArray(false) produces.
		bag.fillFrom(words);
		words.clear();
		words.addAll(bag.toArray(false));
		return 0;
	}

	public final int onLoad()
	{
		return 0;
	}

	public final int onUnload()
	{
		return 0;
	}
}
