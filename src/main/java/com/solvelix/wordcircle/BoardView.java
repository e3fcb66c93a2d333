/*
 * Lays out a level's words as a grid of WordRow cells and maps grid units to view coordinates
 * through scaleX/scaleY and offsetX/offsetY. setGame links a RoundState, registers this view as
 * its listener and calls setModel, which tries column counts through fitColumns and then builds
 * the rows with apply set. layoutCells recomputes scale and offsets whenever the size changes, and
 * toX/toY convert row positions with them. Hints, found words and the WordCircleBoard selection
 * are routed through the cells pool, and onDetach resets the layout so the pooled node can be
 * reused.
 */
package com.solvelix.wordcircle;

class BoardView extends SceneNode3
{
    /**
     * Child node covering the whole view; created in init and dropped on detach.
     */
    SceneNode3 contentPanel = null;
    RoundState game = null;
    Level model = null;
    /**
     * Grid units per letter cell, used for both width and height in fitColumns; onDetach restores
     * these three spacing defaults.
     */
    int cellPadding = 4;
    int cellGap = 1;
    int columnGap = 2;
    /**
     * Grid size in grid units from the last fitColumns call; layoutCells divides the view size by
     * these.
     */
    int contentWidth = 0;
    int contentHeight = 0;
    float scaleX = 0.0F;
    float scaleY = 0.0F;
    float offsetX = 0.0F;
    float offsetY = 0.0F;
    UqPool cells;
    RichTextLabel hintLabel;
    WordCircleBoard selection;
    /**
     * Last value returned by WordRow.solve in updateProgress.
     */
    float wordProgress;

    BoardView() {
        UqPool list = new UqPool();
        list.self();
        this.cells = list;
        this.hintLabel = null;
        this.selection = null;
        this.wordProgress = 0.0F;
    }

    /**
     * Takes a node from pool 200 or a fresh one, then attaches it under parent.
     */
    public static BoardView create(SceneNode3 parent, int id, Widget template) {
        BoardView view = StringUtil.cast(BoardView.class, acquirePooledNode());
        view.init(parent, id, template);
        return view;
    }

    /**
     * Reuses a pooled node when pool 200 has one; a new view is initialised with id 200 through
     * withSize.
     */
    public static Object acquirePooledNode() {
        ObjectPool6 pool = PoolableObject.getPool(200);
        if(pool.getSize() > 0) {
            return pool.pop();
        } else {
            BoardView view = new BoardView();
            view.withSize(200);
            return view;
        }
    }

    /**
     * Reveals one hint letter and reports whether a row accepted it. On special levels the first
     * row with an active letter and an unrevealed letter wins; if none does, the other rules still
     * run. For two-letter words the first row that reveals anything wins; otherwise the row whose
     * first unrevealed letter has the lowest index is chosen.
     */
    public final boolean hasAnyActive() {
        if(this.game.getLevel().special) {
            WordRowIterator it = this.cells.acquire();
            while(it.hasNext()) {
                WordRow row = it.next();
                if(row.hasActiveLetter() && row.findFirstUnrevealedLetter() >= 0) {
                    return row.revealNextLetter();
                }
            }
        }

        if(this.game.wordLength == 2) {
            WordRowIterator it = this.cells.acquire();
            while(it.hasNext()) {
                if(it.next().revealNextLetter()) {
                    return true;
                }
            }

            return false;
        }

        // Pick the row whose first unrevealed letter comes earliest.
        WordRow best = null;
        WordRowIterator it = this.cells.acquire();
        int bestIndex = 0;
        while(it.hasNext()) {
            WordRow row = it.next();
            int index = row.findFirstUnrevealedLetter();
            // Strict comparison keeps the earlier row on ties: rows with first gaps at 2, 1, 1
            // select the second row.
            if(index >= 0 && (best == null || bestIndex > index)) {
                best = row;
                bestIndex = index;
            }
        }

        if(best != null) {
            return best.revealNextLetter();
        }
        return false;
    }

    /**
     * False for a word with no row; otherwise the row's hasActiveLetter result.
     */
    public final boolean isWordFound(String word) {
        WordRow row = this.findCellByWord(word);
        if(row != null) {
            return row.hasActiveLetter();
        } else {
            return false;
        }
    }

