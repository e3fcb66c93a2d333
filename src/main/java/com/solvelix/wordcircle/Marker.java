/*
 * Declares no members, so implementing it adds only the Marker type.
 */
package com.solvelix.wordcircle;

interface Marker {
}
