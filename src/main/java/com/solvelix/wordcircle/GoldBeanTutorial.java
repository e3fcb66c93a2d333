/*
 * Runs a one-off tutorial overlay about the gold bean during play. start registers the tutorial as
 * an actor with a 1.5 s delay, and update counts it down and calls show. show picks the first word
 * row with an active letter, builds the panel, highlights that row's tiles and the board
 * selection, and locks panel 300. finish, reached from the GOT IT button, enter or back, fades
 * both overlays, restores the tiles and unlocks panel 300. update then calls onExit once the
 * highlight reports hasTouchAt(0, true) as false.
 */
package com.solvelix.wordcircle;

class GoldBeanTutorial extends BaseScreen {
    @Override
    public final boolean onBackPressed() {
        // Back is consumed only until the tutorial finishes.
        if(!this.finished) {
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKey(String key) {
        if(key.compareTo("enter") == 0) {
            // Enter acts like the button with id 40 (GOT IT), yet the key is still reported as
            // unhandled.
            this.onNodeEvent(40, null, null);
        }
        return false;
    }

    @Override
    public final int update(float elapsed) {
        if(this.finished) {
            if(!this.highlight.hasTouchAt(0, true)) {
                this.onExit();
            }
            return 0;
        }

        // The countdown only runs while the timer is positive, so show is called at most once from
        // here. For example, 1.5 s at 0.5 s per frame fires on the third frame.
        if(this.timer > 0) {
            this.timer -= elapsed;
            if(this.timer <= 0) {
                show();
            }
        }

        return 0;
    }

    @Override
    public final int onNodeEvent(int buttonId, PooledValue data, PooledValue sender) {
        if(this.finished) {
            return 0;
        }
        else {
            if(buttonId == 40) {
                this.finish();
            }

            return 0;
        }
    }

    @Override
    public final int onAfterRefresh() {
        this.layoutPanel();
        return 0;
    }

    public final boolean finish() {
        if(this.finished) return false;
        // Finishing before the 1.5 s delay runs out builds the panel first, so the fades have
        // targets. Setting finished then stops the countdown in update.
        if(this.highlight == null) show();

        this.highlight.fadeToWith(0.25f, false, false, 0);
        this.scrim.fadeToWith(0.25f, false, false, 0);

        // Without a host node, the tiles, the selection and panel 300 are left untouched. Tiles
        // return to drawable 0 at opacity 0.5, not the 0.7 used while highlighted.
        if(this.screen.getHostNode() != null) {
            WordTileList tiles = this.stage3.getLetters();
            for(int i = 0; i < tiles.size(); i++) {
                LetterTile tile = tiles.get(i);
                tile.setDrawableIndex(0);
                tile.getTile().setOpacity(0.5f);
            }
            this.barista.getSelection().setDrawableIndex(0);

            this.screen.getPanel(300, true).setInteractive(true);
        }

        IconBar.setPauseState(true);
        this.finished = true;
        return false;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final GoldBeanTutorial start(PlayScreen screen) {
        super.init("tutorial special");
        this.screen = screen;
        this.timer = 1.5f;
        ClockSource.addActor(this);
        this.setDrawable(11);
        return this;
    }

    public final int show() {
        this.barista = this.screen.getFrontPanel(200, true);
        int length = this.barista.getCellCount();
        for(int i = 0; i < length; i++) {
            WordRow wordRow = this.barista.getCell(i);
            if(wordRow.hasActiveLetter()) {
                this.stage3 = wordRow;
                break;
            }
        }

        // Ids 10 and 20, looked up below, are the scrim picture and tutorial frame made by
        // buildPanel, so buildPanel and render come first.
        buildPanel();
        render();

        this.scrim = this.getRectangle(10, true);
        this.highlight = this.getTextBlock(20, true);
        this.scrim.fadeTo(0.25f, false).delay(0.2f);

        this.highlight.setEnabled(true);
        // The highlight starts at scale 0, then MoveAction takes it to 1, 1 with 0.3 after a 0.2 s
        // delay, timed with the scrim fade and the popup sound.
        this.highlight.setScaleXY(0, 0);
        MoveAction.obtainFromNode(this.highlight, 1, 1, 0.3f, 2).delay(0.2f);
        SoundPlayer.scheduleSound("ui_popup", 0.2f, 0, 0, false, 0, null, null);

        WordTileList tiles = this.stage3.getLetters();
        for(int i = 0; i < tiles.size(); i++) {
            LetterTile tile = tiles.get(i);
            tile.setDrawableIndex(12);
            tile.getTile().setOpacity(0.7f);
        }

        this.barista.getSelection().setDrawableIndex(13);

        this.screen.getPanel(300, true).setInteractive(false);

        IconBar.setPauseState(false);
        layoutPanel();

        TextButton button = getTextButton(40, true);
        this.fadeOut(button, 0);

        // Counter 306 of the session is incremented each time the tutorial is shown.
        this.getSession().increment(306);
        return 0;
    }

    // Places the highlight below the lowest letter tile of the row.
    public final int layoutPanel() {
        this.resetCamera(this.scrim);
        WordTileList tiles = this.stage3.getLetters();

        // For example, tiles whose bottoms are at 400 and 420, a first tile 60 high and a
        // highlight 250 high give 420 + 30 + 125 = 575. With no tiles, both values stay 0 and only
        // half the highlight's height is used.
        float maxSpriteY = 0.0F;
        float paddingY = 0.0F;
        for(int i = 0; i < tiles.size(); ++i) {
            SceneNode3 tile = tiles.get(i);
            float spriteY = tile.getWorldY() + tile.getHeight();
            if(spriteY > maxSpriteY) {
                maxSpriteY = spriteY;
            }
            if(i == 0) {
                paddingY = tile.getHeight() / 2.0F;
            }
        }
        this.highlight.setPosY(maxSpriteY + paddingY + this.highlight.getHeight() / 2.0F);
        return 0;
    }

    public final int buildPanel() {
        Widget root = this.getRootWidget();

        Widget scrimp = Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0);
        scrimp.setAlternateAlpha(0.6F);
        scrimp.setZOrder(11);
        scrimp.setTouchable(false);

        Widget grid = Widget.createFrame(root, 0.0F, 282.0F, 584.0F, 250.0F, 380, 20, "tutorial_panel", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        grid.setZOrder(12);
        grid.setStretch(0.5F, 0.5F);
        grid.setTouchable(false);
        Widget.createBoxedText(grid, 80.0F, 0.0F, 0.75F, 0.75F, 18, 20, "barista", "barista", "idle", "").setLeftInset(-1);
        Widget.createLabelWithImage(grid, 0.0F, 25.0F, 544.0F, 112.0F, 26, 30, "A new {$ea20bc}Gold Coffee Bean{$} appears\neach time one is collected!", "txt", 36.0F, 3744775, 0, 0, true, false);


        Widget arc = Widget.createSpriteButton(grid, 0.0F, 18.0F, 220.0F, 80.0F, 28, 40, "button_green", "click", false, 0.0F, true);
        arc.setZOrder(12);
        arc.setStretch(0.5F, 0.5F);
        Widget.createLabelWithImage(arc, 0.0F, 0.0F, 220.0F, 80.0F, 30, 40, "GOT IT", "hdr", 30.0F, 16777215, 0, 0, false, false);
        this.layoutAll(0.0F);
        return 0;
    }

    WordRow stage3;
    SceneNode3 highlight;
    SceneNode3 scrim;
    BoardView barista;
    PlayScreen screen;
    float timer;
    boolean finished;

    GoldBeanTutorial() {
        super();
        this.finished = false;
        this.highlight = null;
        this.scrim = null;
        this.screen = null;
        this.stage3 = null;
        this.barista = null;
        this.timer = 0.0F;
    }
}
