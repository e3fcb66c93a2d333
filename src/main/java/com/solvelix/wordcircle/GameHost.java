package com.solvelix.wordcircle;

/**
 * Contract only. getJson and getArray expose state, applyJson takes it in, and the boolean members
 * report status.
 */
interface GameHost {
    JsonObject2 getJson();

    boolean isActive();

    int getCode();

    String getName();

    String getId();

    int applyJson(JsonObject2 json);

    boolean isPaused();

    boolean isDone();

    String getText();

    boolean isLoaded();

    boolean isEnabled();

    boolean matches(FriendProfile profile, String identifier);

    JsonArray2 getArray();
}
