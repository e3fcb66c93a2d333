/*
 * Drives a pooled bean marker that sits on one letter tile of a word on the board. obtain reuses
 * or builds a type-206 node, and attach registers it in the owner's tracers with a centered
 * sprite. setLevel claims a tile as its listener, and resize slides the bean onto that tile. The
 * state field runs 0 (unplaced), 1 (shown), 2 (delayed collect) and 4 (fading out). In state 4
 * onAlphaChange releases the bean, and onDetach resets it for pooled reuse.
 */
package com.solvelix.wordcircle;

class CoffeeBean extends SceneNode3 {
    public CoffeeBean() {
        super();
        this.level = null;
        this.beanSprite = null;
        this.lastX = 0;
        this.lastY = 0;
        this.owner = null;
        this.state = 0;
        this.special = false;
        this.timer = 0;
        this.goldMark = null;
        this.beanType = 0;
        this.goldFlag = 0;
    }

    public static CoffeeBean obtain(WordCircleBoard owner) {
        CoffeeBean bean = StringUtil.cast(CoffeeBean.class, CoffeeBean.acquirePooledNode());
        bean.attach(owner);
        return bean;
    }

    public static Object acquirePooledNode() {
        ObjectPool6 pool = PoolableObject.getPool(206);
        if (pool.getSize() > 0) {
            return pool.pop();
        }
        CoffeeBean bean = new CoffeeBean();
        bean.setType(206);
        return bean;
    }

    // Timer countdown + collect when expired.
    @Override
    public final int onAlphaChange(float delta) {
        // In state 4 the bean waits on the fade begun by setState and is released once
        // hasTouchAt(0, true) reports false. Otherwise a positive timer counts down by delta. For
        // example, timer 0.5 with delta 0.2 drops to -0.1 on the third call and triggers an
        // immediate collect.
        if (this.state == 4) {
            if (!this.hasTouchAt(0, true)) {
                this.release();
            }
        } else if (this.timer > 0.0f) {
            this.timer -= delta;
            if (this.timer <= 0.0f) {
                this.collect(0);
            }
        }
        return 0;
    }

    @Override
    public final int onDetach() {
        // Undoes attach and setLevel first, so the board and the tile drop their links to the
        // bean. The other fields then return to their constructor values for reuse.
        if (this.owner != null) {
            this.owner.tracers.removeAll(this);
        }
        this.setLevel(null);
        this.timer = 0;
        this.state = 0;
        this.lastX = 0;
        this.lastY = 0;
        this.goldFlag = 0;
        this.beanType = 0;
        this.beanSprite = null;
        this.goldMark = null;
        this.special = false;
        return 0;
    }

    public final CoffeeBean setType(int type) {
        super.initWithId(type);
        return this;
    }

    // With a delay, wait in state 2; otherwise play the collect effect and fade out.
    public final int collect(float delay) {
        // State 4 ignores repeat collects. A positive delay only arms the timer and enters state
        // 2; onAlphaChange calls collect with 0 later. The immediate path reports beanType and the
        // sprite's geometry to IconBar, then starts the fade-out.
        if (this.state != 4) {
            if (delay > 0) {
                this.timer = delay;
                this.setState(2);
            } else {
                NativeBridge2.sendObjects(10024, null, null, null);
                IconBar.updateGameLayer(this.beanType, this.beanSprite.getWorldX(),this.beanSprite.getWorldY(), this.beanSprite.getScaledWidth(), this.beanSprite.getRotation(), 0.2f);
                this.setEnabled(false);
                this.setState(4);
            }
        }
        return 0;
    }

    // Advance to the next tile in the level chain.
    public final int advance() {
        // Beans with goldFlag set are collected instead of moving. Otherwise a bean at index 2
        // moves to letter 3 of the same word, and a null from get leaves the bean where it is.
        if (this.goldFlag != 0) {
            this.collect(0);
        } else {
            int nextIdx = this.level.getIndex() + 1;
            LetterTile nextTile = this.level.getLevel().getLetters().get(nextIdx);
            if (nextTile != null) {
                this.setLevel(nextTile);
            }
        }
        return 0;
    }

    // Set the current level tile that this bean follows.
    public final int setLevel(LetterTile newLevel) {
        if (this.level == newLevel)
            return 0;

        if (this.level != null) {
            this.level.setListener(null);
        }
        this.level = newLevel;
        if (this.level != null) {
            // A tile that already has a listener is not shared. This bean gives it up and is
            // released, and it records an empty word at index 0 when goldFlag is 0.
            if (this.level.getListener() != null) {
                this.level = null;
                this.release();
                if (this.goldFlag == 0) {
                    PlayerProfile.getPuzzleData().record("", 0);
                }
            } else {
                this.level.setListener(this);
                this.resize(false);
                if (this.goldFlag == 0) {
                    PlayerProfile.getPuzzleData().record(this.level.getLevel().getWord(), this.level.getIndex());
                }
            }
        }
        return 0;
    }

