/*
 * Maps a name, ignoring case, to 0 for region, 1 for regionsequence, else -1.
 */
package com.solvelix.wordcircle;

class RegionTypeParser {
    public static int parseRegionType(String s) {
        String lower = s.toLowerCase();
        if (lower.compareTo("region") == 0)
            return 0;
        return lower.compareTo("regionsequence") != 0 ? -1 : 1;
    }
}
