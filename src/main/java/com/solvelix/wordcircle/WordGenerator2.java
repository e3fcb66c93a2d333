/*
 * Enumerates letter sequences by a depth-first walk of a trie reached through LetterScores, trying
 * letters a to z at each depth. Each buffered spelling whose child value lies between -5 and -1
 * and that passes PlayerProfile.isValidWord is registered through WordSlot. seed must run first:
 * it installs fresh maps in dictionary slots 1 to 5 and stores the trie root for the seed at depth
 * 0. generate can run to completion or in slices, keeping its position in depth, nodeStack,
 * letterStack and buffer between calls, and it calls LevelManager.refreshMatching once the walk
 * ends.
 */
package com.solvelix.wordcircle;

class WordGenerator2
{
    ElementList dictionary;
    int seed;
    /**
     * Per-depth trie node and current letter index (0 for a); the arrays hold eight levels.
     */
    int[] nodeStack;
    boolean finished;
    int depth;
    int[] letterStack;
    /**
     * Holds the letter codes of the current path, one letter per depth.
     */
    ResettableLayer buffer;
    StringOrderMap scratch;
    
    public final WordGenerator2 seed(final int seed) {
        final ElementList dictionary = this.dictionary;
        final StringOrderMap set = new StringOrderMap();
        set.init();
        dictionary.set(1, set);
        final StringOrderMap set2 = new StringOrderMap();
        set2.init();
        dictionary.set(2, set2);
        final StringOrderMap set3 = new StringOrderMap();
        set3.init();
        dictionary.set(3, set3);
        final StringOrderMap set4 = new StringOrderMap();
        set4.init();
        dictionary.set(4, set4);
        final StringOrderMap set5 = new StringOrderMap();
        set5.init();
        dictionary.set(5, set5);
        this.seed = seed;
        this.nodeStack[0] = LetterScores.rootForLength(seed);
        return this;
    }
    
    public final StringOrderMap getNode(final int n) {
        return this.dictionary.get(n);
    }
    
    // Walks the trie depth-first; when time-limited, stops after 10 ticks and resumes on the next call.
    public final boolean generate(final boolean b) {
        // Returns true at once after the walk has ended; with b false the loop below runs until
        // the whole trie is done.
        if (this.finished) {
            return true;
        }
        final int count = GameBridge.getCount();
        while (!this.finished && (!b || GameBridge.getCount() - count < 10)) {
            final int childNode = LetterScores.getChildNode(this.nodeStack[this.depth], this.letterStack[this.depth]);
            // 97 is 'a'
            this.buffer.set(this.depth, this.letterStack[this.depth] + 97);
            int advanced = 0;
            int backtrack;
            // A negative child marks a terminal entry, and only values from -5 to -1 trigger the
            // word check; in either case the walk moves on to the next letter.
            if (childNode < 0) {
                if (childNode >= -5) {
                    final String intsToString = StringUtil.intsToString(this.buffer.toArray(0));
                    if (PlayerProfile.isValidWord(intsToString, false)) {
                        new WordSlot().register(this, intsToString);
                    }
                }
                backtrack = 1;
            }
            else if (childNode != 0) {
                this.nodeStack[++this.depth] = childNode;
                this.letterStack[this.depth] = 0;
                backtrack = 0;
            }
            else {
                backtrack = 1;
            }
            if (backtrack != 0) {
                // Advances to the next letter, popping a level and its buffered letter for each
                // exhausted level. At depth 2 with letter 25, the letter becomes 26, depth drops
                // to 1 and that level's letter is incremented next. Dropping below depth 0 marks
                // the walk finished.
                do {
                    final int[] letterStack = this.letterStack;
                    int depth = this.depth;
                    letterStack[depth]++;
                    // past 'z': step back up one level
                    if (letterStack[depth] >= 26) {
                        depth--;
                        this.depth = depth;
                        if (depth < 0) {
                            this.finished = true;
                        }
                        else {
                            this.buffer.removeLast();
                        }
                    }
                    else {
                        advanced = 1;
                    }
                } while (!this.finished && advanced == 0);
            }
        }
        // Runs once per finished walk, because later calls return at the finished check.
        if (this.finished) {
            LevelManager.refreshMatching(this.seed);
        }
        return this.finished;
    }
    
    WordGenerator2() {
        (this.dictionary = new ElementList()).self();
        this.seed = 0;
        this.nodeStack = new int[8];
        this.finished = false;
        this.depth = 0;
        this.letterStack = new int[8];
        (this.buffer = new ResettableLayer()).reset();
        (this.scratch = new StringOrderMap()).init();
    }
}
