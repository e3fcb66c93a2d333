/*
 * Runs an in-game tutorial that demonstrates swiping a target word on the letter wheel. setup
 * picks one letter tile per letter, builds the dimmer and prompt, and enters state 0; after that,
 * setStep carries out each state's entry actions and update advances timers and animations. States
 * 0 to 4 loop a demo in which a circle, a hand and a dotted path move from tile to tile. State 5
 * hides the demo while the player swipes, state 6 restores the screen, and state 7 marks the scene
 * finished. onEvent enters state 5 on event 306, then on event 307 moves to 6 on a match or back
 * to 2 otherwise.
 */
package com.solvelix.wordcircle;

class TutorialScene extends BaseScreen {
    boolean finished = false;
    /**
     * The current tutorial state, 0 to 7. Nested setStep calls overwrite it, and the callers
     * restore it afterwards.
     */
    int state = 0;
    WordWheelLayer level = null;
    PlayScreen stage5 = null;
    WordRow words = null;
    SceneNode3 tutorialPanel = null;
    SceneNode3 handGroup = null;
    /**
     * Countdown in seconds, used by update in states 0, 2, 4 and 6.
     */
    float timer = 0.0f;
    /**
     * Tiles chosen in setup, one per letter of targetWord and in word order. Cleared in state 6.
     */
    AlList selectedNodes;
    TextFitLabel circleNode;
    TextFitLabel handNode;
    RectangleSpriteList pathNodes;
    /**
     * Index into selectedNodes of the tile the hand is heading for in state 3.
     */
    int pathIndex;
    boolean pendingReset;
    String targetWord;
    /**
     * A value of 2 selects the wider "Great! Now add the word" prompt in buildTutorialPanel.
     */
    int tutorialStep;

    TutorialScene() {
        AlList alList = new AlList();
        alList.self();
        this.selectedNodes = alList;
        this.circleNode = null;
        this.handNode = null;
        RectangleSpriteList xrList = new RectangleSpriteList();
        xrList.self();
        this.pathNodes = xrList;
        this.pathIndex = 0;
        this.pendingReset = false;
        this.targetWord = "";
        this.tutorialStep = 0;
    }

    /**
     * Returns true while the tutorial is still running and false once it has finished.
     */
    @Override
    public final boolean onBackPressed() {
        return !this.finished;
    }

    /**
     * Ignored once finished. Events count only when arg1 carries the wheel's node id.
     */
    @Override
    public final int onEvent(int eventId, PooledValue arg1, PooledValue arg2, PooledValue arg3) {
        if (this.finished) {
            return 0;
        }
        if (eventId == 306) {
            int i = this.state;
            // Event 306 with arg2 false, before state 6 and with at least one tile selected, means
            // the player has started a swipe, so the demo is hidden.
            if (i < 6 && arg1.getInt() == this.level.getNodeId() && !arg2.getBoolean()) {
                WordWheelLayer wordWheelLayer = this.level;
                if (wordWheelLayer.getSelectedTiles().size() != 0) {
                    setStep(5);
                }
            }
        } else if (eventId == 307 && this.state == 5 && arg1.getInt() == this.level.getNodeId() && arg2.getBoolean()) {
            WordWheelLayer wordWheelLayer = this.level;
            if (wordWheelLayer.getCurrentWord().compareTo(this.targetWord) == 0) {
                setStep(6);
            } else {
                // On a wrong word, the wheel's word is cleared and the demo restarts at state 2,
                // reusing the circle, hand and path already built.
                WordWheelLayer wordWheelLayer2 = this.level;
                wordWheelLayer2.setCurrentWord("");
                setStep(2);
            }
        }
        return 0;
    }