    // Smooth movement: slide to target over a calculated distance.
    public final int moveTo(float targetX, float targetY, boolean immediate) {
        float dx = this.lastX - targetX;
        float dy = this.lastY - targetY;
        this.lastX = targetX;
        this.lastY = targetY;
        float newX = this.owner.board.toX(targetX);
        float newY = this.owner.board.toY(this.lastY);
        // First placement, after which the state becomes 1. A special bean grows and fades in from
        // the board's bottom center, then slides over after 1.0 s. A regular bean appears in place
        // with an effect delayed 0.2 s plus 0.1 s per tile index, so index 3 waits 0.5 s.
        if (this.state == 0) {
            if (this.special) {
                this.setPositionXY(this.owner.board.getWidth() / 2 - this.getWidth() / 2.0f, this.owner.board.getHeight() - this.getHeight() / 2.0f);
                this.beanSprite.setScaleXY(0, 0);
                MoveAction.obtainFromNode(this.beanSprite, 3, 3, 0.6f, 256).delay(0.2f);
                this.setAlpha(0);
                this.fadeTo(0.25f, false).delay(0.2f);
                MoveAction.obtainFromNode(this.beanSprite, 1, 1, 0.6f, 2).delay(1.0f);
                SlideAnimation.create(this, newX, newY, -0.2f, 0.6f, 2).delay(1.0f);
            } else {
                this.setPositionXY(newX, newY);
                this.beanSprite.setEnabled(false);
                this.beanSprite.addEffect(0.4f, 256).delay(0.2f + this.level.getIndex() * 0.1f);
            }
            this.setState(1);
        } else if (immediate) {
            TweenSprite.createForActor(this, newX, newY, 0.0f, 2);
        } else {
            // The fifth argument grows with the distance from the previous target: dx 30 and dy 40
            // give a distance of 50 and pass 5.0.
            SlideAnimation.create(this, newX, newY, 0.3f, (float)Math.sqrt(dx * dx + dy * dy) * 0.1f, 2);
        }
        return 0;
    }

    // Attach to the board and create the bean sprite.
    public final int attach(WordCircleBoard owner) {
        this.owner = owner;
        this.owner.tracers.add(this);
        this.beanType = 1;
        super.initNode(owner, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1, 16777215);
        this.beanSprite = TextFitLabel.create(this, 0, 0, 0, 1, 1, "coffee_bean", 16777215, 0, 0, 1, 1, false);
        this.beanSprite.setAnchor(0.5f, 0.5f);
        return 0;
    }

    // Match the size and position of the current level tile.
    public final int resize(boolean immediate) {
        if (this.level != null) {
            float width = this.level.getWidth();
            float height = this.level.getHeight();
            this.setSizeXY(width, height);
            if (this.beanSprite != null) {
                this.beanSprite.setSizeXY(width, height);
                this.beanSprite.setPositionXY(width * 0.5f, height * 0.5f);
            }
            this.moveTo(this.level.getX(), this.level.getY(), immediate);
            // The gold mark uses a 128-unit base, so a 96 by 64 tile scales it to 0.75 by 0.5.
            if (this.goldMark != null) {
                this.goldMark.setPositionXY(width / 2.0f, height / 2.0f);
                this.goldMark.setScaleXY(width / 128.0f, height / 128.0f);
            }
        }
        return 0;
    }

    // Change state.
    public final int setState(int newState) {
        if (this.state != newState) {
            this.state = newState;
            if (this.state == 2) {
            } else if (this.state == 4) {
                // Zeroing the timer stops a pending delayed collect from firing again during the
                // fade.
                this.timer = 0;
                this.fadeToWith(0.25f, false, false, 0);
            }
        }
        return 0;
    }

    // Switch between the plain and the gold bean visuals.
    public final int setGold(boolean useDefault) {
        // true gives the plain sprite, goldFlag 1 and beanType 1. false gives the gold sprite,
        // goldFlag 0, beanType 3 and a new goldMark centered on the sprite. collect passes
        // beanType to IconBar.
        this.goldFlag = useDefault ? 1 : 0;
        if (useDefault) {
            this.beanSprite.setText2("coffee_bean");
            this.beanType = 1;
        } else {
            this.beanSprite.setText2("coffee_bean_gold");
            this.goldMark = WordBoard.createPositioned(this.beanSprite, 0, this.beanSprite.getWidth() / 2.0f, this.beanSprite.getHeight() / 2.0f, "wm_golden_bean", this.beanSprite.getWidth() / 128.0f,this.beanSprite.getHeight() / 128.0f);
            this.beanType = 3;
        }
        return 0;
    }

    public final int setLabel(String s) {
        return 0;
    }

    LetterTile level;
    TextFitLabel beanSprite;
    float lastX;
    float lastY;
    WordCircleBoard owner;
    int state;
    boolean special;
    float timer;
    WordBoard goldMark;
    int beanType;
    int goldFlag;
}
