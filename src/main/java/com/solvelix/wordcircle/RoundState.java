/*
 * Tracks one round of a word puzzle level: which level words are found, extra words accepted
 * outside the list, hints, counters and seconds spent. start must run first; it builds the word
 * set, restores saved progress when the level is the saved one, and sends a summary string through
 * NativeBridge2. submitWord then classifies each guess and reports it with event code 10009, while
 * updateTimer turns GameBridge counts into whole seconds. With replay set, none of the saved
 * puzzle data is written.
 */
package com.solvelix.wordcircle;

class RoundState {
    /**
     * Static, so it reflects the last round started: true when that level is the profile's current
     * level.
     */
    static boolean isCurrentLevel;

    Level level = null;
    /**
     * Level words mapped to a found flag; the restore loop and submitWord set flags to true.
     */
    WordTree wordSet = null;
    boolean replay = false;
    int wordLength = 1;
    int foundCount = 0;
    /**
     * Accepted words that are not level words, including saved found words missing from the word
     * set.
     */
    WordTree foundWords = new WordTree().reset();
    StringList3 hintWords = new StringList3().reset();
    ResettableLayer hintSource = new ResettableLayer().reset();
    /**
     * Seconds spent on the round; updateTimer caps it at 600.
     */
    int timeUsed = 0;
    int hintCount = 0;
    int startTime = 0;
    int bonusCount = 0;
    String currentHint = "";
    String summary = "";
    /**
     * Indexed by word length: true for each length some level word has, so guesses of other
     * lengths can be rejected.
     */
    BooleanList wordLimiter = new BooleanList().asSelf();
    /**
     * GameBridge count at the last timer update, treated as 1000 per second by updateTimer; 0
     * means no baseline yet.
     */
    int lastTick = 0;
    BoardView listener = null;
    WordWheelLayer callback = null;
    boolean paused = false;
    boolean restored = false;
    int bonusUsed = 0;
    int shuffleCount = 0;
    int pendingCount = 0;
    int swapCount = 0;
    int clearCount = 0;

    /**
     * Moves the baseline to now without adding time, so the interval since the last update is not
     * counted.
     */
    public final int resume() {
        this.lastTick = GameBridge.getCount();
        return 0;
    }

    public final int getBonusUsed() {
        return this.bonusUsed;
    }

    public final boolean isReplay() {
        return this.replay;
    }

    public final int getLevelCount() {
        return this.bonusCount;
    }

    public final int refresh() {
        return 0;
    }

    public final int updateTimer() {
        int elapsed;
        if (this.lastTick != 0) {
            // Example: lastTick 5000 and count 7500 give 2 seconds; the remaining 500 is dropped
            // because lastTick is reset to now below. A zero or negative difference adds nothing.
            elapsed = (GameBridge.getCount() - this.lastTick) / 1000;
            if (elapsed > 0) {
                this.timeUsed += elapsed;
                if (this.timeUsed > 600) {
                    this.timeUsed = 600;
                }
            }
        }
        this.lastTick = GameBridge.getCount();
        if (!isReplay()) {
            PlayerProfile.getPuzzleData().saveTimeUsed(this.timeUsed, this.level);
        }
        return 0;
    }

    public final boolean isKnownWord(String word) {
        return this.wordSet.getFlag(word);
    }

    public final int getFoundCount() {
        return this.foundCount;
    }

    public final BoardView getListener() {
        return this.listener;
    }

    public final int setListener(BoardView value) {
        this.listener = value;
        return 0;
    }