    /**
     * Stores the stage, word and step, then looks up wheel panel 300 and the word cell in front
     * panel 200. getRectangle(10) and getTextBlock(20) fetch the ids 10 and 20 that
     * buildTutorialPanel gives the 640x960 dimmer picture and the prompt frame.
     */
    public final TutorialScene setup(PlayScreen stage, String word, int step) {
        super.init("tutorial word");
        this.stage5 = stage;
        this.targetWord = word;
        this.tutorialStep = step;
        this.level = stage.getPanel(300, true);
        this.words = stage.getFrontPanel(200, true).findCellByWord(word);
        WordWheelLayer wordLayer = this.level;
        int tileCount = wordLayer.getLetterTiles().size();
        // Pick one unused letter tile for each letter of the word, in order
        for (int i1 = 0; i1 < word.length(); i1++) {
            String substringRange = ArrayUtil.substringRange(word, i1, i1 + 1);
            // The contains check makes repeated letters use different tiles. For word "SEES" on
            // tiles S, E, E, S, each tile is taken once, in order. A letter with no unused
            // matching tile is skipped, which leaves selectedNodes shorter than the word.
            for (int i3 = 0; i3 < tileCount; i3++) {
                TextFitLabel textFitLabel = this.level.getLetterTiles().get(i3);
                if (textFitLabel.getText().compareTo(substringRange) == 0) {
                    if (!this.selectedNodes.contains(textFitLabel)) {
                        this.selectedNodes.push(textFitLabel);
                        break;
                    }
                }
            }
        }
        buildTutorialPanel();
        render();
        this.tutorialPanel = getRectangle(10, true);
        this.handGroup = getTextBlock(20, true);
        resetCamera(this.tutorialPanel);
        ClockSource.addActor(this);
        // The dimmer gets drawable 11. setStep then raises the wheel to 12, and the dashes, circle
        // and hand get 13, 14 and 15; the prompt frame has z-order 16.
        setDrawable(11);
        getSession().increment(306);
        getSession().increment(307);
        stage.getTextButton(500, true).setSelected(true);
        stage.getTextButton(400, true).setSelected(true);
        setStep(0);
        // If the word is already showing, the state runs through 1, 2 and 3 to 5, so the hint
        // nodes exist before state 5 stops and fades them.
        if (stage.isWordShowing()) {
            setStep(1);
            setStep(3);
            setStep(5);
        }
        return this;
    }

    /**
     * Refresh can move tiles, and the hint nodes were placed at tile positions taken in state 1.
     * So in states 2 and 3 they are released and rebuilt through setStep(1), which restarts the
     * demo at state 2.
     */
    @Override
    public final int onAfterRefresh() {
        if (this.finished) {
            return 0;
        }
        resetCamera(this.tutorialPanel);
        int i = this.state;
        if (i == 2 || i == 3) {
            SceneNode3 host = this.circleNode;
            if (host != null) {
                host.release();
                this.circleNode = null;
            }
            SceneNode3 host2 = this.handNode;
            if (host2 != null) {
                host2.release();
                this.handNode = null;
            }
            TokenIterator iterator = this.pathNodes.iterator();
            while (iterator.hasNext()) {
                iterator.next().release();
            }
            this.pathNodes.clear();
            setStep(1);
        }
        return 0;
    }

    /**
     * From state 6 it finishes at once. From state 7 it does nothing, and from any other state it
     * jumps to 6.
     */
    public final int toggleSuccess() {
        if (!this.finished) {
            int i = this.state;
            if (i != 7) {
                if (i == 6) {
                    setStep(7);
                } else {
                    setStep(6);
                }
            }
        }
        return 0;
    }

