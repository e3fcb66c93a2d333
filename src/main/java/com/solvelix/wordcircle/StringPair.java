/*
 * Mutable key and value strings, both empty until set, which ignores its flag argument.
 */
package com.solvelix.wordcircle;

class StringPair {
   String key;
   String value;

   StringPair() {
      this.key = "";
      this.value = "";
   }

   public final StringPair set(String key, String value, boolean flag) {
      this.key = key;
      this.value = value;
      return this;
   }
}
