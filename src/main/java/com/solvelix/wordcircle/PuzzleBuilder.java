/*
 * Builds word puzzle sessions through a static state machine. start records the level group, word
 * checker and difficulty and enters state 2; advanceState then steps 2 (new session), 3 (wait for
 * TileCacheHelper to load), 4 (sort candidate letter slots into accepted and rejected pools, then
 * draw one), 7 (pick words for those letters) and 9 (done). A failed pick drops back to state 4 to
 * draw another slot. All state lives in static fields shared across calls, and getReadySession
 * hands out the finished session while moving to state 10.
 */
package com.solvelix.wordcircle;

class PuzzleBuilder
{
   /**
    * Skips empty text and joins the rest with newlines, so the first entry has no leading newline.
    */
   public static int appendLog(String text) {
      if (text.length() != 0) {
         if (log.length() != 0) {
            log = new StringBuilder().append(log).append("\n").append(text).toString();
         } else {
            log = text;
         }
      }
      return 0;
   }

   public static int clearLog() {
      log = "";
      return 0;
   }

   /**
    * Returns null until the build reaches state 9; state 10 marks the session as handed out, so a
    * later changeState(2) leaves it uncleared.
    */
   public static Level getReadySession() {
      if (state != 9 && state != 10) {
         return null;
      }
      changeState(10);
      return session;
   }

   public static String getLog() {
      return log;
   }

   /**
    * Creates the pools on first use and rebuilds them only when pendingLevel differs from the
    * level they were built for, so repeated calls for one level keep the slots still left in them.
    */
   public static int prepareWordPools() {
      if (wordPool == null) {
         WordTokenList pool = new WordTokenList();
         pool.init();
         wordPool = pool;
      }
      if (acceptedPool == null) {
         ObjectList2 accepted = new ObjectList2();
         accepted.asSelf();
         acceptedPool = accepted;
         accepted.setUnordered(true);
      }
      if (rejectedPool == null) {
         ObjectList2 rejected = new ObjectList2();
         rejected.asSelf();
         rejectedPool = rejected;
         rejected.setUnordered(true);
      }
      if (currentLevel != pendingLevel) {
         currentLevel = pendingLevel;
         rejectedPool.clear();
         acceptedPool.clear();
         maxWordLength = currentLevel.letterCount;
         minTokenLength = currentLevel.minWordLength;
         minWordLength = currentLevel.wordCountMin;
         wordLengthLimit = currentLevel.wordCountMedian;
         slotLimit = currentLevel.wordCountMax;
         minPuzzleLength = 1;
         // Example: difficulty 0.3 gives 1 + (int)1.5 = 2; difficulty 0.8 gives 1 + 4 = 5, the
         // cap.
         maxLetterCount = 1 + (int)(currentLevel.difficulty * 5.0F);
         if (maxLetterCount > 5) {
            maxLetterCount = 5;
         }
         int i;
         // Example with extraWordsCap 10 and maxLetterCount 2: perLetter 2, halfLetterCount 1,
         // both shares 2; difficulty 0.3 gives skew 0.2, so highTarget 2.4 and lowTarget 1.6,
         // which round to bottomCount 2 and topCount 2, and maxRareCount is (int)(6 + 0.5) = 6.
         if (currentLevel.extraWordsCap > 0) {
            float perLetter = currentLevel.extraWordsCap / 5.0F;
            halfLetterCount = (int)(maxLetterCount / 2.0F);
            if (halfLetterCount < 0) {
               halfLetterCount = 1;
            }
            float lowShare = perLetter * halfLetterCount;
            float highShare = perLetter * (maxLetterCount - halfLetterCount);
            float skew = 0.5F - currentLevel.difficulty;
            float highTarget;
            float lowTarget;
            // shift part of the share from one half to the other depending on difficulty
            if (currentLevel.difficulty < 0.5F) {
               highTarget = highShare + skew * lowShare;
               lowTarget = lowShare - skew * lowShare;
            } else {
               highTarget = highShare - skew * highShare;
               lowTarget = lowShare + skew * highShare;
            }
            topCount = ((int)(lowTarget + 0.5F));
            bottomCount = ((int)(highTarget + 0.5F));
            maxRareCount = ((int)(perLetter * (5 - maxLetterCount) + 0.5F));
            if (topCount < 1) {
               topCount = 1;
            }
            if (bottomCount < 1) {
               bottomCount = 1;
            }
            if (maxRareCount < 1) {
               maxRareCount = 1;
            }
         } else {
            neededTop = 0;
            neededBottom = 0;
            maxRareCount = 0;
            topCount = 0;
            bottomCount = 0;
            maxRareCount = 0;
         }
         i = 4;
         if (4 > maxWordLength) {
            i = maxWordLength;
         }
         for (; i <= maxWordLength; i++) {
            PooledNodeCursor cursor;
            for (cursor = TileCacheHelper.getTile(maxLetterCount, i).createIterator().toNodeCursor(); cursor.hasMore();) {
               WordSlot slot = cursor.next();
               int commonCount = 0;
               int rareCount = 0;
               WordToken[] candidates = slot.candidates;
               int index = 0;
               while (index < ArrayUtil.getLength(candidates)) {
                  WordToken token = candidates[index];
                  index++;
                  // Candidates whose index exceeds maxLetterCount count as rare, the rest as
                  // common.
                  if (token.index > maxLetterCount) {
                     rareCount++;
                     continue;
                  }
                  commonCount++;
               }
               // A slot is kept only if rare candidates stay within maxRareCount, common ones
               // outnumber rare plus unmatched, and the common count lies between minWordLength
               // and slotLimit + topCount + bottomCount; below wordLengthLimit + topCount +
               // bottomCount it goes to acceptedPool, otherwise to rejectedPool.
               if ((rareCount <= maxRareCount) && (commonCount > rareCount + slot.unmatched)) {
                  if (commonCount >= minWordLength) {
                     if (commonCount <= slotLimit + (topCount + bottomCount)) {
                        if (commonCount < wordLengthLimit + (topCount + bottomCount)) {
                           acceptedPool.add(slot);
                        } else {
                           rejectedPool.add(slot);
                        }
                     }
                  }
               }
            }
         }
      }
      return 0;
   }

