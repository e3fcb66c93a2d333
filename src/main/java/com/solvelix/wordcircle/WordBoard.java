package com.solvelix.wordcircle;

// Node that drives a tile group and a list of elements built from a level's particle emitters.
class WordBoard extends SceneNode3 {

    // --- Static fields ---
    static String basePath;
    static StringComparator14 levelCache;
    static SpriteAnimatorStack itemPool;

    // --- Instance fields ---
    RenderBatch tileGroup      = null;
    String currentPath       = "";
    ParticleConfig levelData      = null;
    float pendingDelta       = 0.0f;

    SpriteAnimatorStack activeItems;

    boolean needsReload      = true;
    boolean ownTransform     = true;
    boolean updateEnabled    = true;
    float startDelay         = 0.0f;
    float speedScale         = 1.0f;
    boolean stopWhenDone     = false;
    boolean syncTiles        = true;

    WordBoard() {
        activeItems = new SpriteAnimatorStack();
        activeItems.asSelf();
    }

    // Static factory: create WordBoard from parent Host
    public static WordBoard create(SceneNode3 parent, String levelFile) {
        WordBoard board = StringUtil.cast(WordBoard.class, acquirePooledNode());
        board.initialize(parent, 0, 0.0f, 0.0f, levelFile, 1.0f, 1.0f);
        return board;
    }

    // Takes a board from the pool, or creates a new one when the pool is empty
    public static Object acquirePooledNode() {
        ObjectPool6 pool = PoolableObject.getPool(10);
        if (pool.getSize() > 0) {
            return pool.pop();
        }
        WordBoard board = new WordBoard();
        board.withCapacity(10);
        return board;
    }

    // Static factory: create at specific position
    public static WordBoard createPositioned(SceneNode3 parent, int id, float x, float y,
                                              String levelFile, float w, float h) {
        WordBoard board = StringUtil.cast(WordBoard.class, acquirePooledNode());
        board.initialize(parent, id, x, y, levelFile, w, h);
        return board;
    }

    // Static factory: create from Button template
    public static WordBoard createFromTemplate(SceneNode3 parent, int id, Widget button, String levelFile) {
        WordBoard board = StringUtil.cast(WordBoard.class, acquirePooledNode());
        board.initFromTemplate(parent, id, button, levelFile);
        return board;
    }

    // Static accessor
    public static String getBasePath() {
        return basePath;
    }

    // Static level cache lookup
    public static ParticleConfig loadLevelData(String path) {
        // The cache is shared by all boards, so each path is loaded once and every board on that
        // path shares one LevelData. A cached entry may still be loading, and callers poll
        // isLoaded.
        ParticleConfig data = levelCache.find(path);
        if (data == null) {
            data = new ParticleConfig();
            data.load(path, "");
            levelCache.insert(path, data);
        }
        return data;
    }

    // Static setter
    public static int setBasePath(String path) {
        basePath = path;
        return 0;
    }

    // Toggle update enabled
    public final int setUpdateEnabled(boolean enabled) {
        updateEnabled = enabled;
        return 0;
    }

    public final boolean isUpdateEnabled() {
        return updateEnabled;
    }

    // Load level from JSON file path
    public final int loadLevel(String path) {
        // Append .json suffix if missing
        if (!path.endsWith(".json")) {
            path = path + ".json";
        }
        // Prepend base path if not already present
        if (!path.startsWith(basePath)) {
            path = basePath + path;
        }

        // If already loaded the same level, nothing to do
        if (currentPath.compareTo(path) == 0) {
            return 0;
        }

        currentPath = path;
        levelData = loadLevelData(path);

        if (levelData.isLoaded()) {
            applyLevelData();
        } else {
            // onAlphaChange keeps polling while needsReload is set and applies the data once it is
            // loaded.
            resetLevel();
            pendingDelta = 0.0f;
            needsReload = true;
        }
        return 0;
    }

