package com.solvelix.wordcircle;

/**
 * The player's puzzle progress, saved under the profile key "pd". stage is the set cursor and
 * step the level index in that set of the next level to solve; solvedCount counts the levels
 * solved. It also keeps the round in progress on one level (found words, hints, time, bonus
 * count and the coffee-bean word), so that level can be resumed.
 */
class WordCircleProgress {
    int stage = 0;
    int step = 0;
    int solvedCount = 0;
    String savedGroup = "";
    String savedSet = "";
    String savedLevelId = "";
    StringList3 foundWords = new StringList3().reset();
    StringList3 hints = new StringList3().reset();
    int timeUsed = 0;
    int hintCount = 0;
    int startTime = 0;
    int bonusCount = 0;
    String beanWord = "";
    int beanIndex = 0;

    public final WordCircleProgress init() {
        restart();
        return this;
    }

    /**
     * Back to the first level, with nothing solved and no round kept.
     */
    public final int restart() {
        this.stage = 0;
        this.step = 0;
        this.solvedCount = 0;
        clearSavedLevel();
        return 0;
    }

    /**
     * Moves to the first level of the set at cursor. Every level before it counts as solved.
     */
    public final int advanceTo(int cursor) {
        this.stage = cursor;
        this.step = 0;
        this.solvedCount = LevelManager.countRemaining(this.stage, this.step);
        clearSavedLevel();
        return 0;
    }

    public final int setStepIndex(int index) {
        this.step = index;
        this.solvedCount = LevelManager.countRemaining(this.stage, this.step);
        return 0;
    }

    public final int getStage() {
        return this.stage;
    }

    /**
     * Levels solved in the set at cursor: all of them for sets before the current one, step for
     * the current one, none after it.
     */
    public final int getProgress(int cursor) {
        if (cursor < this.stage) {
            return LevelManager.getActionCount(cursor);
        }
        if (cursor == this.stage) {
            return this.step;
        }
        return 0;
    }

    /**
     * The number of levels solved.
     */
    public final int getProgress() {
        return this.solvedCount;
    }

    /**
     * The level at the progress point, or null when its set is missing, locked or done.
     */
    public final Level getCurrentLevel() {
        LevelGroup set = LevelManager.getLevel(this.stage);
        if (set == null || set.isLocked()) {
            return null;
        }
        return set.getLevelAt(this.step);
    }

    /**
     * The first level to play from the progress point on, skipping locked and finished sets.
     */
    public final Level getNextLevel() {
        int count = LevelManager.getLevelCount();
        for (int cursor = this.stage; cursor < count; cursor++) {
            LevelGroup set = LevelManager.getLevel(cursor);
            if (set == null || set.isLocked()) {
                continue;
            }
            int first = (cursor == this.stage) ? this.step : 0;
            if (first < set.getLevelListSize()) {
                return set.getLevelAt(first);
            }
        }
        return null;
    }

    /**
     * Moves the progress point onto the next playable level, past sets that are locked now.
     */
    public final int refresh() {
        Level next = getNextLevel();
        if (next != null && next.levelSet != null) {
            this.stage = next.levelSet.cursor;
            this.step = next.index;
        }
        return 0;
    }

    /**
     * Called when every word of level is found. Only the next level to play moves the progress
     * on; it then returns true. Replays of solved levels return false.
     */
    public final boolean isSolved(Level level) {
        if (level == null || level != getNextLevel()) {
            return false;
        }
        this.stage = level.levelSet.cursor;
        this.step = level.index + 1;
        if (this.step >= level.levelSet.getLevelListSize()) {
            this.stage++;
            this.step = 0;
        }
        refresh();
        this.solvedCount++;
        clearSavedLevel();
        PlayerProfile.addToField(13, level.estimateLength());
        PlayerProfile.unlockByPuzzleCount();
        PlayerProfile.updateLevelScore();
        PlayerProfile.requestSave(true);
        return true;
    }

    /**
     * The level whose round is kept, or null.
     */
    public final Level savedLevel() {
        if (this.savedLevelId.length() == 0) {
            return null;
        }
        return LevelManager.getActionByName(this.savedGroup, this.savedSet, this.savedLevelId);
    }

