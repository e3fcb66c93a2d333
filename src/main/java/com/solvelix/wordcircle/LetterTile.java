/*
 * A pooled scene node that draws one letter cell of a word row. create takes a node from pool 202,
 * or builds one tagged 202, and init builds its child labels: a blank background holding the
 * letter image, a tile holding the header text, and a glow overlay when the board has a game.
 * placeLetter reveals the header once, either instantly or with a delayed fade, slide and sound,
 * while showHint reveals the letter image instead. The placed and hinted flags gate placeLetter,
 * showHint and playHighlight, updateLayout sizes all five children from the board scale, and
 * onDetach clears the row link, the flags and the child references.
 */
package com.solvelix.wordcircle;

class LetterTile extends SceneNode3
{
    WordRow level;
    RichTextLabel header;
    TextFitLabel letter;
    TextFitLabel tile;
    TextFitLabel blank;
    TextFitLabel glow;
    /**
     * Unscaled horizontal offset of this cell inside its row, equal to cellPadding times index;
     * updateLayout multiplies it by scaleX, and getX adds it to the row column.
     */
    float slotWidth;
    /**
     * Optional observer told about placement (activate or collect), hints (advance) and layout
     * changes (resize); every use checks it for null first.
     */
    CoffeeBean listener;
    int index;
    /**
     * Set by placeLetter and showHint respectively and cleared by onDetach; a tile with either
     * flag set is no longer available.
     */
    boolean placed;
    boolean hinted;
    Placeholder poolHandle;
    
    public final boolean isAvailable() {
        return !this.hinted && !this.placed;
    }
    
    public final int getIndex() {
        return this.index;
    }
    
    /**
     * Reuses a node from the pool keyed 202 when one is present; otherwise a new node gets the
     * same id 202 through setLayer, and the caller must still run init.
     */
    public static Object acquirePooledNode() {
        final ObjectPool6 pool = PoolableObject.getPool(202);
        if (pool.getSize() > 0) {
            return pool.pop();
        }
        final LetterTile wordTile2;
        (wordTile2 = new LetterTile()).setLayer(202);
        return wordTile2;
    }
    