   /**
    * Trims wordPool, as loaded by setRoundLetters, and returns false when the letter set cannot
    * meet the level's limits; on success every remaining word is added to the session. Low words
    * have index up to halfLetterCount and count toward neededTop, high words toward neededBottom.
    */
   public static boolean pickWords()
   {
      neededTop = topCount;
      neededBottom = bottomCount;
      maxSurplus = maxRareCount;
      int i = -1 + wordPool.size();
      int removedLow = 0;
      int removedHigh = 0;
      int droppedCount = 0;
      int keptHigh = 0;
      int keptLow = 0;
      WordToken token;
      for (; i >= 0; i--) {
         token = wordPool.get(i);
         // Four-letter words failing PlayerProfile.isValidWord are dropped when shorter words are
         // allowed; words outside the index range or too short are dropped, those with index up to
         // 5 adding to droppedCount. Words found in wordChecker are removed and tallied as
         // removedLow or removedHigh.
         if (token.length == 4 && minTokenLength <= 3 && !PlayerProfile.isValidWord(token.text, false)) {
            wordPool.remove(token);
         } else if ((token.index < minPuzzleLength) || (token.index > maxLetterCount) || (token.length < minTokenLength)) {
            wordPool.remove(token);
            if ((token.index <= 5) && (token.length >= minTokenLength)) {
               droppedCount++;
            }
         } else if (token.index <= halfLetterCount) {
            if (wordChecker.containsKey(token.text)) {
               removedLow++;
               wordPool.remove(token);
            } else {
               keptLow++;
            }
         } else if (wordChecker.containsKey(token.text)) {
            removedHigh++;
            wordPool.remove(token);
         } else {
            keptHigh++;
         }
      }
      // More checker hits than topCount or bottomCount rejects the letter set; otherwise each hit
      // reduces what is still needed.
      if (removedLow > topCount || removedHigh > bottomCount) {
         return false;
      }
      neededTop -= removedLow;
      neededBottom -= removedHigh;
      if (neededTop < 0) {
         neededTop = 0;
      }
      if (neededBottom < 0) {
         neededBottom = 0;
      }
      if (droppedCount > maxSurplus) {
         return false;
      }
      int wordLimit = wordPool.size();
      if (wordLimit < minWordLength) {
         return false;
      }
      int maxSlots = slotLimit;
      if (wordLimit > maxSlots) {
         wordLimit = maxSlots;
      }
      // Fails when the surplus beyond the needed words cannot fit; example: keptLow 5, neededTop
      // 2, keptHigh 3, neededBottom 1 gives 3 + 2 = 5, which passes a wordLimit of 5.
      if (Math.max(keptLow - neededTop, 0) + Math.max(keptHigh - neededBottom, 0) > wordLimit) {
         return false;
      }
      if (keptLow < neededTop) {
         neededTop = keptLow;
      }
      if (keptHigh < neededBottom) {
         neededBottom = keptHigh;
      }
      if (wordPool.size() > wordLimit) {
         // Indexed by word length; a flagged length lets a bucket holding a single word still be
         // chosen below.
         boolean[]skip = new boolean[]{false,false,false,false,false,false,false,false,false,false};

         // group the removable words by their length
         IntKeyMap buckets = new IntKeyMap();
         buckets.init();
         for (int length = minTokenLength; length <= maxWordLength; length++) {
            WordTokenList bucket = new WordTokenList();
            bucket.init();
            bucket.setUnordered(true);
            buckets.put(length, bucket);
         }
         WordTokenIterator iterator = wordPool.iterator();
         while (iterator.hasNext()) {
            WordToken pooled = iterator.next();
            // Words from a side that needs nothing more stay out of the buckets, so they are never
            // removed, but their length is flagged.
            if ((neededTop == 0) && (pooled.index <= halfLetterCount)) {
               skip[pooled.length] = true;
            } else if ((neededBottom == 0) && (pooled.index > halfLetterCount)) {
               skip[pooled.length] = true;
            } else {
               WordTokenList bucket = buckets.get(pooled.length);
               bucket.add(pooled);
            }
         }
         int deleted = 0;
         int deleted2 = 0;
         // remove random words from the largest bucket until the pool fits
         while (wordPool.size() > wordLimit) {
            int bestLength = -1;
            int maxCount = 0;
            // Picks the length with the most bucketed words, passing over one-word buckets unless
            // that length is flagged; ties keep the shorter length, and -1 means nothing is left
            // to remove.
            for (int length = minTokenLength; length <= maxWordLength; length++) {
               int count = buckets.get(length).size();
               if (count > maxCount)
                  if (skip[length] == true || count > 1) {
                     bestLength = length;
                     maxCount = count;
                  }
            }
            if (bestLength == -1) {
               break;
            }
            WordToken wordToken;

            WordTokenList gotArea = buckets.get(bestLength);
            int index = (int)RandomUtil.randomUpTo(maxCount);
            wordToken = gotArea.get(index);
            gotArea.removeAt(index);
            wordPool.remove(wordToken);

            // Once deleted reaches neededTop, every remaining low word is pulled from the buckets,
            // staying in the pool, and its length is flagged; the else branch does the same for
            // high words and neededBottom.
            if (wordToken.index <= halfLetterCount) {
               deleted++;
               if (deleted >= neededTop){
                  for (int skipLength = minTokenLength; skipLength <= maxWordLength; skipLength++) {
                     WordTokenList wordsWithLength = buckets.get(skipLength);
                     int skipIndex = wordsWithLength.size()-1;
                     for(;skipIndex>=0;skipIndex--) {
                        WordToken skipWord = wordsWithLength.get(skipIndex);
                        if(skipWord.index<=halfLetterCount){
                           skip[skipWord.length] = true;
                           wordsWithLength.removeAt(skipIndex);
                        }
                     }
                  }
               }
            } else{
               deleted2++;
               if (deleted2>= neededBottom){
                  for (int skipLength = minTokenLength; skipLength <= maxWordLength; skipLength++) {
                     WordTokenList wordsWithLength = buckets.get(skipLength);
                     int skipIndex = wordsWithLength.size()-1;
                     for(;skipIndex>=0;skipIndex--) {
                        WordToken skipWord = wordsWithLength.get(skipIndex);
                        if(skipWord.index>halfLetterCount){
                           skip[skipWord.length] = true;
                           wordsWithLength.removeAt(skipIndex);
                        }
                     }
                  }
               }
            }
         }
      }
      WordTokenIterator iterator = wordPool.iterator();
      while (iterator.hasNext()) {
         WordToken picked = iterator.next();
         session.addWord(picked.text);
      }
      return true;
   }

