/*
 * Caches one WordGenerator2 per seed number in a shared IndexedList. getTile generates a missing
 * entry with generate(false) before reading a node, while requestLoad walks toward a target number
 * and calls generate(true) on the first unfinished entry or the target.
 */
package com.solvelix.wordcircle;

class TileCacheHelper {
    static IndexedList cache = new IndexedList().self();

	public static StringOrderMap getTile(int index, int seed) {
        WordGenerator2 generator = cache.get(seed);
        if (generator == null) {
            generator = new WordGenerator2();
            generator.seed(seed);
            cache.set(seed, generator);
            generator.generate(false);
        }

        return generator.getNode(index);
	}

	public static String encodeUpper(String key) {
        IntList z = new IntList();
        z.setValues(StringUtil.toIntArray(key.toUpperCase()));
        z.setSorted(true);
        return StringUtil.intsToString(z.toArray(0));
	}

	public static boolean requestLoad(int targetIndex, int startIndex) {
        // A start of -1, or a start past the target, means only the target is considered.
        if (startIndex == -1 || startIndex > targetIndex) {
            startIndex = targetIndex;
        }

        for (int current = startIndex; current <= targetIndex; current += 1) {
            WordGenerator2 generator = cache.get(current);
            if (generator == null) {
                generator = new WordGenerator2();
                generator.seed(current);
                cache.set(current, generator);
            }

            // Generate the first level that is still unfinished, or the target itself
            if (current >= targetIndex || !generator.finished) {
                return generator.generate(true);
            }
        }

        return false;
	}
}
