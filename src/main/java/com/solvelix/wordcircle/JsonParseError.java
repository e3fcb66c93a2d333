/*
 * Script value for a JSON parse failure: withLocation sets type to -1 and stores the description
 * and the location, separated by a newline, as the message that describe returns.
 */
package com.solvelix.wordcircle;

class JsonParseError extends ScriptValue {
    String message = "";

    @Override
    public final String describe() {
        return this.message;
    }

    public final JsonParseError withLocation(String description, String location) {
        super.self();
        this.type = -1;
        this.message = description + "\nJSON Location: " + location;
        return this;
    }
}
