/*
 * Callback that receives a ByteBufferReader together with a string value.
 */
package com.solvelix.wordcircle;

interface ResultCallback3 {
   void handle(ByteBufferReader reader, String value);
}
