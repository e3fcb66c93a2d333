package com.solvelix.wordcircle;

/**
 * Marks the objects that take part in the services' start-up state (connectors, recorders and
 * dialogs). Nothing is ever called through this type, so it declares nothing.
 */
interface StateListener {
}