   /**
    * Does nothing for a null slot; otherwise uses the slot's word as the session letters, loads
    * its candidates into wordPool and enters state 7, which runs pickWords at once.
    */
   public static int beginRound(WordSlot player)
   {
      if (player != null) {
         session.setLetters(player.word);
         session.reloadLetters();
         appendLog(new StringBuilder().append("...... using letters: ").append(session.getLetters()).toString());
         setRoundLetters(player.candidates);
         changeState(7);
      }
      return 0;
   }

   public static int setRoundLetters(WordToken[] tokens) {
      wordPool.clear();
      wordPool.addAll(tokens);
      return 0;
   }

   /**
    * Only records inputs and enters state 2; the pools are rebuilt for group later, when state 4
    * calls prepareWordPools.
    */
   public static int start(LevelGroup group, StringComparator8 checker, float newDifficulty) {
      pendingLevel = group;
      wordChecker = checker;
      difficulty = newDifficulty;
      changeState(2);
      return 0;
   }

   /**
    * Runs the entry work of the new state and may chain on: state 3 moves to 4 once
    * TileCacheHelper.requestLoad succeeds, 4 rebuilds pools, 7 picks words and moves to 9 or back
    * to 4, and 8 discards the session before 9. Entering the current state again does nothing.
    */
   public static int changeState(int newState) {
      if (state == newState) {
         return 0;
      }
      int prev = state;
      state = newState;
      if (state == 2) {
         clearLog();
         // A session already handed out through getReadySession (state 10) is left to its holder
         // rather than cleared.
         if ((session != null) && (prev != 10)) {
            session.clear();
         }
         Level level = new Level();
         level.init("", currentLevel);
         session = level;
      }
      else {
         if (state == 3) {
            if (!TileCacheHelper.requestLoad(maxWordLength, 4)) {
               appendLog(new StringBuilder().append("... Init puzzle bank ").append(maxWordLength).toString());
               return 0;
            }
         }
         if (state == 4) {
            prepareWordPools();
            return 0;
         }
         if (state == 6) {
            return 0;
         }
         if (state == 7) {
            if (pickWords()) {
               appendLog(new StringBuilder().append("...... ").append(session.words.size()).append(" words picked: ").toString());
               changeState(9);
               return 0;
            }
            appendLog("...... words not good, redoing it");
         }
         else if (state == 8) {
            if (session != null) {
               session.clear();
               session = null;
            }
            changeState(9);
            return 0;
         }
         else if (state != 3) {
            return 0;
         }
         changeState(4);
      }
      return 0;
   }

