package com.solvelix.wordcircle;

/**
 * Pooled board node for one word, holding one LetterTile per character in letters. obtain takes a
 * node from pool 201 or builds one, init lays it out through layoutLetters from the board's
 * offset, scale and cellPadding, and onDetach clears every field so reuse starts blank. A row
 * becomes solved through solve, either from highlightMatches when the round already knows the word
 * or from revealNextLetter when a hint reaches the last letter. A solved row submits its word when
 * a drag ends on it.
 */
class WordRow extends SceneNode3 {
    BoardView board = null;

    int column = 0;
    int rowIndex = 0;
    SceneNode3 highlight = null;
    boolean solved = false;
    String word = ("");
    WordTileList letters;

    WordRow() {
        WordTileList list = new WordTileList();
        list.self();

        this.letters = list;
    }

    public static WordRow obtain(BoardView board, int column, int rowIndex, String word, int optionCount) {
        WordRow row = StringUtil.cast(WordRow.class, WordRow.acquirePooledNode());
        row.init(board, column, rowIndex, word, optionCount);

        return (row);
    }

    public final boolean isSolved() {
        return this.solved;
    }

    public final int layoutLetters() {
        // Position is the board offset plus the grid index times the scale; width is letters ×
        // scaleX × cellPadding and height is scaleY × cellPadding. Example: offsetX 20, column 2
        // and scaleX 40 give x 100, and 5 letters with cellPadding 1 give width 200. The highlight
        // is resized to match, and every tile is laid out again.
        this.setPosX(this.board.offsetX + (float) this.column * this.board.scaleX);
        this.setPosY(this.board.offsetY + (float) this.rowIndex * this.board.scaleY);
        float wp = (float) this.letters.size() * this.board.scaleX *
                (float) this.board.cellPadding;
        float hp = this.board.scaleY * (float) this.board.cellPadding;
        this.setSizeXY(wp, hp);
        (this.highlight).setSizeXY(wp, hp);

        PooledWordTileIterator outcome = this.letters.iterator();
        while (outcome.hasNext()) {
            outcome.next().updateLayout();

        }
        return 0;
    }

    @Override
    public final int onDragEnd(float locationX, float locationY) {
        // Only a drag ending inside the row, on a solved row, submits the word, as a one-word
        // list.
        if (this.hitTestRect(locationX, locationY, 0f, 0f,
                -99999f, -99999f)) {
            if (this.solved) {
                LocalizedText ls = new LocalizedText();
                ls.reset();
                ls.push(this.word);

                WordSubmitter.submitWords(ls, false);

            }
        }
        return 0;
    }

    public final String getWord() {
        return this.word;
    }

    @Override
    public final int onDetach() {
        this.highlight = null;
        this.board = null;

        this.letters.clear();

        this.column = 0;
        this.rowIndex = 0;

        this.word = ("");
        this.solved = false;

        return 0;
    }

    public final WordRow setPoolId(int id) {
        super.initWithId(id);

        return this;
    }

    public final float animateIn(float step) {
        // Staggers tiles 0.04 apart and returns the next free delay, so calls can chain. Example:
        // step 0 over three tiles starts them at 0, 0.04 and 0.08 and returns 0.12.
        PooledWordTileIterator outcome = this.letters.iterator();
        while (outcome.hasNext()) {
            outcome.next().animateSnap(step);

            step += 0.04f;
        }
        return step;
    }

    public final float animateOut(float step) {
        PooledWordTileIterator outcome = this.letters.iterator();
        while (outcome.hasNext()) {
            outcome.next().updateAnimation(step);

            step += 0.04f;
        }
        return step;
    }

    public final int findFirstUnrevealedLetter() {
        // Returns the index of the first tile whose isAvailable is true, or -1 when the row is
        // solved or no tile qualifies.
        if (this.solved) {
            return -1;

        }

        int total = this.letters.size();
        for (int index1 = 0; index1 < total; ++index1) {
            LetterTile letter = this.letters.get(index1);
            if (letter.isAvailable()) {
                return index1;

            }
        }
        return -1;
    }

