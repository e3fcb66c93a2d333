package com.solvelix.wordcircle;

/**
 * Stored with short keys id, fr, cn, sp and ac. deleting is neither written nor read, so it is
 * false after a round trip.
 */
class ProductRecord {

    String id = "";
    String senderId = "";
    int amount = 0;
    int time = 0;
    boolean claimed = false;
    boolean deleting = false;

    /**
     * Loads state from the given JsonObject2.
     * Returns this for chaining.
     */
    public final ProductRecord load(JsonObject2 obj) {
        // Missing keys take the defaults rather than keeping the current values.
        id  = obj.optString("id", "");
        senderId  = obj.optString("fr", "");
        amount      = obj.optInt("cn", 0);
        time = obj.optInt("sp", 0);
        claimed     = obj.optBoolean("ac", false);
        return this;
    }

    /**
     * Returns a JsonObject2 with this record's current state.
     */
    public final JsonObject2 save() {
        JsonObject2 obj = new JsonObject2();
        obj.reset();
        obj.putString("id", id);
        obj.putString("fr", senderId);
        obj.putInt("cn", amount);
        obj.putInt("sp", time);
        obj.putBoolean("ac", claimed);
        return obj;
    }
}