    /**
     * Tries column counts from 1 up to 5 and keeps the last one whose scale strictly improved,
     * then applies it with fitColumns(..., true). A null level only clears the model.
     */
    public final int setModel(Level level) {
        this.model = level;
        if(level != null) {
            float aspect = this.getWidth() / this.getHeight();
            float bestScale = 0.0F;
            int columns = 1;
            int bestColumns = 1;

            // Try up to five columns and keep the layout with the largest scale.
            while(columns <= 5) {
                float available;
                int needed;
                // fitColumns returns the grid's width/height; below the view's aspect the grid is
                // height-bound. E.g. a 400x800 view (0.5) and a 20x60 grid (0.33) give scale
                // 800/60 ≈ 13.3.
                if(this.fitColumns(columns, false) < aspect) {
                    available = this.getHeight();
                    needed = this.contentHeight;
                } else {
                    available = this.getWidth();
                    needed = this.contentWidth;
                }

                float scale = available / needed;
                // Stops at the first count that does not improve, so larger counts are never tried
                // after that.
                if(!(scale > bestScale)) {
                    break;
                }

                bestColumns = columns;
                columns++;
                bestScale = scale;
            }

            this.fitColumns(bestColumns, true);
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Ignores the board already selected; a new non-null board is told the current game.
     */
    public final int setSelection(WordCircleBoard board) {
        if(this.selection == board) {
            return 0;
        } else {
            this.selection = board;
            if(board != null) {
                board.onSelectionChanged(this.game);
            }

            return 0;
        }
    }

    public final WordCircleBoard getSelection() {
        return this.selection;
    }

    /**
     * Attaches to parent using the template, then creates contentPanel at the current size;
     * layoutCells later resizes that panel.
     */
    public final int init(SceneNode3 parent, int id, Widget template) {
        super.initWithTemplate(parent, id, template, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
        this.contentPanel = SceneNode3.obtainNode(this, 0, 0.0F, 0.0F, this.getWidth(), this.getHeight(), 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
        return 0;
    }

    public final float getProgress() {
        return this.wordProgress;
    }

    public final int setHintLabel(RichTextLabel label) {
        this.hintLabel = label;
        return 0;
    }

    /**
     * Fits the grid with one uniform scale, the smaller of the width and height ratios, and
     * centres it on the other axis; needs contentWidth and contentHeight from fitColumns. E.g. a
     * 300x200 view and 30x10 grid give fitX 10 and fitY 20, so scale 10, offsetX 0 and offsetY
     * (200-100)/2 = 50.
     */
    public final int layoutCells() {
        float fitX = this.getWidth() / this.contentWidth;
        float height = this.getHeight();
        int rows = this.contentHeight;
        float fitY = height / rows;
        if(fitX > fitY) {
            this.scaleX = fitY;
            this.scaleY = fitY;
            float scaledWidth = fitY * this.contentWidth;
            this.offsetX = (this.getWidth() - scaledWidth) / 2.0F;
            this.offsetY = 0.0F;
        } else {
            this.scaleX = fitX;
            this.scaleY = fitX;
            this.offsetX = 0.0F;
            this.offsetY = (this.getHeight() - fitX * rows) / 2.0F;
        }

        this.contentPanel.setSizeXY(this.getWidth(), this.getHeight());

        WordRowIterator it = this.cells.acquire();
        while(it.hasNext()) {
            // Each row lays out its letters after the scale and offsets above are set.
            it.next().layoutLetters();
        }

        return 0;
    }

    /**
     * The word's index in the level list is also its slot in cells, since fitColumns stores each
     * row at its word index. The selection highlights the word even when it is not in the list.
     */
    public final int updateProgress(String word) {
        int index = this.game.getLevel().words.indexOf(word, 0);
        if(index >= 0) {
            this.wordProgress = this.cells.get(index).solve(true, false);
        }

        if(this.selection != null) {
            this.selection.highlightWord(word);
        }

        return 0;
    }

    /**
     * Clears the game first so this view stops being the RoundState listener, then restores layout
     * fields to their field defaults for reuse.
     */
    @Override
    public final int onDetach() {
        this.setGame(null);
        this.model = null;
        this.contentPanel = null;
        this.cells.clear();
        this.hintLabel = null;
        this.contentWidth = 0;
        this.contentHeight = 0;
        this.scaleX = 0.0F;
        this.scaleY = 0.0F;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.cellPadding = 4;
        this.columnGap = 2;
        this.cellGap = 1;
        return 0;
    }

    /**
     * Passes id to initWithId and returns this for chaining.
     */
    public final BoardView withSize(int id) {
        super.initWithId(id);
        return this;
    }

    /**
     * Measures a grid of the model's words in the given column count, filling each column top to
     * bottom, and returns its width/height ratio. Letters take cellPadding units, rows are
     * separated by cellGap, columns by columnGap, with a margin on every side. With apply it also
     * runs layoutCells and places a WordRow for each word in cells at its word index.
     */
    public final float fitColumns(int columns, boolean apply) {
        StringList2 words = this.model.words;
        int wordCount = words.size();
        int[] columnWidths = new int[columns];
        int column = 1;
        // Ceiling division: 7 words in 3 columns need 3 rows.
        int rows = (wordCount + columns - 1) / columns;
        int top;
        // Margin is 0 above 5 rows, 1 for 4 or 5 rows, 2 for 3 rows and 3 for 1 or 2 rows.
        if(rows <= 5) {
            top = 1;
        } else {
            top = 0;
        }

        if(rows <= 3) {
            top++;
        }

        if(rows <= 2) {
            top++;
        }

        // E.g. 3 rows with margin 2: 4*3 + 1*2 + 2*2 = 18 units high.
        int rowsHeight = this.cellPadding * rows + this.cellGap * (rows - 1);
        int margins = top * 2;
        int height = rowsHeight + margins;

        // Words fill the grid column by column.
        for(int row = 0; row < rows; row++) {
            for(int col = 0; col < columns; col++) {
                // Column-major index: with 3 rows, column 1 row 0 holds word 3.
                int index = rows * col + row;
                if(index < wordCount) {
                    int wordWidth = words.get(index).length() * this.cellPadding;
                    if(wordWidth > columnWidths[col]) {
                        columnWidths[col] = wordWidth;
                    }
                }
            }
        }

        // E.g. two columns 20 and 16 wide with margin 2: columnGap 2 + margins 4 + 36 = 42.
        int width = this.columnGap * (columns - 1) + margins;
        for(int col = 0; col < columns; col++) {
            width += columnWidths[col];
        }

        this.contentWidth = width;
        this.contentHeight = height;
        if(apply) {
            this.layoutCells();
            int[] columnX = new int[columns];
            // The first column starts at the margin and each later one after the previous width
            // plus columnGap; top is reused below as the running row y.
            columnX[0] = top;
            for(; column < columns; column++) {
                int previous = column - 1;
                columnX[column] = columnX[previous] + columnWidths[previous] + this.columnGap;
            }

            for(int row = 0; row < rows; row++) {
                for(int col = 0; col < columns; col++) {
                    int index = rows * col + row;
                    if(index < wordCount) {
                        this.cells.set(index, WordRow.obtain(this, columnX[col], top, words.get(index), index));
                    }
                }

                // Moves y down one cell height plus the gap.
                top += this.cellPadding + this.cellGap;
            }
        }

        // Both values are grid units; setModel compares this ratio with the view aspect.
        return (float)width / height;
    }

    /**
     * Starts each row's intro animation with the given delay and returns the longest duration,
     * never less than delay. A WordCircleBoard is created only when this round's level is the
     * profile's current level.
     */
    public final float fitWidth(float delay) {
        WordRowIterator it = this.cells.acquire();
        float longest = delay;
        while(it.hasNext()) {
            float duration = it.next().animateIn(delay);
            if(duration > longest) {
                longest = duration;
            }
        }

        if(this.game.getLevel() == PlayerProfile.getPuzzleData().getCurrentLevel()) {
            WordCircleBoard.create(this, this);
        }

        return longest;
    }

    /**
     * Exit counterpart of fitWidth; the selection also fades out with a 0.25 duration.
     */
    public final float fitHeight(float delay) {
        WordRowIterator it = this.cells.acquire();
        float longest = delay;
        while(it.hasNext()) {
            float duration = it.next().animateOut(delay);
            if(duration > longest) {
                longest = duration;
            }
        }

        SceneNode3 board = this.selection;
        if(board != null) {
            board.fadeToWith(0.25F, false, false, 0);
        }

        return longest;
    }

    /**
     * Resets the letters of the first row whose word equals the argument exactly; unknown words
     * change nothing.
     */
    public final int markWordFound(String word) {
        WordRowIterator it = this.cells.acquire();

        while(it.hasNext()) {
            WordRow row = it.next();
            if(row.word.compareTo(word) == 0) {
                row.resetLetters();
                break;
            }
        }

        return 0;
    }

    /**
     * Unhooks the old game only if this view is still its listener, then hooks the new one,
     * rebuilds the layout from its level and lets each row highlight matches from the game. The
     * selection is notified even when the new game is null.
     */
    public final int setGame(RoundState newGame) {
        if(this.game == newGame) {
            return 0;
        } else {
            if(this.game != null && this.game.getListener() == this) {
                this.game.setListener(null);
            }

            this.game = newGame;
            if(newGame != null) {
                newGame.setListener(this);
                this.setModel(this.game.getLevel());
                WordRowIterator it = this.cells.acquire();

                while(it.hasNext()) {
                    it.next().highlightMatches(this.game);
                }
            }

            if(this.selection != null) {
                this.selection.onSelectionChanged(this.game);
            }

            return 0;
        }
    }

    /**
     * Linear, case-sensitive search; null when no row has the word.
     */
    public final WordRow findCellByWord(String word) {
        int count = this.cells.size();

        for(int i = 0; i < count; ++i) {
            WordRow row = this.cells.get(i);
            if(row.word.compareTo(word) == 0) {
                return row;
            }
        }

        return null;
    }

    @Override
    public final int onPreLayout() {
        this.layoutCells();
        return 0;
    }

    public final WordRow getCell(int index) {
        return this.cells.get(index);
    }

    /**
     * Converts a grid x into view space with the scale and offset set by layoutCells; toY does the
     * same vertically.
     */
    public final float toX(float x) {
        return this.offsetX + x * this.scaleX;
    }

    public final float toY(float y) {
        return this.offsetY + y * this.scaleY;
    }

    public final int getCellCount() {
        return this.cells.size();
    }
}
