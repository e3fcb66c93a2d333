/*
 * Creates pooled touch-enabled native widgets from a Widget template and reuses them from pool 24.
 * init builds the widget and its native side and, when a MessageHub is given, increments a counter
 * for a key that packs 100 with the node id. onDetach decrements the same key and drops the hub,
 * and onClose sends the tag value and font state to the native bridge only while a hub is set.
 */
package com.solvelix.wordcircle;

class TouchableSprite extends NativeWidget {
    MessageHub list = null;

    public static TouchableSprite obtain(SceneNode3 parent, int tag, Widget btn, MessageHub extra) {
        TouchableSprite sprite = ArrayUtil.cast(TouchableSprite.class, acquirePooledNode());
        sprite.init(parent, tag, btn, extra);
        return sprite;
    }

    public static Object acquirePooledNode() {
        ObjectPool6 pool = PoolableObject.getPool(24);
        Object result;
        // A released sprite is reused when pool 24 holds one; otherwise initPool tags a new sprite
        // with that index.
        if (pool.getSize() > 0) {
            result = pool.pop();
        } else {
            result = new TouchableSprite().initPool(24);
        }
        return result;
    }

    @Override
    public final boolean isTouchEnabled() {
        return super.isTouchEnabled();
    }

    @Override
    public final int setTouchable(boolean flag) {
        // The native side is updated only when the touch state actually changes.
        if (flag != super.isTouchEnabled()) {
            super.setTouchable(flag);
            pushToNative(false);
        }
        return 0;
    }

    public final TouchableSprite initPool(int poolIndex) {
        super.withId(poolIndex);
        return this;
    }

    public final int init(SceneNode3 parent, int tag, Widget w, MessageHub extra) {
        super.initWithTemplate(parent, tag, w, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 0xFFFFFF);
        super.createNative();
        list = extra;
        if (extra != null) {
            int packed = IntPacking.pack(100, getNodeId());
            extra.increment(packed);
        }
        return 0;
    }

    @Override
    public final int onDetach() {
        MessageHub current = list;
        if (current != null) {
            int packed = IntPacking.pack(100, getNodeId());
            current.decrement(packed);
        }
        list = null;
        super.onDetach();
        return 0;
    }

    @Override
    public final int onClose() {
        if (list != null) {
            PooledValue state = buildFontState();
            int packed = IntPacking.pack(100, getNodeId());
            PooledValue tagVal = PooledValue.ofInt(getTagValue());
            NativeBridge2.sendObjects(packed, tagVal, state, state);
        }
        return 0;
    }
}