    public final int clearSavedLevel() {
        this.savedGroup = "";
        this.savedSet = "";
        this.savedLevelId = "";
        this.foundWords.clear();
        this.hints.clear();
        this.timeUsed = 0;
        this.hintCount = 0;
        this.startTime = 0;
        this.bonusCount = 0;
        this.beanWord = "";
        this.beanIndex = 0;
        return 0;
    }

    /**
     * A round on another level than the kept one replaces it.
     */
    final void keepLevel(Level level) {
        if (level == null || level.levelSet == null) {
            return;
        }
        String group = level.levelSet.parent.name;
        String set = level.levelSet.setName;
        if (this.savedLevelId.compareTo(level.levelId) != 0 || this.savedSet.compareTo(set) != 0 || this.savedGroup.compareTo(group) != 0) {
            clearSavedLevel();
            this.savedGroup = group;
            this.savedSet = set;
            this.savedLevelId = level.levelId;
        }
    }

    public final int saveWord(String word, Level level) {
        keepLevel(level);
        this.foundWords.add(word);
        PlayerProfile.requestSave(false);
        return 0;
    }

    public final int saveTimeUsed(int seconds, Level level) {
        keepLevel(level);
        this.timeUsed = seconds;
        return 0;
    }

    public final int saveStartTime(int seconds, Level level) {
        keepLevel(level);
        this.startTime = seconds;
        PlayerProfile.requestSave(false);
        return 0;
    }

    public final int saveBonusCount(int count, Level level) {
        keepLevel(level);
        this.bonusCount = count;
        PlayerProfile.requestSave(false);
        return 0;
    }

    /**
     * A revealed letter, kept as "word,slot" for the round's restore.
     */
    public final int recordHint(String word, int slot, Level level) {
        keepLevel(level);
        this.hints.add(word + "," + slot);
        this.hintCount++;
        PlayerProfile.requestSave(false);
        return 0;
    }

    /**
     * The word and tile a coffee bean sits on; "" and 0 when the bean was dropped.
     */
    public final int record(String word, int index) {
        this.beanWord = word;
        this.beanIndex = index;
        PlayerProfile.requestSave(false);
        return 0;
    }

    public final StringList3 savedFoundWords() {
        return this.foundWords;
    }

    public final StringList3 savedHints() {
        return this.hints;
    }

    public final int savedTimeUsed() {
        return this.timeUsed;
    }

    public final int savedHintCount() {
        return this.hintCount;
    }

    public final int savedStartTime() {
        return this.startTime;
    }

    public final int savedBonusCount() {
        return this.bonusCount;
    }

    public final String savedCurrentHint() {
        return this.beanWord;
    }

    public final JsonObject2 save() {
        JsonObject2 obj = new JsonObject2();
        obj.reset();
        obj.putInt("st", this.stage);
        obj.putInt("sp", this.step);
        obj.putInt("sc", this.solvedCount);
        obj.putString("lg", this.savedGroup);
        obj.putString("ls", this.savedSet);
        obj.putString("li", this.savedLevelId);
        obj.put("fw", this.foundWords.toJsonArray());
        obj.put("hw", this.hints.toJsonArray());
        obj.putInt("tu", this.timeUsed);
        obj.putInt("hc", this.hintCount);
        obj.putInt("ts", this.startTime);
        obj.putInt("bc", this.bonusCount);
        obj.putString("bw", this.beanWord);
        obj.putInt("bi", this.beanIndex);
        return obj;
    }

    /**
     * A null object (a save without "pd") starts from the first level.
     */
    public final int load(JsonObject2 data) {
        restart();
        if (data == null) {
            return 0;
        }
        this.stage = data.optInt("st", 0);
        this.step = data.optInt("sp", 0);
        this.solvedCount = data.optInt("sc", 0);
        this.savedGroup = data.optString("lg", "");
        this.savedSet = data.optString("ls", "");
        this.savedLevelId = data.optString("li", "");
        this.foundWords.readFrom(data.getArray("fw"));
        this.hints.readFrom(data.getArray("hw"));
        this.timeUsed = data.optInt("tu", 0);
        this.hintCount = data.optInt("hc", 0);
        this.startTime = data.optInt("ts", 0);
        this.bonusCount = data.optInt("bc", 0);
        this.beanWord = data.optString("bw", "");
        this.beanIndex = data.optInt("bi", 0);
        return 0;
    }
}
