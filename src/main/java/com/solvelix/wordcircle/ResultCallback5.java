/*
 * Receives a changed setting: its SettingsHolder, key and new Refreshable value.
 */
package com.solvelix.wordcircle;

interface ResultCallback5 {
    void onResult(SettingsHolder source, String key, Refreshable newValue);
}