    /**
     * Must run before updateLayout or any animation method, because those dereference the child
     * labels built here. Parent order matters: blank and tile are created first because letter
     * hangs under blank and header under tile, so fading or scaling a parent carries its child
     * along. Always returns 0.
     */
    public final int init(final WordRow level, final int index, final String text) {
        super.initNode(level, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.level = level;
        this.index = index;
        // Example: cellPadding 40 and index 3 give a slotWidth of 120.
        this.slotWidth = level.board.cellPadding * index;
        (this.blank = TextFitLabel.create(this, 0, 0.0f, 0.0f, this.getWidth(), this.getHeight(), "word_tile_blank", 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false)).setSizeXY(0.5f, 0.5f);
        this.blank.setBlendEnabled(true);
        (this.tile = TextFitLabel.create(this, 0, 0.0f, 0.0f, this.getWidth(), this.getHeight(), "", 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false)).setSizeXY(0.5f, 0.5f);
        (this.header = RichTextLabel.createLabel(this.tile, 0, 0.0f, 0.0f, 1.0f, 1.0f, text, "hdr", 28.0f, 16777215, 0, 0, false, false, null)).setUseScreenScale(false);
        this.header.setSingleChar(true);
        this.header.setSizeXY(0.5f, 0.5f);
        this.header.setRendererOption(2);
        (this.letter = TextFitLabel.create(this.blank, 0, 0.0f, 0.0f, 1.0f, 1.0f, "letters/" + text.toLowerCase() + ".png", 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false)).setSizeXY(0.5f, 0.5f);
        this.letter.setRendererOption(2);
        this.letter.setEnabled(false);
        final BoardView board = this.level.board;
        // The glow overlay exists only when the board has a game, which is why updateLayout and
        // playHighlight check it for null.
        if (board.game != null) {
            this.tile.setBorderColor(board.model.levelSet.parent.tileColor);
            (this.glow = TextFitLabel.create(this, 0, 0.0f, 0.0f, this.getWidth(), this.getHeight(), "word_tile", 16777215, 0.0f, 0.0f, 1.0f, 1.0f, false)).setSizeXY(0.5f, 0.5f);
            this.glow.setOpacity(0.3f);
            this.glow.setEnabled(false);
            this.glow.setRendererOption(10);
            this.glow.setBlendEnabled(true);
        }
        // The header text stays hidden until placeLetter shows it.
        this.header.setEnabled(false);
        this.setRendererOption(2);
        return 0;
    }
    
    /**
     * Acts at most once per tile: while placed is set, later calls return without effect. With b
     * false the header is shown at once; with b true the listener collects with delay n and the
     * reveal is staged after n seconds, so n = 0.5 slides the tile in and plays the sound at 0.6
     * and starts fading the blank at 0.8.
     */
    public final int placeLetter(final float n, final boolean b) {
        if (!this.placed) {
            this.placed = true;
            this.header.resetHitState();
            if (!b) {
                this.blank.setEnabled(false);
                this.header.setEnabled(true);
                this.tile.setOpacity(1.0f);
                this.tile.setText2("word_tile");
                final SceneNode3 listener = this.listener;
                if (listener != null) {
                    listener.activate();
                }
            }
            else {
                final CoffeeBean listener2 = this.listener;
                if (listener2 != null) {
                    listener2.collect(n);
                }
                this.tile.setText2("word_tile");
                this.tile.setOpacity(1.0f);
                this.tile.setEnabled(false);
                this.tile.fadeTo(0.2f, false).delay(n);
                this.header.fadeTo(0.2f, false).delay(n);
                this.tile.setSizeXY(0.5f, 0.75f);
                SlideEffect.createFromScreen(this.tile, 0.5f, 0.5f, 0.2f, 128).delay(n + 0.1f);
                SoundPlayer.scheduleSound("place_letter", n + 0.1f, 0, 3, false, 0, null, null);
                this.blank.fadeToWith(0.0f, false, false, 0).delay(n + 0.3f);
            }
        }
        return 0;
    }
    
    @Override
    public final int onAlphaChange(final float n) {
        return 0;
    }
    
    /**
     * Returns early for a detached tile whose level was cleared. Size is cellPadding scaled by the
     * board's x and y scale, with each child centered at half that size. With scaleX 1.5 and
     * cellPadding 40 the tile is 60 wide and centered at 30; the header font is 51 and sits at
     * 0.98 of the vertical center, and the letter image is 54 wide.
     */
    public final int updateLayout() {
        if (this.level == null) {
            return 0;
        }
        final BoardView board = this.level.board;
        final float scaleX3 = board.scaleX;
        final int cellPadding = board.cellPadding;
        final float n = scaleX3 * cellPadding;
        final float n2 = board.scaleY * cellPadding;
        this.setSizeXY(n, n2);
        final float n3 = 0.5f * n;
        final float n4 = 0.5f * n2;
        this.header.setFontSize(0.85f * n);
        this.header.setSizeXY(n, n2);
        this.header.setPositionXY(n3, 0.98f * n4);
        this.letter.setSizeXY(0.9f * n, 0.9f * n2);
        this.letter.setPositionXY(n3, n4);
        this.tile.setSizeXY(n, n2);
        this.tile.setPositionXY(n3, n4);
        this.blank.setSizeXY(n, n2);
        this.blank.setPositionXY(n3, n4);
        if (this.glow != null) {
            this.glow.setSizeXY(n, n2);
            this.glow.setPositionXY(n3, n4);
        }
        // Index 3 with slotWidth 120 and scaleX 1.5 puts the tile at x 180.
        this.setPosX(this.slotWidth * this.level.board.scaleX);
        final CoffeeBean listener = this.listener;
        if (listener != null) {
            listener.resize(true);
        }
        return 0;
    }
    
    /**
     * Combines pool acquisition with init; the cast expects the pooled node to be a LetterTile.
     */
    public static LetterTile create(final WordRow wordRow, final int n, final String s) {
        final LetterTile wordTile2;
        (wordTile2 = StringUtil.cast(LetterTile.class, acquirePooledNode())).init(wordRow, n, s);
        return wordTile2;
    }
    
    public final WordRow getLevel() {
        return this.level;
    }
    
    /**
     * Clears the row link, index, offset, both flags and four child label references, so a reused
     * tile starts unplaced and unhinted until init rebuilds its children.
     */
    @Override
    public final int onDetach() {
        this.level = null;
        this.index = 0;
        this.slotWidth = 0.0f;
        this.tile = null;
        this.blank = null;
        this.header = null;
        this.glow = null;
        this.placed = false;
        this.hinted = false;
        if (this.poolHandle == null) {
            return 0;
        }
        this.poolHandle.run();
        throw null;
    }
    
    /**
     * Returns this so that acquirePooledNode can tag a new node in one expression.
     */
    public final LetterTile setLayer(final int n) {
        super.initWithId(n);
        return this;
    }
    
    public final TextFitLabel getTile() {
        return this.tile;
    }
    
    public final int setListener(final CoffeeBean listener) {
        this.listener = listener;
        return 0;
    }
    
    public final CoffeeBean getListener() {
        return this.listener;
    }
    
    /**
     * Collapses tile and blank to zero scale, then after n seconds grows both back to full size
     * over 0.4 seconds.
     */
    public final int animateSnap(final float n) {
        this.tile.setScaleXY(0.0f, 0.0f);
        this.blank.setScaleXY(0.0f, 0.0f);
        MoveAction.obtainFromNode(this.tile, 1.0f, 1.0f, 0.4f, 2).delay(n);
        MoveAction.obtainFromNode(this.blank, 1.0f, 1.0f, 0.4f, 2).delay(n);
        return 0;
    }
    
    /**
     * If either the tile or the blank is enabled, both fade to 0.25 after n seconds; otherwise
     * only their hit state is reset.
     */
    public final int updateAnimation(final float n) {
        if (this.tile.isEnabled() || this.blank.isEnabled()) {
            this.tile.fadeToWith(0.25f, false, false, 0).delay(n);
            this.blank.fadeToWith(0.25f, false, false, 0).delay(n);
        }
        else {
            this.tile.resetHitState();
            this.blank.resetHitState();
        }
        return 0;
    }
    
    /**
     * Plays only for a placed tile whose header is showing and that has a glow: the glow fades in
     * over 0.3 seconds, fades back out over 0.3 seconds starting at 0.4, and a trail starts at
     * 0.2.
     */
    public final int playHighlight() {
        if (this.glow != null && this.header.isEnabled() && this.placed) {
            this.glow.resetHitState();
            FadeAction.createForSprite(this.glow, 1.0f, 0.3f, 65544);
            FadeAction.createForSprite(this.glow, 0.0f, 0.3f, 131088).delay(0.4f);
            RepeatingTrail.create(this, 2, 0.07f, 0.0f, 0.05f, 131072).delay(0.2f);
        }
        return 0;
    }
    
    public final boolean isPlaced() {
        return this.placed;
    }
    
    /**
     * Truncates the row column plus the unscaled slot offset, so column 2 with slotWidth 120 gives
     * 122.
     */
    public final int getX() {
        return (int)(this.level.column + this.slotWidth);
    }
    
    /**
     * Every tile of a row shares that row's rowIndex.
     */
    public final int getY() {
        return this.level.rowIndex;
    }
    
    /**
     * Returns false and changes nothing when the tile is already placed or hinted. Otherwise it
     * marks the tile hinted. With b true the letter image grows from 0.1 to 1.2 scale over 0.4
     * seconds and then settles to 1.0 over the next 0.2; with b false the image is simply enabled.
     */
    public final boolean showHint(final boolean b) {
        if (this.isAvailable()) {
            this.hinted = true;
            if (b) {
                this.letter.setScaleXY(0.1f, 0.1f);
                this.letter.fadeTo(0.25f, false);
                MoveAction.obtainFromNode(this.letter, 1.2f, 1.2f, 0.4f, 16);
                MoveAction.obtainFromNode(this.letter, 1.0f, 1.0f, 0.2f, 8).delay(0.4f);
                // The hint effect is scaled by tile width over 146, so a tile 73 wide gives a
                // scale of 0.5.
                final float n = this.tile.getWidth() / 146.0f;
                final WordBoard positioned = WordBoard.createPositioned(this.tile, 0, this.tile.getWidth() * 0.5f, this.tile.getHeight() * 0.5f, "wscapes_hint", n, n);
                positioned.setDrawableIndex(9999);
                positioned.setStopWhenDone(true);
                positioned.setOwnTransform(false);
                final CoffeeBean listener = this.listener;
                if (listener != null) {
                    listener.advance();
                }
            }
            else {
                this.letter.setEnabled(true);
            }
            return true;
        }
        return false;
    }
}
