/*
 * Callback that receives an int code, a TextLabel2 and a string, and returns an int.
 */
package com.solvelix.wordcircle;

interface Handler2 {
    int handle(int code, TextLabel2 label, String text);
}
