/*
 * Callback that receives a resource name with its parsed JSON object and returns an int.
 */
package com.solvelix.wordcircle;

interface ResourceCallback {
  int onLoad(String name, JsonObject2 json);
}