    public final RoundState start(Level lvl, boolean isReplay) {
        this.level = lvl;
        lvl.shuffleLetters();
        this.wordSet = new WordTree().fillFrom(lvl.words);
        this.replay = isReplay;
        isCurrentLevel = (lvl == PlayerProfile.getPuzzleData().getCurrentLevel());
        this.wordLength = PlayerProfile.getInt(47);
        refresh();
        // Saved progress and the summary apply only to non-replay levels that belong to a set.
        if (!isReplay && lvl.levelSet != null) {
            StringListIterator it;
            String word;
            // Restores only when this level is the one in the save; otherwise the saved level is
            // cleared, discarding another level's progress.
            if (lvl == PlayerProfile.getPuzzleData().savedLevel()) {
                it = PlayerProfile.getPuzzleData().savedFoundWords().obtainPooled();
                while (it.hasMore()) {
                    word = it.nextString();
                    if (this.wordSet.contains(word)) {
                        // The flag check keeps a word listed twice in the save from being counted
                        // twice.
                        if (!this.wordSet.getFlag(word)) {
                            this.wordSet.put(word, true);
                            this.foundCount++;
                        }
                    } else {
                        this.foundWords.put(word, true);
                    }
                }
                it = PlayerProfile.getPuzzleData().savedHints().obtainPooled();
                while (it.hasMore()) {
                    word = it.nextString();
                    // Each entry must be 'word,number'; entries without exactly two parts are
                    // skipped, and a non-numeric second part makes parseInt throw
                    // NumberFormatException. 'CAT, 3' gives hint CAT with source 3.
                    String[] parts = StringUtil.split(word, ",");
                    if (StringUtil.getLength(parts) == 2) {
                        this.hintWords.add(parts[0]);
                        this.hintSource.add(Integer.parseInt(parts[1].trim()));
                    }
                }
                this.timeUsed = PlayerProfile.getPuzzleData().savedTimeUsed();
                this.hintCount = PlayerProfile.getPuzzleData().savedHintCount();
                this.startTime = PlayerProfile.getPuzzleData().savedStartTime();
                this.bonusCount = PlayerProfile.getPuzzleData().savedBonusCount();
                this.restored = true;
            } else {
                PlayerProfile.getPuzzleData().clearSavedLevel();
            }
            if (lvl.special) {
                this.currentHint = PlayerProfile.getPuzzleData().savedCurrentHint();
                // With no saved hint, picks word (extra - 20) modulo the word count: extra 23 with
                // 5 words gives index 3. The word list must not be empty, or the modulo throws.
                if (this.currentHint.length() == 0) {
                    int idx = (lvl.extra - 20) % lvl.words.size();
                    this.currentHint = lvl.words.get(idx);
                }
            }
            LevelConfig owner = lvl.levelSet.parent;
            int localCalendarId = owner.revision;
            int localSubIndex = lvl.levelSet.index;
            int localDayIndex = lvl.index + 1;
            // Builds 'extra,CC-SS-DD,names day,trackingId' with each number under 10 padded to two
            // digits: extra 21, revision 3, set index 12 and level index 4 give '21,03-12-05,...'.
            this.summary = lvl.extra + "," +
                    ConditionalValues.selectString((localCalendarId < 10), "0" + localCalendarId, String.valueOf(localCalendarId)) + "-" +
                    ConditionalValues.selectString((localSubIndex < 10), "0" + localSubIndex, String.valueOf(localSubIndex)) + "-" +
                    ConditionalValues.selectString((localDayIndex < 10), "0" + localDayIndex, String.valueOf(localDayIndex)) + "," +
                    lvl.levelSet.parent.displayName + " " + lvl.levelSet.displayName + " " + localDayIndex + "," + lvl.trackingId;

            LevelGroup lvlSet = lvl.levelSet;
            owner = lvlSet.parent;
            int progress = owner.pendingCount + 1;
            // pos counts from the first set's cursor: cursor 7 with a first-set cursor of 5 gives
            // 3.
            int pos = lvlSet.cursor + 1;
            LevelGroup head = owner.setAt(0);
            if (head != null) {
                pos -= head.cursor;
            }
            this.summary = this.summary + "," + ConditionalValues.selectString((progress < 10), "0" + progress, String.valueOf(progress)) + "-" + ConditionalValues.selectString((pos < 10), "0" + pos, String.valueOf(pos)) + "-" + ConditionalValues.selectString((localDayIndex < 10), "0" + localDayIndex, String.valueOf(localDayIndex));
            NativeBridge2.sendObjects(10007, PooledValue.ofString(this.summary), null, null);
        }
        // Runs for replays too, since submitWord's length check needs these flags in every round.
        StringListIterator iter = lvl.words.obtainPooled();
        while (iter.hasMore()) {
            String w = iter.nextString();
            this.wordLimiter.set(w.length(), true);
        }
        // Set last so setup time is not counted toward timeUsed.
        this.lastTick = GameBridge.getCount();
        return this;
    }

    /**
     * Banks elapsed time first so the adjustment lands on an up-to-date total. A negative result
     * is clamped to 0, but the 600 cap applies only when updateTimer adds elapsed seconds, so this
     * addition is not capped; the second call persists the total.
     */
    public final int addTime(int seconds) {
        updateTimer();
        this.timeUsed += seconds;
        if (this.timeUsed < 0) {
            this.timeUsed = 0;
        }
        updateTimer();
        return 0;
    }

    public final WordWheelLayer getCallback() {
        return this.callback;
    }

    public final int setCallback(WordWheelLayer value) {
        this.callback = value;
        return 0;
    }

    public final int getShuffleCount() {
        return this.shuffleCount;
    }

    public final int getPendingCount() {
        return this.pendingCount;
    }

    public final boolean isRestored() {
        return this.restored;
    }

