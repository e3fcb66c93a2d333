/*
 * Single-method callback receiving an int, a TextLabel2 array and a string.
 */
package com.solvelix.wordcircle;

interface StringArrayCallback {
    int onProductsUpdated(int i, TextLabel2[] textLabel2Arr, String str);
}