    /**
     * Lays dashes from (fromX, fromY) toward (toX, toY) into pathNodes and always returns null. It
     * reads circleNode, so it must run after state 1 creates that node. The angle is atan2(dx, dy)
     * scaled by ArrayUtil.radToDeg.
     */
    public final RectangleSprite drawPath(float fromX, float fromY, float toX, float toY) {
        float width = this.circleNode.getWidth() * 0.9f;
        float dashWidth = width * 0.15f * 0.8f;
        float dx = fromX - toX;
        float dy = fromY - toY;
        float distance = (float) Math.sqrt((dx * dx) + (dy * dy));
        double atan2 = Math.atan2(dx, dy);
        double d = ArrayUtil.radToDeg;
        Double.isNaN(d);
        float angle = (float) (atan2 * d);
        float dirX = dx / distance;
        float lerpedValue = dy / distance;
        float spacing = width * 0.5f;
        // Rounded count. Example: a circle width of 100 gives width 90, spacing 45, dashes 10.8
        // wide and 31.5 long; at a distance of 200, 200 / 45 + 0.5 = 4.94, so 4 dashes.
        int count = (int) ((distance / spacing) + 0.5f);
        float dashLength = spacing - (0.3f * spacing);
        // Each dash is placed at the current point, which then moves one spacing toward the
        // target. When both points coincide, distance is 0 and the direction is NaN, but count is
        // 0, so no dash is made.
        for (int i1 = 0; i1 < count; i1++) {
            RectangleSprite dash = RectangleSprite.create(this.level, 0, fromX, fromY, dashWidth, dashLength, 16777215);
            dash.setAnchor(0.5f, 1.0f);
            dash.setRotation(angle);
            dash.setDrawableIndex(13);
            dash.setBorderColor(16777215);
            dash.setOpacity(0.85f);
            this.pathNodes.add(dash);
            fromX -= spacing * dirX;
            fromY -= spacing * lerpedValue;
        }
        return null;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Builds the full-screen dimmer (id 10) and the prompt frame (id 20). The frame holds a label,
     * with targetWord appended to the prompt text, and a boxed sprite.
     */
    public final int buildTutorialPanel() {
        Widget root = getRootWidget();
        Widget dimmer = Widget.createPicture(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0);
        dimmer.setAlternateAlpha(0.6f);
        dimmer.setZOrder(11);
        dimmer.setTouchable(false);
        Widget tutorialPanel;
        float labelWidth;
        StringBuilder sb;
        // The step-2 prompt text is longer, so the frame and label are 160 units wider (556/492
        // against 396/332).
        if (this.tutorialStep == 2) {
            tutorialPanel = Widget.createFrame(root, 0.0f, 300.0f, 556.0f, 100.0f, 378, 20, "tutorial_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
            tutorialPanel.setZOrder(16);
            tutorialPanel.setStretch(0.5f, 0.5f);
            tutorialPanel.setTouchable(false);
            labelWidth = 492.0f;
            sb = new StringBuilder();
            sb.append("Great! Now add the word {$ea20bc}");
        } else {
            tutorialPanel = Widget.createFrame(root, 0.0f, 300.0f, 396.0f, 100.0f, 378, 20, "tutorial_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
            tutorialPanel.setZOrder(16);
            tutorialPanel.setStretch(0.5f, 0.5f);
            tutorialPanel.setTouchable(false);
            labelWidth = 332.0f;
            sb = new StringBuilder();
            sb.append("Swipe the word {$ea20bc}");
        }
        sb.append(this.targetWord);
        Widget.createLabelWithImage(tutorialPanel, 0.0f, 0.0f, labelWidth, 36.0f, 30, 30, sb.toString(), "txt", 36.0f, 3744775, 0, 0, false, false);
        Widget textBox = Widget.createBoxedText(tutorialPanel, 80.0f, 0.0f, 0.75f, 0.75f, 18, 20, "barista", "barista", "idle", "");
        textBox.setLeftInset(-1);
        layoutAll(0.0f);
        return 0;
    }

    /**
     * Performs the entry actions of newState. prevState is read before any nested setStep call
     * changes this.state, so states 5 and 6 can tell where they came from.
     */
    public final int setStep(int newState) {
        int prevState = this.state;
        this.state = newState;

        // State 0 raises the wheel, the word cell and its letters above the dimmer, starts the
        // prompt fade and the hand group action, plays a popup sound, and waits 0.3 s before state
        // 1.
        if (newState == 0) {
            IconBar.setPauseState(false);
            this.level.setDrawableIndex(12);
            this.level.setListening(true);
            this.stage5.getTextBlock(600, true).setDrawableIndex(12);
            WordTileList letters = this.words.getLetters();

            for (int i = 0; i < letters.size(); i++) {
                LetterTile tile = letters.get(i);
                tile.setDrawableIndex(12);
                tile.getTile().setOpacity(0.7f);
            }

            NodeAction panelAction = this.tutorialPanel.fadeTo(0.25f, false);
            panelAction.delay(0.0f);

            this.handGroup.setEnabled(true);
            this.handGroup.setScaleXY(0.0f, 0.0f);

            MoveAction.obtainFromNode(this.handGroup, 1.0f, 1.0f, 0.3f, 2).delay(0.0f);

            SoundPlayer.scheduleSound("ui_popup", 0.0f, 0, 0, false, 0, null, null);
            this.timer = 0.0f + 0.3f;
        } else if (newState == 1) {
            TextFitLabel firstNode = this.selectedNodes.get(0);
            this.circleNode = TextFitLabel.create(this.level, 0,
                    firstNode.getPosX(), firstNode.getPosY(),
                    firstNode.getWidth(), firstNode.getHeight(),
                    "node_circle", 0xFFFFFF, 0.5f, 0.5f, 1.25f, 1.25f, false);
            this.circleNode.setOpacity(0.5f);
            this.circleNode.setDrawableIndex(14);
            this.circleNode.setBorderColor(0xFFFFFF);

            this.handNode = TextFitLabel.create(this.level, 0,
                    firstNode.getPosX(), firstNode.getPosY(),
                    firstNode.getWidth(), firstNode.getHeight(),
                    "tutorial_hand", 0xFFFFFF, 0.11f, 0.15f, 1.25f, 1.25f, false);
            this.handNode.setDrawableIndex(15);

            // Draw dotted path between all selected nodes
            TextFitLabel prev = firstNode;
            for (int i = 1; i < this.selectedNodes.size(); i++) {
                TextFitLabel curr = this.selectedNodes.get(i);
                this.drawPath(prev.getPosX(), prev.getPosY(),
                        curr.getPosX(), curr.getPosY());
                prev = curr;
            }

            this.setStep(2);
        } else if (newState == 2) {
            this.selectedNodes.get(0);

            this.circleNode.setEnabled(false);
            this.circleNode.fadeTo(0.1f, false);
            this.circleNode.fadeToWith(0.1f, false, false, 0).delay(0.4f);

            this.handNode.setEnabled(false);
            this.handNode.setPositionXY(this.circleNode.getPosX(), this.circleNode.getPosY());
            this.handNode.fadeTo(0.25f, false).delay(0.3f);

            for (int i = 0; i < this.pathNodes.getSize(); i++) {
                SceneNode3 line = this.pathNodes.get(i);
                line.setEnabled(false);
                line.fadeTo(0.1f, false);
            }

            this.timer = 0.6f;
        } else if (newState == 3) {
            SceneNode3 targetNode = this.selectedNodes.get(this.pathIndex);
            if (targetNode != null) {
                TweenSprite.createForActor(this.handNode, targetNode.getPosX(),
                        targetNode.getPosY(), 1.25f, 0);
            }
            if (this.pendingReset) {
                this.level.setInteractive(true);
                this.pendingReset = false;
            }
        } else if (newState == 4) {
            this.handNode.fadeToWith(0.25f, false, false, 0);
            for (int i = 0; i < this.pathNodes.getSize(); i++) {
                SceneNode3 line = this.pathNodes.get(i);
                line.fadeToWith(0.25f, false, false, 0);
            }
            this.timer = 0.8f;
        } else if (newState == 5) {
            if (prevState == 0) {
                this.setStep(1);
                this.setStep(3);
                this.state = 5;
            } else if (prevState == 2) {
                this.setStep(3);
                this.state = 5;
            }
            // A repeat entry into 5 skips this step, so the fades are not restarted.
            if (prevState != 5) {
                this.circleNode.stopUpdater();
                this.handNode.stopUpdater();

                this.circleNode.fadeToWith(0.1f, false, false, 0);
                this.handNode.fadeToWith(0.1f, false, false, 0);

                for (int i = 0; i < this.pathNodes.getSize(); i++) {
                    SceneNode3 line = this.pathNodes.get(i);
                    line.stopUpdater();
                    line.fadeToWith(0.1f, false, false, 0);
                }
            }
        } else if (newState == 6) {
            // Coming straight from state 0 there are no circle, hand or dashes yet. setStep(1)
            // builds them so the calls below do not hit null fields.
            if (prevState == 0) {
                this.setStep(1);
                this.state = 6;
            }

            this.circleNode.stopUpdater();
            this.handNode.stopUpdater();

            this.circleNode.fadeToWith(0.25f, false, false, 0);
            this.handNode.fadeToWith(0.25f, false, false, 0);

            for (int i = 0; i < this.pathNodes.getSize(); i++) {
                SceneNode3 line = this.pathNodes.get(i);
                line.stopUpdater();
                line.fadeToWith(0.25f, false, false, 0);
            }

            this.selectedNodes.clear();
            this.handGroup.fadeToWith(0.25f, false, false, 0);
            this.tutorialPanel.fadeToWith(0.25f, false, false, 0);

            // The wheel, the word cell and the buttons 500 and 400 are restored only while the
            // stage still has a host node.
            if (this.stage5.getHostNode() != null) {
                this.level.setListening(false);
                this.level.setDrawableIndex(0);
                this.stage5.getTextBlock(600, true).setDrawableIndex(0);

                WordTileList letters = this.words.getLetters();
                for (int i = 0; i < letters.size(); i++) {
                    LetterTile tile = letters.get(i);
                    tile.setDrawableIndex(0);
                }

                this.stage5.getTextButton(500, true).setSelected(false);
                this.stage5.getTextButton(400, true).setSelected(false);
            }

            IconBar.setPauseState(true);
            this.timer = 0.8f;
        } else if (newState == 7) {
            this.finished = true;
        }

        return 0;
    }

    public final int getTutorialStep() {
        return this.tutorialStep;
    }

    @Override
    public final int update(float f) {
        // Once finished, removeSelf runs as soon as handGroup stops reporting hasTouchAt.
        if (this.finished) {
            if (!this.handGroup.hasTouchAt(0, true)) {
                this.removeSelf();
            }
            return 0;
        }

        int i1 = this.state;
        // State transitions are driven by the timer (states 0, 2, 4 and 6) or by the hand's tween
        // (state 3). States 1 and 5 have no branch here.
        if (i1 == 0) {
            if ((this.timer -= f) <= 0.0f) {
                this.setStep(1);
            }
        } else if (i1 == 2) {
            if ((this.timer -= f) <= 0.0f) {
                this.pathIndex = 1;
                this.setStep(3);
            }
        } else if (i1 == 3) {
            // Example with 3 tiles: pathIndex goes 1, then 2. When the hand stops reporting a
            // touch at tile 2, pathIndex becomes 3, which is at least 3, so state 4 follows.
            if (!this.handNode.hasTouchAt(0, true)) {
                if (++this.pathIndex >= this.selectedNodes.size()) {
                    this.setStep(4);
                } else {
                    this.setStep(3);
                }
            }
        } else if (i1 == 4) {
            if ((this.timer -= f) <= 0.0f) {
                this.setStep(2);
            }
        } else if (i1 == 6) {
            if ((this.timer -= f) <= 0.0f) {
                this.setStep(7);
            }
        }

        // Runs after the state step every frame, so finding the word at any point before state 6
        // jumps straight to the clean-up in state 6.
        int i6 = this.state;
        if (i6 != 6 && i6 != 7) {
            if (this.stage5.getFrontPanel(200, true).isWordFound(this.targetWord)) {
                this.setStep(6);
            }
        }

        // If the word appears while the demo is still at its start, the demo is hidden as in a
        // player swipe.
        int i7 = this.state;
        if (i7 == 0 || i7 == 1) {
            if (this.stage5.isWordShowing()) {
                this.setStep(5);
            }
        }

        return 0;
    }
}
