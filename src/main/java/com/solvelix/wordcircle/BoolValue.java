/*
 * Wraps a boolean as a ScriptValue: setValue tags it with type 6 and stores the flag, which asBool
 * returns and describe prints as True or False.
 */
package com.solvelix.wordcircle;

class BoolValue extends ScriptValue {
    @Override
    public final boolean asBool() {
        return this.value;
    }

    @Override
    public final String describe() {
        return this.value ? ("True") : ("False");
    }

    public final BoolValue setValue(boolean t0) {
        super.self();
        this.type = 6;
        this.value = t0;
        return (this);
    }

    boolean value = false;

}
