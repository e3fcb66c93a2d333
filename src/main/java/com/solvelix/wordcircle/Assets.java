/*
 * Keeps two process-wide caches, rigs keyed by name plus suffix and movie data keyed by path, so
 * each asset is built on its first request and then reused. initCaches must run before either
 * loader, because both loaders call methods on the static cache fields, which stay null until
 * then.
 */
package com.solvelix.wordcircle;

class Assets {
    static StringComparator11 spriteCache;
    static StringComparer animCache;

    public static int initCaches() {
        StringComparator11 stringComparator11 = new StringComparator11();
        stringComparator11.initialize();
        spriteCache = stringComparator11;
        StringComparer stringComparer = new StringComparer();
        stringComparer.reset();
        animCache = stringComparer;
        return 0;
    }

    /**
     * On a miss, the rig is parsed from the string that GameBridge returns for name + ".anim" but
     * is cached under name + suffix, so one .anim source can back several cached rigs with
     * different suffixes.
     */
    public static CharacterRig loadAnimation(String name, String suffix) {
        CharacterRig characterRig = animCache.get(name + suffix);
        if (characterRig != null) {
            return characterRig;
        }
        String json = GameBridge.lookupString(name + ".anim");
        JsonObject2 attributes = new JsonObject2();
        attributes.parseFrom(json);
        CharacterRig characterRig2 = new CharacterRig();
        characterRig2.loadAnimation(name + suffix, attributes);
        animCache.put(name + suffix, characterRig2);
        return characterRig2;
    }

    public static MovieData loadSprite(String path) {
        MovieData movieData = spriteCache.get(path);
        if (movieData != null) {
            return movieData;
        }
        MovieData movieData2 = new MovieData();
        movieData2.loadMovie(path);
        spriteCache.put(path, movieData2);
        return movieData2;
    }
}
