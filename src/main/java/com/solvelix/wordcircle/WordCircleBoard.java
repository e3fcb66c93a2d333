/*
 * Scene node, pooled under type 205, that places CoffeeBean sprites on letter tiles of a BoardView
 * according to the current round. setBoard links the board and this node in both directions.
 * onSelectionChanged receives a round and places beans on bonus words, or, on special levels, on
 * the hint word, where it also starts tracing. While tracing, onAlphaChange places a new bean on
 * the hint word when the tracer list is empty and the round is not paused. onDetach removes the
 * link and resets the tracing state.
 */
package com.solvelix.wordcircle;

class WordCircleBoard extends SceneNode3 {

    BoardView board;
    RoundState selection;
    SqList tracers;
    boolean tracing;

public static WordCircleBoard create(SceneNode3 par, BoardView brd) {
    WordCircleBoard sel = StringUtil.cast(WordCircleBoard.class, WordCircleBoard.acquirePooledNode());
    sel.init(par, brd);
    return sel;
}

/**
 * A pooled node is reused when one exists; a new node is tagged with type 205, the same id whose
 * pool is checked first.
 */
public static Object acquirePooledNode() {
    ObjectPool6 pool = PoolableObject.getPool(205);
    if (pool.getSize() > 0) {
        return pool.pop();
    }
    WordCircleBoard node = new WordCircleBoard();
    node.setType(205);
    return node;
}

/**
 * The tracer list is created once per instance and kept across pooling; onDetach clears it.
 */
public WordCircleBoard() {
    this.board = null;
    this.selection = null;
    SqList list = new SqList();
    list.self();
    this.tracers = list;
    this.tracing = false;
}

public final WordCircleBoard setType(int type) {
    super.initWithId(type);
    return this;
}

public final int init(SceneNode3 par, BoardView brd) {
    super.initNode(par, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
    this.setBoard(brd);
    this.setRendererOption(20);
    return 0;
}

/**
 * Every entry in tracers receives the same label.
 */
public final int highlightWord(String word) {
    Cell node = tracers.createIterator();
    while (node.hasNext()) {
        CoffeeBean hole = node.next();
        hole.setLabel(word);
    }
    return 0;
}

/**
 * Switching boards keeps the link two-way: the old board's selection is cleared, the new board is
 * pointed at this node, and the cached round is dropped until onSelectionChanged supplies one.
 * Passing the current board does nothing, and null only detaches.
 */
public final int setBoard(BoardView brd) {
    if (this.board != brd) {
        if (this.board != null) {
            this.board.setSelection(null);
        }

        this.selection = null;

        this.board = brd;

        if (this.board != null) {
            this.board.setSelection(this);
        }
    }
    return 0;
}

/**
 * On normal levels, each bonus-flagged word whose row still has an unrevealed letter gets a gold
 * bean on every available tile. On special levels, one non-gold special bean goes on the first
 * available tile of the hint word, and tracing starts.
 */
public final int onSelectionChanged(RoundState sel) {
    this.selection = sel;

    if (this.selection != null) {
        Level lvl = this.selection.getLevel();

        if (lvl != null) {
            if (!lvl.special) {
                int wordCount = lvl.words.size();
                for (int i = 0; i < wordCount; i++) {
                    if (lvl.bonusFlags.get(i)) {
                        WordRow cl = this.board.findCellByWord(lvl.words.get(i));
                        if (cl != null) {
                            int unreveal = cl.findFirstUnrevealedLetter();
                            if (unreveal >= 0) {
                                PooledWordTileIterator tileIt4 = cl.getLetters().iterator();
                                while (tileIt4.hasNext()) {
                                    LetterTile tl = tileIt4.next();
                                    if (tl.isAvailable()) {
                                        CoffeeBean sp = CoffeeBean.obtain(this);
                                        sp.setGold(true);

                                        sp.setLevel(tl);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                WordRow cl = this.board.findCellByWord(this.selection.currentHintText());
                if (cl != null) {
                    PooledWordTileIterator tileIt5 = cl.getLetters().iterator();
                    while (tileIt5.hasNext()) {
                        LetterTile tl = tileIt5.next();
                        if (tl.isAvailable()) {
                            this.tracing = true;
                            CoffeeBean sp = CoffeeBean.obtain(this);
                            sp.setGold(false);
                            sp.special = true;

                            sp.setLevel(tl);
                            break;
                        }
                    }
                }
            }
        }
    }
    return 0;
}

@Override
public final int onAlphaChange(float a) {
    if (this.selection != null) {
        if (this.tracing) {
            if (!this.selection.isPaused()) {
                // A new bean is placed only when no tracer is left. Tracing ends when the hint
                // text is empty or matches no row. If the row has no available tile, tracing stays
                // on and the check repeats on the next call.
                if (this.tracers.isEmpty()) {
                    UqPool usedCells = new UqPool();
                    usedCells.self();
                    int cellCount2 = this.board.getCellCount();
                    for (int k = 0; k < cellCount2; k++) {
                        WordRow cl = this.board.getCell(k);
                        if (cl != null && !cl.isSolved()) {
                            usedCells.push(cl);
                        }
                    }

                    String hintText = this.selection.currentHintText();
                    if (hintText.length() != 0) {
                        WordRow cl = this.board.findCellByWord(hintText);
                        if (cl != null) {
                            PooledWordTileIterator tileIt6 = cl.getLetters().iterator();
                            while (tileIt6.hasNext()) {
                                LetterTile tl = tileIt6.next();
                                if (tl.isAvailable()) {
                                    CoffeeBean sp = CoffeeBean.obtain(this);
                                    sp.setGold(false);

                                    sp.setLevel(tl);
                                    return 0;
                                }
                            }
                            // No available tile yet: keep tracing
                            return 0;
                        }
                    }

                    this.tracing = false;
                }
            }
        }
    }

    return 0;
}

@Override
public final int onDetach() {
    this.setBoard(null);
    this.tracing = false;
    this.tracers.clear();
    return 0;
}
}
