/*
 * Base for objects given a priority through configure, which throws a TextBuilder on an empty name
 * and otherwise returns itself.
 */
package com.solvelix.wordcircle;

abstract class Attachment {
    int priority = 0;

    public final Attachment configure(String name, int priority) {
        if(name.length() == 0) {
            TextBuilder e = new TextBuilder();
            e.setMessage("name cannot be empty.");
            throw e;
        } else {
            this.priority = priority;
            return this;
        }
    }
}
