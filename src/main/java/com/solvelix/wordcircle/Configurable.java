/*
 * Marker interface with no members; GameData is the shown implementer.
 */
package com.solvelix.wordcircle;

interface Configurable
{
}
