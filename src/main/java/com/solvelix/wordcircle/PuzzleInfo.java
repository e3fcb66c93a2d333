/*
 * Read-only view of a puzzle or set: its labels, progress, level and word counts, and locked and
 * complete state.
 */
package com.solvelix.wordcircle;

interface PuzzleInfo {
    String getLabel();

    float getProgress();

    String getSubtitle();

    int getLevelCount();

    int getWordCount();

    int getCountFor(boolean isBonus);

    boolean isLocked();

    boolean isComplete();
}