    // True while a reload is pending, tiles remain or any item still has active content
    public final boolean isBusy() {
        if (needsReload) {
            return true;
        }
        // tileGroup is created in initialize or initFromTemplate, so this needs one of them to
        // have run.
        if (tileGroup.getCount() > 0) {
            return true;
        }
        if (updateEnabled) {
            for (CursorIterator cursor = activeItems.createIterator(); cursor.hasNext();) {
                SpriteAnimator item = cursor.next();
                if (item.stepStatus() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    // Per-frame update
    @Override
    public final int onAlphaChange(float delta) {
        super.onAlphaChange(delta);

        // The delay counts down while a reload or an item is still pending, so waiting for data
        // also uses up the delay.
        if (startDelay > 0.0f && isEnabled()) {
            startDelay -= delta;
        }

        // Reload level data if needed
        if (needsReload) {
            // Nothing is stepped, and the delay still runs, until the shared data finishes
            // loading.
            if (!levelData.isLoaded()) {
                return 0;
            }
            applyLevelData();
        }

        // Wait until every item is ready
        for (CursorIterator it = activeItems.createIterator(); it.hasNext();) {
            SpriteAnimator item = it.next();
            if (!item.isActive()) {
                return 0;
            }
        }

        if (!isEnabled()) {
            return 0;
        }

        // Still waiting for the start delay
        if (startDelay > 0.0f) {
            return 0;
        }

        // Process accumulated pending delta in 0.1s chunks
        if (updateEnabled) {
            while (pendingDelta > 0.0f) {
                if (pendingDelta < 0.1f) {
                    stepItems(pendingDelta);
                    pendingDelta = 0.0f;
                } else {
                    stepItems(0.1f);
                    pendingDelta -= 0.1f;
                }
            }
        }

        // Apply current frame exactly
        stepItems(delta * speedScale);

        // Optionally remove the board when nothing is busy
        if (stopWhenDone && !isBusy()) {
            release();
        }

        return 0;
    }

    // Initialize at a position under the given parent
    public final int initialize(SceneNode3 parent, int id, float parallaxX, float parallaxY,
                                 String levelFile, float scaleX, float scaleY) {
        super.initNode(parent, id, parallaxX, parallaxY, 0.0f, 0.0f, 0.5f, 0.5f,
                scaleX, scaleY, 0.0f, 0, 1.0f, 0xFFFFFF);

        // Disable default rendering for this node
        getRenderer().setDefaultRendering(false);

        // Create TileGroup if not already present
        if (tileGroup == null) {
            RenderBatch tg = new RenderBatch();
            tg.reset(this);
            tileGroup = tg;
        }

        // Load the level
        loadLevel(levelFile);

        // Invalidate render state
        getRenderer().markDirty();

        return 0;
    }

    // Initialize from a Button template
    public final int initFromTemplate(SceneNode3 parent, int id, Widget button,
                                       String levelFile) {
        super.initWithTemplate(parent, id, button, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);

        // Disable default rendering
        getRenderer().setDefaultRendering(false);

        // Scale from button dimensions if available
        if (getWidth() > 0.0f) {
            setScaleX(getWidth());
        }
        if (getHeight() > 0.0f) {
            setScaleY(getHeight());
        }

        // Create TileGroup if not already present
        if (tileGroup == null) {
            RenderBatch tg = new RenderBatch();
            tg.reset(this);
            tileGroup = tg;
        }

        // Load the level
        loadLevel(levelFile);

        return 0;
    }

    // Build items from loaded level data and add to board
    public final int applyLevelData() {
        if (levelData.isLoaded()) {
            tileGroup.clearAll();
            tileGroup.setLimit(levelData.getMaxParticles());

            // Accumulate level duration into pending delta
            pendingDelta += levelData.getSkipForward();

            // Old items go back to the pool before new ones are made, so they can be reused right
            // away.
            releaseItems();

            // Create Item wrappers for each emitter
            for (BySequenceIterator it = levelData.emitters.toTimeline(); it.hasNext();) {
                ParticleEmitter emitter = it.next();
                addItem(emitter);
            }

            getRenderer().markDirty();
            needsReload = false;
        }
        return 0;
    }

    // Stop all, reset delta, clear tiles
    public final int resetLevel() {
        stopAllItems();
        if (levelData != null) {
            // Unlike applyLevelData, this replaces the backlog rather than adding to it.
            pendingDelta = levelData.getSkipForward();
        }
        tileGroup.clearAll();
        return 0;
    }

    // Stop all active items
    public final int stopAllItems() {
        for (CursorIterator it = activeItems.createIterator(); it.hasNext();) {
            SpriteAnimator item = it.next();
            item.saveState();
        }
        return 0;
    }

    // Add to accumulated pending delta
    public final int addDelta(float delta) {
        pendingDelta += delta;
        return 0;
    }

    // Advance all active items and tile group by delta
    public final int stepItems(float delta) {
        if (updateEnabled) {
            getRenderer().markDirty();
            for (CursorIterator it = activeItems.createIterator(); it.hasNext();) {
                SpriteAnimator item = it.next();
                if (ownTransform) {
                    // The offset is negated before it is passed on; items get it only while the
                    // board owns its transform.
                    item.advance(delta, -getWorldRotation(),
                            getWorldScaleX(), getWorldScaleY());
                } else {
                    item.advance(delta, 0.0f, 1.0f, 1.0f);
                }
            }
        }

        // Tiles advance even when item updates are disabled.
        if (ownTransform) {
            tileGroup.update(delta, getWorldScaleX(), getWorldScaleY());
        } else {
            tileGroup.update(delta, 1.0f, 1.0f);
        }

        return 0;
    }

    // Bind Button template and apply uniform scale
    @Override
    public final int bindTemplate(Widget template, float parallaxX, float parallaxY) {
        super.bindTemplate(template, parallaxX, parallaxY);
        if (template != null) {
            float scale = template.getScaledWidth();
            if (scale > 0.0f) {
                setScaleXY(scale, scale);
            }
        }
        return 0;
    }

    // Sync world position and shift tiles by movement delta
    @Override
    public final int setWorldPosition(float x, float y) {
        float oldX = getWorldX();
        float oldY = getWorldY();

        super.setWorldPosition(x, y);

        if (syncTiles && !needsReload && ownTransform
                && tileGroup != null && tileGroup.getCount() > 0) {
            // Tiles move opposite to the board. Moving from x 100 to 130 shifts them by -30, which
            // holds their world position.
            tileGroup.translateX(oldX - getWorldX());
            tileGroup.translateY(oldY - getWorldY());
        }

        return 0;
    }

    // True when the level is stopped, or when it is loaded and every item is ready
    @Override
    public final boolean isTouchEnabled() {
        // levelData must already be set by loadLevel.
        if (levelData.isStopped()) {
            return true;
        }
        if (needsReload) {
            return false;
        }
        for (CursorIterator cursor = activeItems.createIterator(); cursor.hasNext();) {
            SpriteAnimator item = cursor.next();
            if (!item.isActive()) {
                return false;
            }
        }
        return true;
    }

    // Apply parent inverse transform
    @Override
    public final int undoParentTransform() {
        if (!ownTransform) {
            super.undoParentTransform();
        }

        SceneNode3 parent = getParent();
        if (parent != null) {
            Graphics.setTransformArray(parent.getRenderer().getWorldMatrix());

            float psx = parent.getScaleFactorX();
            float psy = parent.getScaleFactorY();
            if (psx != 0.0f && psy != 0.0f) {
                Graphics.scale(1.0f / psx, 1.0f / psy);
            }

            float px = parent.getPivotX();
            float py = parent.getPivotY();
            if (px != 0.0f || py != 0.0f) {
                Graphics.translate(-px, -py);
            }
        }

        return 0;
    }

    // Cleanup on detach from scene graph
    @Override
    public final int onDetach() {
        // This restores every flag to its constructor value so a reused board starts fresh.
        // tileGroup and levelData objects are kept.
        tileGroup.clearAll();
        releaseItems();
        ownTransform  = true;
        updateEnabled = true;
        needsReload   = true;
        currentPath   = "";
        startDelay    = 0.0f;
        speedScale   = 1.0f;
        stopWhenDone = false;
        syncTiles    = true;
        pendingDelta  = 0.0f;
        return 0;
    }

    // Apply render transform
    @Override
    public final int updateMatrix() {
        int result;
        if (!ownTransform) {
            super.updateMatrix();
            result = 0;
        } else {
            // The push and pop leave the shared Graphics transform as it was; only the renderer's
            // copy changes.
            Graphics.pushTransform();
            undoParentTransform();
            applyPositionTranslation();

            // Override rotation to identity (board does not self-rotate)
            float[] mat;
            mat = Graphics.getTransform();
            // The 2x2 part is reset, which drops scale as well as rotation. stepItems passes the
            // world scale to items and tiles instead.
            mat[0] = 1.0f;
            mat[1] = 0.0f;
            mat[2] = 0.0f;
            mat[3] = 1.0f;
            result = 0;
            getRenderer().setLocalMatrix(mat);

            Graphics.popTransform();
        }
        return result;
    }

    // Initializes the base node with the given id
    public final WordBoard withCapacity(int maxTiles) {
        super.initWithId(maxTiles);
        return this;
    }

    // Pre-update: render tile group
    @Override
    public final int onPreUpdate() {
        tileGroup.render();
        return 0;
    }

    // Add ParticleEmitter as active item (with item pool recycling)
    public final int addItem(ParticleEmitter emitter) {
        SpriteAnimatorStack items = activeItems;

        // Pooled elements are reattached with bind, and only new ones use attach.
        if (itemPool.isEmpty()) {
            SpriteAnimator item = new SpriteAnimator();
            item.attach(tileGroup, emitter);
            items.push(item);
        } else {
            SpriteAnimator item = itemPool.pop();
            item.bind(tileGroup, emitter);
            items.push(item);
        }

        return 0;
    }

    // Detach all items and recycle them into the pool
    public final int releaseItems() {
        for (CursorIterator it = activeItems.createIterator(); it.hasNext();) {
            SpriteAnimator item = it.next();
            item.detach();
            itemPool.push(item);
        }
        // Cleared after pooling so no element is in both lists.
        activeItems.clear();
        return 0;
    }

    // Set initial delay before board begins processing
    public final int setStartDelay(float delay) {
        // A negative delay is treated as no delay.
        startDelay = (delay < 0.0f) ? 0.0f : delay;
        return 0;
    }

    // Toggle whether live tiles keep their world position when the board moves (false: they move
    // with it); setWorldPosition reads it
    public final int setLooping(boolean syncTiles) {
        this.syncTiles = syncTiles;
        return 0;
    }

    // Toggle removal of the board once it becomes idle
    public final int setStopWhenDone(boolean stop) {
        stopWhenDone = stop;
        return 0;
    }

    // Toggle whether the board applies its own transform to items and tiles
    public final int setOwnTransform(boolean ownTransform) {
        this.ownTransform = ownTransform;
        if (getRenderer() != null) {
            // The cached transform was built by the other applyTransform branch, so it is dropped.
            getRenderer().requestRedraw(false);
        }
        return 0;
    }

}
