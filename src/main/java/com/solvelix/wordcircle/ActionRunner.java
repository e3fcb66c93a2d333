/*
 * Holds one settings change described by an Owner definition and writes it into the shared
 * Services store. One of the three configure methods must run first, because run and runSimple
 * read type.kind straight away. configure copies the definition's path and the definition value
 * that matches the kind, and also keeps a second value passed in by the caller. configureText and
 * configureTargets fill the extra keys used by kind 5. runSimple writes the values taken from the
 * definition, run writes the caller's values, each under its key when that key is non-empty, and
 * both return 0.
 */
package com.solvelix.wordcircle;

class ActionRunner {
    /**
     * Its kind selects which fields configure fills and which branch run and runSimple take; it
     * stays null until a configure method sets it.
     */
    ActionRecorder type;
    /**
     * Key for the main write; an empty string skips that write in both run and runSimple.
     */
    String text;
    /**
     * Definition's int for kinds 2 and 4, written by runSimple.
     */
    int count;
    /**
     * Caller's int for kinds 2 and 4, written by run.
     */
    int value;
    /**
     * Definition's float for kind 3, written by runSimple; scale below is the caller's float,
     * written by run.
     */
    float amount;
    float scale;
    /**
     * Definition's string for kind 0, written by runSimple; tag below is the caller's string,
     * written by run.
     */
    String label;
    String tag;
    /**
     * Definition's boolean for kind 1: runSimple stores it as is, run stores its negation.
     */
    boolean flag;
    /**
     * Kind-5 key: run stores target under it only when target is non-null, runSimple stores target
     * whatever its value.
     */
    String message;
    JsonObject2 target;
    /**
     * Passed with message to ServiceConnector.connect by run, and only when message is also
     * non-empty.
     */
    String detail;
    /**
     * Kind-5 key: run stores altTarget under it, runSimple stores target.
     */
    String footer;
    JsonObject2 altTarget;

    public ActionRunner() {
        type = null;
        text = "";
        count = 0;
        value = 0;
        amount = 0.0f;
        scale = 0.0f;
        label = "";
        tag = "";
        flag = false;
        message = "";
        target = null;
        detail = "";
        footer = "";
        altTarget = null;
    }

    /**
     * Only the branch matching kind is filled; fields of other kinds keep whatever an earlier
     * configuration of this object left, and kinds outside 0 to 4 store only type and text.
     */
    public final ActionRunner configure(Owner definition, int value, float scale, String tag) {
        ActionRecorder type = definition.definition;
        this.type = type;
        this.text = definition.path;

        int kind = type.kind;
        // Kinds 2 and 4 share the int fields and are handled the same way everywhere.
        if (kind == 2 || kind == 4) {
            this.count = definition.intValue;
            this.value = value;
        } else if (kind == 3) {
            this.amount = definition.floatValue;
            this.scale = scale;
        } else if (kind == 0) {
            this.label = definition.stringValue;
            this.tag = tag;
        } else if (kind == 1) {
            this.flag = definition.boolValue;
        }
        return this;
    }

    /**
     * Fills the kind-5 keys but leaves footer and altTarget as they were.
     */
    public final ActionRunner configureText(Owner definition, String text, String message, JsonObject2 target, String detail) {
        type = definition.definition;
        this.text = text;
        this.message = message;
        this.target = target;
        this.detail = detail;

        return this;
    }

    /**
     * Overwrites target, so whichever of configureText and configureTargets is called last decides
     * the target; text, message and detail are left alone.
     */
    public final ActionRunner configureTargets(Owner definition, String footer, JsonObject2 target, JsonObject2 altTarget) {
        type = definition.definition;
        this.footer = footer;
        this.target = target;
        this.altTarget = altTarget;

        return this;
    }

    /**
     * Writes the caller-supplied values; the returned 0 carries no status.
     */
    public final int run() {
        ActionRecorder type = this.type;
        String text;

        int kind = type.kind;
        if (kind == 2) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, new VariantValue().setInt(this.value));
            }
        } else if (kind == 4) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, new VariantValue().setInt(this.value));
            }
        } else if (kind == 3) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, new VariantValue().setFloat(this.scale));
            }
        } else if (kind == 1) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                // Stores the inverse of flag, whereas runSimple stores flag itself.
                services.setValue(text, BooleanValue.of(!this.flag));
            }
        } else if (kind == 0) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, JsonString.fromString(this.tag));
            }
        } else if (kind == 5) {
            // Kind 5 first clears the main key by storing null under it.
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, null);
            }
            text = this.message;

            // The detail connection is nested here, so an empty message skips it even when detail
            // is set.
            if (text.length() != 0) {
                if (this.target != null) {
                    Services services = Services.getInstance();
                    text = this.message;
                    services.setValue(text, this.target);
                }
                text = this.detail;
                if (text.length() != 0) {
                    ServiceConnector connector = new ServiceConnector();
                    text = this.detail;

                    connector.connect(text, this.message, false);
                }
            }
            // The footer write does not depend on message or detail.
            text = this.footer;

            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.footer;

                services.setValue(text, this.altTarget);
            }
        }

        return 0;
    }

    /**
     * Writes the values copied from the definition; for kind 5 the same target goes under all
     * three non-empty keys, and neither detail nor altTarget is used.
     */
    public final int runSimple() {
        ActionRecorder type = this.type;
        String text;

        int kind = type.kind;
        if (kind == 2) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, new VariantValue().setInt(this.count));
            }
        } else if (kind == 4) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, new VariantValue().setInt(this.count));
            }
        } else if (kind == 3) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, new VariantValue().setFloat(this.amount));
            }
        } else if (kind == 1) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, BooleanValue.of(this.flag));
            }
        } else if (kind == 0) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, JsonString.fromString(this.label));
            }
        } else if (kind == 5) {
            text = this.text;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.text;
                services.setValue(text, this.target);
            }
            text = this.message;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.message;

                services.setValue(text, this.target);
            }
            text = this.footer;
            if (text.length() != 0) {
                Services services = Services.getInstance();
                text = this.footer;

                services.setValue(text, this.target);
            }
        }

        return 0;
    }
}
