/*
 * Holds an HttpRequestClient and a ResultHandler together as one pair.
 */
package com.solvelix.wordcircle;

class SessionPair {
    HttpRequestClient header;
    ResultHandler body;
}
