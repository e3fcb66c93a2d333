/*
 * Tree node holding a word, left and right children, and attached data.
 */
package com.solvelix.wordcircle;

class WordNode2 {
    String word;
    WordNode2 left;
    WordNode2 right;
    Unsupported data;
}
