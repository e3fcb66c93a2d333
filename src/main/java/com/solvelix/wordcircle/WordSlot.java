/*
 * Decides whether a word can fill a slot and indexes it by rank. register stores the word and the
 * generator. Only when isValid accepts the word does it put the slot under its uppercase key in
 * scratch and in each rank's dictionary from minRank to maxRank; for example, minRank 3 gives
 * ranks 3, 4 and 5. Otherwise the word is cleared.
 */
package com.solvelix.wordcircle;

class WordSlot {
    public WordSlot() {
        this.word = "";
        this.grid = null;
        this.key = "";
        this.unmatched = 0;
        this.minRank = 99;
        this.maxRank = 5;
        this.candidates = new WordToken[0];
    }

    // Registers this slot under its key for every rank in range when the word is usable.
    public final WordSlot register(WordGenerator2 gen, String str) {
        this.word = str;
        this.grid = gen;
        if (this.isValid()) {
            this.grid.scratch.putNode(this.key, this);
            for (int rank = this.minRank; rank <= this.maxRank; rank++) {
                this.grid.dictionary.get(rank).putNode(this.key, this);
            }
        } else {
            this.word = "";
        }
        return this;
    }

    // Collects the candidate words for the word and checks its rank range.
    public final boolean isValid() {
        this.key = TileCacheHelper.encodeUpper(this.word);
        // A key already in scratch is rejected, so a word is registered once.
        if (this.grid.scratch.containsKey(this.key)) {
            return false;
        }

        WordGenerator.startSearch(this.word, false);
        RedBlackTree13 tree = WordGenerator.getDictionary();
        int fillLen = this.word.length();
        WordTokenList matches = new WordTokenList();
        matches.init();

        CharIterator it = tree.iterator().getDescriptor();
        while (it.hasNext()) {
            WordToken t = it.next();
            int len = t.length;
            // Tokens with index under 6 are kept if they are short (under 5 letters and shorter
            // than the word) or accepted by isValidWord. Every other token raises unmatched.
            if (t.index < 6 && (len < 5 && len < fillLen || PlayerProfile.isValidWord(t.text, len < fillLen))) {
                matches.add(t);
            } else {
                this.unmatched++;
            }
        }

        // More than 16 matches triggers a second pass that skips tokens of 3 letters or fewer,
        // after resetting unmatched.
        if (matches.size() > 16) {
            this.unmatched = 0;
            matches.clear();
            it = tree.iterator().getDescriptor();
            while (it.hasNext()) {
                WordToken t = it.next();
                int len = t.length;
                if (len <= 3) continue;
                if (t.index < 6 && (len < 5 && len < fillLen || PlayerProfile.isValidWord(t.text, len < fillLen))) {
                    matches.add(t);
                } else {
                    this.unmatched++;
                }
            }
        }

        // Rejects fewer than 2 matches, or fewer matches than rejected tokens.
        if (matches.size() < 2) return false;
        if (matches.size() < this.unmatched) return false;

        matches.sort();

        // Only the leading run of sorted tokens with the word's full length sets minRank. The loop
        // stops at the first other length.
        for (WordTokenIterator citer = matches.iterator(); citer.hasNext(); ) {
            WordToken cand = citer.next();
            if (cand.length != fillLen) {
                break;
            }
            int idx = cand.index;
            if (idx < this.minRank) this.minRank = idx;
        }

        if (this.minRank > 5) return false;

        // Indexed by length, so candidate lengths must stay below 8. Keeps the lowest index per
        // length, and a length with no candidate stays 0.
        int[] ranks = new int[8];
        boolean[] seen = new boolean[8];
        for (WordTokenIterator citer = matches.iterator(); citer.hasNext(); ) {
            WordToken cand = citer.next();
            int candLen = cand.length;
            if (seen[candLen] && ranks[candLen] <= cand.index) continue;
            ranks[candLen] = cand.index;
            seen[candLen] = true;
        }

        // Raises minRank to the best index among tokens one letter shorter. For example, a
        // 6-letter word with minRank 2 and a best 5-letter index of 4 ends with minRank 4.
        if (ranks[fillLen - 1] > this.minRank) {
            this.minRank = ranks[fillLen - 1];
        }

        if (this.maxRank < this.minRank) return false;

        this.candidates = matches.toArray(0);
        return true;
    }

    String word;
    WordGenerator2 grid;
    String key;
    int unmatched;
    int minRank;
    int maxRank;
    WordToken[] candidates;
}
