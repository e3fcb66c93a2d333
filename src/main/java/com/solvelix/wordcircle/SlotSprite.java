/*
 * Pooled, draggable scene node bound to a row slot. create takes a sprite from pool 5 or builds
 * one, setup attaches it under its owner, and onDetach restores the constructor defaults, so a
 * reused sprite carries no slot data from its last row. When a drag ends over it, the sprite sends
 * a packed message through NativeBridge2 carrying its slot index, its target slot and font state.
 * The message is addressed with the node id of its grandparent.
 */
package com.solvelix.wordcircle;

class SlotSprite extends SceneNode3 {

    /**
     * -1 means unset; onDragEnd checks secondarySlot against -1 to choose which slot it reports.
     */
    int primarySlot;
    int secondarySlot;
    int slotIndex;
    /**
     * Added to the template's position in bindTemplate.
     */
    float offsetX;
    float offsetY;
    /** Marker the list's owner keeps per bound row (0 when the sprite is fresh from the pool). */
    int state;

    SlotSprite() {
        this.primarySlot = -1;
        this.secondarySlot = -1;
        this.slotIndex = -1;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.state = 0;
    }

    public static SlotSprite create(SceneNode3 owner, int slot, Widget template) {
        Object obj = acquirePooledNode();
        SlotSprite sprite = StringUtil.cast(SlotSprite.class, obj);
        sprite.setup(owner, slot, template);
        return sprite;
    }

    /**
     * A new sprite gets type id 5, the same number used to pick the pool here.
     */
    public static Object acquirePooledNode() {
        ObjectPool6 pool = PoolableObject.getPool(5);
        if (pool.getSize() > 0) {
            return pool.pop();
        }
        SlotSprite sprite = new SlotSprite();
        sprite.setTypeId(5);
        return sprite;
    }

    public final int getSlotIndex() {
        return this.slotIndex;
    }

    public final int setSlotIndex(int value) {
        this.slotIndex = value;
        return 0;
    }

    public final SlotSprite setTypeId(int value) {
        super.initWithId(value);
        return this;
    }

    public final int getPrimarySlot() {
        return this.primarySlot;
    }

    public final int setPrimarySlot(int value) {
        this.primarySlot = value;
        return 0;
    }

    public final int setup(SceneNode3 parent, int id, Widget template) {
        super.initWithTemplate(parent, id, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.setInteractive(true);
        return 0;
    }

    // Reports a release inside the sprite, using the secondary slot when one is set.
    @Override
    public final int onDragEnd(float x, float y) {
        // The two branches differ only in the slot sent: a secondary slot of 0 or more takes
        // precedence over primarySlot.
        if (this.secondarySlot > -1) {
            if (this.hitTestRect(x, y, 0.0f, 0.0f, -99999.0f, -99999.0f)) {
                // The message is addressed with the node id two levels up the parent chain, so the
                // sprite must sit at least two levels deep.
                int arg = this.getParent().getParent().getNodeId();
                NativeBridge2.sendObjects(IntPacking.pack(100, arg),
                    PooledValue.ofInt(this.getSlotIndex()),
                    PooledValue.ofInt(this.secondarySlot),
                    this.buildFontState());
            }
        }
        else if (this.hitTestRect(x, y, 0.0f, 0.0f, -99999.0f, -99999.0f)) {
            int arg = this.getParent().getParent().getNodeId();
            NativeBridge2.sendObjects(IntPacking.pack(100, arg),
                PooledValue.ofInt(this.getSlotIndex()),
                PooledValue.ofInt(this.primarySlot),
                this.buildFontState());
        }
        return 0;
    }

    @Override
    public final int bindTemplate(Widget side, float sizeX, float sizeY) {
        // Size follows the template's scaled size; position is the template position plus this
        // sprite's offsets.
        this.setSizeXY(side.getScaledWidth(), side.getScaledHeight());
        this.setPositionXY(side.getPosX() + this.offsetX, side.getPosY() + this.offsetY);

        // Each named child is matched by its key against the template's codes; a child with no
        // matching template widget keeps its position and only takes the sprite's size.
        IntDiffComparator children = this.getNamedNodes();
        if (children != null) {
            ChainIterator iterator = children.iterator().start();
            while (iterator.hasNext()) {
                int key = iterator.next();
                SceneNode3 value = children.get(key);
                Widget match = side.findByCode(key, false);
                if (match != null) {
                    value.bindTemplate(match, sizeX, sizeY);
                }
                else {
                    value.setSizeXY(side.getScaledWidth(), side.getScaledHeight());
                }
            }
        }
        return 0;
    }

    @Override
    public final int onDetach() {
        // Restores every field the constructor sets, so a sprite taken back from the pool starts
        // as if new.
        this.slotIndex = -1;
        this.primarySlot = -1;
        this.secondarySlot = -1;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.state = 0;
        return 0;
    }

    public final int getState() {
        return this.state;
    }

    public final int setState(int value) {
        this.state = value;
        return 0;
    }

    public final int getSecondarySlot() {
        return this.secondarySlot;
    }

    public final int setSecondarySlot(int value) {
        this.secondarySlot = value;
        return 0;
    }
}