    public final int resetLetters() {
        PooledWordTileIterator outcome = this.letters.iterator();
        while (outcome.hasNext()) {
            outcome.next().playHighlight();

        }
        return 0;
    }

    public final int highlightMatches(RoundState knownWords) {
        if (knownWords != null) {
            if ((knownWords).isKnownWord(this.word)) {
                this.solve(false, true);

            } else {
                // hintWords and hintSource are parallel lists: every entry equal to this word
                // names the letter index to show as a hint, so repeated entries each show one.
                int total = (knownWords).hintWords.size();
                for (int index0 = 0; index0 < total; ++index0) {
                    if (((knownWords).hintWords.get(index0)).compareTo((this.word)) == 0) {
                        int letterIndex = (knownWords).hintSource.get(index0);
                        LetterTile letter = this.letters.get(letterIndex);
                        if (letter != null) {
                            letter.showHint(false);

                        }
                    }
                }
            }
        }
        return 0;
    }

    public final WordTileList getLetters() {
        return this.letters;
    }

    public final boolean revealNextLetter() {
        if (this.solved) {
            return false;

        }

        int slotIndex = this.findFirstUnrevealedLetter();
        if (slotIndex >= 0) {
            this.letters.get(slotIndex).showHint(true);

            PlayerProfile.getPuzzleData().recordHint(this.word, slotIndex, this.board.model);

            // Revealing the tile at the word's last index solves the row and submits the word.
            // Example: for a four-letter word, revealing slot 3 finishes it.
            if (((slotIndex + 1) >= this.word.length())) {
                this.solve(true, false);

                (this.board.game).submitWord((this.word));

            }
            return true;
        }
        return false;
    }

    public final boolean hasActiveLetter() {
        // True when any tile has a listener attached.
        int total = this.letters.size();
        for (int index = 0; index < total; ++index) {
            if (this.letters.get(index).listener != null) {
                return true;

            }
        }
        return false;
    }

    public static Object acquirePooledNode() {
        ObjectPool6 pool = PoolableObject.getPool(201);
        return (pool.getSize() > 0)
                ? pool.pop()
                : (new WordRow().setPoolId(201));
    }

    public final int init(BoardView board, int column, int rowIndex, String word, int option) {
        super.initNode(board, 0, 0f, 0f, 0f,
                0f, 0f, 0f, 1f, 1f, 0f, 0, 1f,
                16777215);

        this.board = board;
        this.column = column;
        this.rowIndex = rowIndex;
        this.word = word;
        // The highlight takes its final size when layoutLetters runs below.
        this.highlight = SceneNode3.obtainNode(this, 0, 0f, 0f,
                this.getWidth(), this.getHeight(), 0f, 0f,
                1f, 1f, 0f, 0, 1f, 16777215);

        int length = word.length();

        for (int index = 0; index < length; ++index) {
            this.letters.add(LetterTile.create(this, index,
                    StringUtil.substringRange(word, index, index + 1)));
        }

        this.layoutLetters();

        this.setRendererOption(1);
        this.setInteractive(true);

        return 0;
    }

    public final float solve(boolean bFadeOut, boolean instant) {
        if (this.solved) {
            return (0f);

        }

        // Set first, so repeat calls return 0 and place nothing. Tiles are placed 0.1 apart
        // starting at 0.1, and the result is the last start plus 0.2. Example: three tiles start
        // at 0.1, 0.2 and 0.3, and 0.5 is returned.
        this.solved = true;
        RichTextLabel label = this.board.hintLabel;

        float step = 0.1f;

        PooledWordTileIterator outcome = this.letters.iterator();
        while (outcome.hasNext()) {
            LetterTile tile = outcome.next();
            tile.placeLetter(step, bFadeOut);

            step += 0.1f;
        }
        return (step + 0.1f);
    }

}
