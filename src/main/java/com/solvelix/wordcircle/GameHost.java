package com.solvelix.wordcircle;

/**
 * Contract only. save and getFriendIds expose state, load takes it in, and the boolean members
 * report status.
 */
interface GameHost {
    JsonObject2 save();

    boolean needsFriendRefresh();

    int update();

    String getName();

    String getUserId();

    int load(JsonObject2 json);

    boolean refresh();

    boolean needsLoad();

    String getToken();

    boolean isLoaded();

    boolean isReady();

    boolean matches(FriendProfile profile, String identifier);

    JsonArray2 getFriendIds();
}