    /**
     * True once every level word is found.
     */
    public final boolean isWon() {
        return this.foundCount >= this.wordSet.size();
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final int setPaused(boolean value) {
        if (value == this.paused) {
            return 0;
        }
        this.paused = value;
        // Pausing banks elapsed time; unpausing leaves lastTick alone, and resume is what resets
        // it.
        if (this.paused) {
            updateTimer();
        }
        if (this.paused && this.level.levelSet != null && !this.replay) {
            NativeBridge2.sendObjects(10004, PooledValue.ofString(this.summary), PooledValue.ofInt(this.timeUsed), PooledValue.ofInt(this.hintCount));
        }
        return 0;
    }

    public final String currentHintText() {
        Level lvl = this.level;
        // When extra is 20 the hint is fixed: the first word until one is found, then the third
        // word after exactly one is found.
        if (lvl.extra == 20) {
            if (this.foundCount == 0) {
                this.currentHint = lvl.words.get(0);
            } else if (this.foundCount == 1) {
                this.currentHint = lvl.words.get(2);
            }
        }
        if (this.currentHint.compareTo("") == 0 || this.wordSet.getFlag(this.currentHint)) {
            // pick a random word that has not been found yet
            StringList3 pool = new StringList3().reset();
            TreeIterator it = this.wordSet.iterator();
            while (it.hasNext()) {
                WordTreeNode node = it.next();
                if (!node.getValue()) {
                    pool.add(node.getKey());
                }
            }
            if (pool.notEmpty()) {
                int pick = (int) RandomUtil.randomUpTo(pool.size());
                this.currentHint = pool.get(pick);
            } else {
                this.currentHint = "";
            }
        }
        return this.currentHint;
    }

    public final WordTree getWordSet() {
        return this.wordSet;
    }

    public final int getHintCount() {
        return this.hintCount;
    }

    public final int getStartTime() {
        return this.startTime;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final int countRepeat() {
        this.shuffleCount++;
        return 0;
    }

    public final int countExtra() {
        this.pendingCount++;
        return 0;
    }

    public final int spendHint() {
        this.hintCount++;
        // Only the first hint records startTime, taken as timeUsed after banking elapsed time.
        if (this.hintCount == 1) {
            updateTimer();
            this.startTime = this.timeUsed;
            if (!isReplay()) {
                PlayerProfile.getPuzzleData().saveStartTime(this.startTime, this.level);
            }
        }
        return 0;
    }

    public final int countShort() {
        this.clearCount++;
        return 0;
    }

    public final int countInvalid() {
        this.swapCount++;
        return 0;
    }

    public final int shuffle() {
        this.bonusUsed++;
        return 0;
    }

    public final int getClearCount() {
        return this.clearCount;
    }

    public final int getSwapCount() {
        return this.swapCount;
    }

    public final Level getLevel() {
        return this.level;
    }

    /**
     * True when exactly one level word is still unfound: with 6 words, after 5 are found.
     */
    public final boolean isFirstWord() {
        return this.foundCount == this.wordSet.size() - 1;
    }

    public final WordTree getFoundWords() {
        return this.foundWords;
    }

    public final int getTimeUsed() {
        return this.timeUsed;
    }

    /**
     * Return codes: 0 while paused with nothing recorded, 1 new level word, 2 level word already
     * found, 3 new extra word, 4 extra word already found, 5 or 6 rejected. Every path after the
     * pause check sends event 10009.
     */
    public final int submitWord(String rawWord) {
        if (this.paused) {
            return 0;
        }
        updateTimer();
        WordTreeNode node = this.wordSet.findNode(rawWord);
        if (node != null) {
            if (!node.getValue()) {
                node.setValue(true);
                this.foundCount++;
                if (!isReplay()) {
                    PlayerProfile.getPuzzleData().saveWord(rawWord, this.level);
                }
                NativeBridge2.sendObjects(10009, PooledValue.ofInt(1), PooledValue.ofString(rawWord), null);
                // Pauses, which banks time and sends the pause event, once the last word is found;
                // otherwise paused is already false and the call does nothing.
                setPaused((this.foundCount >= this.wordSet.size()));
                refresh();
                return 1;
            }
            NativeBridge2.sendObjects(10009, PooledValue.ofInt(2), PooledValue.ofString(rawWord), null);
            return 2;
        }
        int val = PlayerProfile.getLetterValue(rawWord);
        // Values of 0 or less, or 98 and above, reject the word: 5 when no level word has its
        // length, else 6.
        if (val <= 0 || val >= 98) {
            NativeBridge2.sendObjects(10009, PooledValue.ofInt(6), PooledValue.ofString(rawWord), null);
            if (!this.wordLimiter.get(rawWord.length())) {
                return 5;
            }
            return 6;
        }
        if (!this.wordLimiter.get(rawWord.length())) {
            NativeBridge2.sendObjects(10009, PooledValue.ofInt(5), PooledValue.ofString(rawWord), null);
            return 5;
        }
        if (!getFoundWords().contains(rawWord)) {
            this.foundWords.put(rawWord, true);
            if (!isReplay()) {
                PlayerProfile.getPuzzleData().saveWord(rawWord, this.level);
            }
            // A value of exactly 97 also counts toward bonusCount, saved unless replaying.
            if (val == 97) {
                this.bonusCount++;
                if (!isReplay()) {
                    PlayerProfile.getPuzzleData().saveBonusCount(this.bonusCount, this.level);
                }
            }
            NativeBridge2.sendObjects(10009, PooledValue.ofInt(3), PooledValue.ofString(rawWord), null);
            return 3;
        }
        NativeBridge2.sendObjects(10009, PooledValue.ofInt(4), PooledValue.ofString(rawWord), null);
        return 4;
    }
}