   /**
    * Steps the machine until it reaches state 9 (true) or until GameBridge.getCount() passes its
    * starting value by more than 10 (false); finding both slot pools empty also returns false.
    */
   public static boolean advanceState() {
      int deadline = GameBridge.getCount() + 10;
      do {
         WordSlot slot;
         if (state == 2) {
            changeState(3);
         }
         else if (state == 3) {
            if (TileCacheHelper.requestLoad(maxWordLength, 4)) {
               changeState(4);
            }
         }
         else if (state == 4) {
            if ((acceptedPool.isEmpty()) && (rejectedPool.isEmpty())) {
               changeState(9);
               return false;
            }
            session.reset();
            // Draws from acceptedPool when rejectedPool is empty or when difficulty exceeds
            // wordLengthLimit and acceptedPool has slots; otherwise from rejectedPool.
            if ((rejectedPool.isEmpty()) || ((difficulty > wordLengthLimit) && (acceptedPool.getSize() > 0))) {
               slot = acceptedPool.removeRandom();
            }
            else {
               slot = rejectedPool.removeRandom();
            }
            beginRound(slot);
         }
         else if (state == 9) {
            return true;
         }
      } while (GameBridge.getCount() <= deadline);
      return false;
   }

   static WordTokenList wordPool;
   static float difficulty;
   static LevelGroup pendingLevel;
   static LevelGroup currentLevel;
   static StringComparator8 wordChecker;
   static ObjectList2 rejectedPool;
   static ObjectList2 acceptedPool;
   static Level session;
   /**
    * Build step: 2 new session, 3 loading, 4 pools ready, 7 picking, 8 discard, 9 done, 10 session
    * handed out; 6 has no entry work.
    */
   static int state;
   static String log;
   static int slotLimit;
   static int minWordLength;
   static int wordLengthLimit;
   static int maxWordLength;
   static int maxLetterCount;
   static int minPuzzleLength;
   static int halfLetterCount;
   static int topCount;
   static int bottomCount;
   static int maxRareCount;
   static int neededTop;
   static int neededBottom;
   static int maxSurplus;
   static int minTokenLength;
}
