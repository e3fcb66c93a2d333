/*
 * Keeps process-wide registries of fonts by name and of effect entries in static fields, so init
 * must run before any lookup or creation while the stores are still null. getOrCreateFont creates
 * a font once per name and reconfigures it on every call, and lookupSizedFont returns null when
 * the name was never registered.
 */
package com.solvelix.wordcircle;

class FontCache {
    static boolean ready;
    static boolean cacheEnabled;
    static StringComparator9 fontStore;
    static ItemList6 effectStore;

    public static Font getOrCreateFont(String name, float a, String b, float c, float d,
            boolean e, float f, float g) {
        Font font = fontStore.get(name);
        if (font == null) {
            font = new Font();
            font.setName(name);
            fontStore.put(name, font);
        }
        // Runs for new and existing fonts alike, so a later call with the same name overwrites the
        // earlier settings.
        font.configure(a, b, c, d, e, f, g);
        return font;
    }

    public static Font lookupFont(String name) {
        return fontStore.get(name);
    }

    public static int init() {
        StringComparator9 map = new StringComparator9();
        map.init();
        fontStore = map;
        ItemList6 items = new ItemList6();
        items.self();
        effectStore = items;
        return 0;
    }

    public static WordFileLoader lookupSizedFont(String name, float size) {
        Font font = lookupFont(name);
        if (font == null) {
            return null;
        }
        return font.getSized(size);
    }

    public static IntStringPair createEffect(int code, String value) {
        IntStringPair entry = new IntStringPair();
        entry.set(code, value);
        effectStore.add(entry);
        return entry;
    }

    public static int setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return 0;
    }
}
