package com.solvelix.wordcircle;

/**
 * Stored with short keys id, fr, cn, sp and ac. pending is neither written nor read, so it is
 * false after a round trip.
 */
class ProductRecord {

    String productId = "";
    String frequency = "";
    int count = 0;
    int spendAmount = 0;
    boolean active = false;
    boolean pending = false;

    /**
     * Loads state from the given JsonObject2.
     * Returns this for chaining.
     */
    public final ProductRecord readFrom(JsonObject2 obj) {
        // Missing keys take the defaults rather than keeping the current values.
        productId  = obj.optString("id", "");
        frequency  = obj.optString("fr", "");
        count      = obj.optInt("cn", 0);
        spendAmount = obj.optInt("sp", 0);
        active     = obj.optBoolean("ac", false);
        return this;
    }

    /**
     * Returns a JsonObject2 with this record's current state.
     */
    public final JsonObject2 writeTo() {
        JsonObject2 obj = new JsonObject2();
        obj.reset();
        obj.putString("id", productId);
        obj.putString("fr", frequency);
        obj.putInt("cn", count);
        obj.putInt("sp", spendAmount);
        obj.putBoolean("ac", active);
        return obj;
    }
}
