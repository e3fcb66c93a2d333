/*
 * Callback interface that receives two strings in a single accept call.
 */
package com.solvelix.wordcircle;

interface PairCallback
{
    void accept(String a, String b);
}
