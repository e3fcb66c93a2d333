/*
 * Builds one PuzzleInfo from a ByteBufferReader.
 */
package com.solvelix.wordcircle;

interface ObjectFactory
{
    PuzzleInfo create(ByteBufferReader reader);
}
