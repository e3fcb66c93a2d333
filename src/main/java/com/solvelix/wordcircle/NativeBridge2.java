/*
 * Keeps two static registries: engine maps integer keys to SpriteBatch buffers, and nameTable maps
 * names to sequential integer ids. The boolean, int, string and object send methods wrap their
 * arguments as PooledValues and pass them to draw on the buffer registered under the key. They do
 * nothing when no buffer is registered there. findOrCreate adds buffers, and release removes and
 * recycles them.
 */
package com.solvelix.wordcircle;

class NativeBridge2 {
    static int nextId;

    public static int sendObjects(int key, PooledValue obj0, PooledValue obj1, PooledValue obj2) {
        SpriteBatch buffer = NativeBridge2.engine.get(key);
        if (buffer != null) {
            buffer.draw(obj0, obj1, obj2);
        }

        return 0;
    }

    public static int sendBoolean(int key, boolean val) {
        SpriteBatch buffer = NativeBridge2.engine.get(key);
        if (buffer != null) {
            buffer.draw(PooledValue.ofBoolean(val), (null), (null));
        }

        return 0;
    }

    public static int sendInt(int key, int val) {
        SpriteBatch buffer = NativeBridge2.engine.get(key);
        if (buffer != null) {
            buffer.draw(PooledValue.ofInt(val), (null), (null));
        }

        return 0;
    }

    public static int sendString(int key, String val) {
        SpriteBatch buffer = NativeBridge2.engine.get(key);
        if (buffer != null) {
            buffer.draw(PooledValue.ofString(val), (null), (null));
        }

        return 0;
    }

    /**
     * With create false this only looks up and may return null; with create true a missing buffer
     * is obtained and registered under the key.
     */
    public static SpriteBatch findOrCreate(int key, boolean create) {
        SpriteBatch buffer = NativeBridge2.engine.get(key);
        if (create && buffer == null) {
            buffer = SpriteBatch.obtain(key);

            NativeBridge2.engine.put(key, buffer);
        }

        return (buffer);
    }

    public static int internName(String name) {
        TreeNode23 entry = NativeBridge2.nameTable.findNode(name);
        // Ids start at 0 and count up once per new name. Example: interning a, b, a yields 0, 1,
        // 0.
        int id = entry != null ? entry.getValue() : NativeBridge2.nextId++;
        if (entry == null) {
            NativeBridge2.nameTable.put(name, id);

        }

        return id;
    }

    public static int release(int key) {
        SpriteBatch buffer = NativeBridge2.engine.remove(key);
        if (buffer != null) {
            buffer.recycle();
        }

        return 0;
    }

    public static int sendFloat(float val) {
        PooledValue.recycleAll(val);
        return 0;
    }

    static IntComparator2 engine;

    static StringComparator17 nameTable;

}
