/*
 * Static search that lists the dictionary words which can be spelled from a set of letters, using
 * each letter position at most once. startSearch loads the word trie if needed, resets the state
 * and, if not time-sliced, runs the whole search. runSearch repeatedly calls advanceSearch, which
 * adds one word per true result to a TokenComparator. state is 0 for idle, 1 for searching and 2
 * for done, and getDictionary returns the result only in state 2.
 */
package com.solvelix.wordcircle;

class WordGenerator {
	public static String generateLetters(int length, int threshold, int maxLetters) {
		int useLen = length;
		// A length outside 3..8 is replaced by randomUpTo(6.0F) + 3, truncated to int.
		if(length<3 || length>8)useLen = ((int) (RandomUtil.randomUpTo(6.0F) + 3.0F));
		WordGenerator.letters = LetterScores.generateWord(useLen, threshold, maxLetters);
		return WordGenerator.letters;
	}
	// Depth-first walk over distinct letter choices through the word trie; returns true each time a word is added.
	public static boolean advanceSearch() {
		// lo above hi means that every word length has been searched.
		if(WordGenerator.lo>WordGenerator.hi)return false;
		while(true){
			// depth -1 starts a fresh pass for word length lo: it begins at the trie node
			// LetterScores gives for lo, with no letters chosen yet.
			if(!(WordGenerator.depth!=-1)){
				WordGenerator.prefixIndices[0] = LetterScores.rootForLength(WordGenerator.lo);
				WordGenerator.depth = 0;
				for(int fillIdx = 0;fillIdx<WordGenerator.letters.length();fillIdx += 1){
					WordGenerator.chosen[fillIdx] = -1;
				}
			}
			// Tries the letter position after the last one tried at this depth; -1 becomes 0 on
			// the first try.
			int nextLetterIdx = WordGenerator.chosen[WordGenerator.depth] + 1;
			if(nextLetterIdx >= WordGenerator.letters.length()){
				WordGenerator.chosen[WordGenerator.depth] = -1;
				WordGenerator.depth += -1;
				// Backtracking past depth 0 moves on to the next length. depth stays -1, so the
				// next loop iteration reinitializes.
				if((WordGenerator.depth) < 0){
					WordGenerator.lo += 1;
					if(WordGenerator.lo>WordGenerator.hi)return false;
				}
			} else {
				WordGenerator.chosen[WordGenerator.depth] = nextLetterIdx;
				boolean isDupe = false;
				int scanDup = 0;
				// Compares letter positions, not characters, so letters such as "lla" can use both
				// l's.
				while(scanDup<WordGenerator.depth){
					if(WordGenerator.chosen[scanDup]==WordGenerator.chosen[WordGenerator.depth]){
						isDupe = true;
						break;
					}
					scanDup += 1;
				}
				if(!isDupe){
					int childIdx = LetterScores.getChildNode(WordGenerator.prefixIndices[WordGenerator.depth], WordGenerator.charCodes[WordGenerator.chosen[WordGenerator.depth]]);
					// A value from -98 to -1 marks a word end, with its id as the negated value,
					// e.g. -7 gives id 7. Depth is not increased, so the next call resumes with
					// the next letter at this depth.
					if(childIdx < 0 && childIdx > -99){
						int wordId = -childIdx;
						String wordBuilder = "";
						int buildIdx = 0;
						while(buildIdx<=WordGenerator.depth){
							// charCodes hold 0 to 25, and adding 97 turns them back into the
							// letters 'a' to 'z'.
							String tempB = String.valueOf(((char) (WordGenerator.charCodes[WordGenerator.chosen[buildIdx]] + 97)));
							wordBuilder = wordBuilder + tempB;
							buildIdx += 1;
						}
						WordToken wordToken = new WordToken();
						wordToken.set(wordBuilder, wordId);
						WordGenerator.dictionary.insert(wordToken, wordToken);
						return true;
					} else if(childIdx>0){
						WordGenerator.depth += 1;
						WordGenerator.prefixIndices[WordGenerator.depth] = childIdx;
					}
				}
			}
		}
	}
	public static TokenComparator getDictionary() {
		if(WordGenerator.state==2)return WordGenerator.dictionary;
		return null;
	}
	public static int ensureDictionaryLoaded() {
		// Loads only while idle and while LetterScores is neither writing nor loaded.
		if((WordGenerator.state==0) && ((LetterScores.isWriting() || LetterScores.isLoaded())==false)){
			LetterScores.loadFromAssets("data/words_tree.dat");
		}
		return 0;
	}
	public static int startSearch(String letters, boolean timeSliced) {
		WordGenerator.ensureDictionaryLoaded();
		WordGenerator.timed = timeSliced;
		WordGenerator.letters = letters;
		// setState ignores a repeat of the current state, so moving through 0 first makes
		// setState(1) reset everything even during a running search.
		WordGenerator.setState(0);
		WordGenerator.setState(1);
		// If the trie is not loaded yet, runSearch returns false at once; in timed mode the caller
		// keeps calling runSearch instead.
		if(WordGenerator.timed==false)WordGenerator.runSearch();
		return 0;
	}
	public static int setState(int newState) {
		if(WordGenerator.state==newState)return 0;
		WordGenerator.state = newState;
		// Starting a search creates an empty dictionary, starts at length 2 with a maximum of the
		// letter count, and sets depth to -1. It then maps each letter to 0..25, folding codes
		// below 97 up by 32, so 'A' (65) becomes 0.
		if(newState==1){
			TokenComparator comparator = new TokenComparator();
			comparator.init();
			WordGenerator.dictionary = comparator;
			int idx = 0;
			WordGenerator.lo = 2;
			WordGenerator.hi = WordGenerator.letters.length();
			WordGenerator.depth = -1;
			while(idx<WordGenerator.hi){
				int ch = WordGenerator.letters.charAt(idx);
				if(ch<97) {
					ch += 32;
				}
				WordGenerator.charCodes[idx] = ch - 97;
				idx += 1;
			}
		}
		return 0;
	}
	// In timed mode the search stops after a 10-unit slice; otherwise it runs to completion.
	public static boolean runSearch() {
		// Returns true only once the search is complete. false means the trie is not loaded, the
		// state is idle, or the time slice ran out before completion.
		if(LetterScores.isLoaded()==false)return false;
		int handle = 0;
		if(WordGenerator.timed){
			// handle is a deadline in GameBridge.getCount() units; the loop stops once the count
			// passes it.
			handle = GameBridge.getCount() + 10;
		}
		do {
			if(WordGenerator.state==0)return false;
			if(WordGenerator.state==1){
				if(!(WordGenerator.advanceSearch())){
					WordGenerator.setState(2);
				}
			} else if(WordGenerator.state==2)return true;
		} while(!WordGenerator.timed || GameBridge.getCount() <= handle);
		return false;
	}
	static TokenComparator dictionary;
	static String letters;
	/**
	 * 0 idle, 1 searching, 2 complete.
	 */
	static int state;
	/**
	 * lo is the word length currently searched, and hi is the largest length, equal to the number
	 * of letters.
	 */
	static int lo;
	static int hi;
	/**
	 * Current search depth, one less than the prefix length; -1 means the pass for lo must be
	 * initialized.
	 */
	static int depth;
	static boolean timed;
	// One slot per letter of the searched letters (up to 16).
	static int[] charCodes = new int[16];
	/**
	 * Trie node reached by the prefix at each depth.
	 */
	static int[] prefixIndices = new int[16];
	/**
	 * Letter position chosen at each depth, or -1 when none has been tried yet.
	 */
	static int[] chosen = new int[16];
}
