/*
 * Holds a kind, a text and a level for later reading; each setter stores its value and returns 0,
 * and self returns the same instance.
 */
package com.solvelix.wordcircle;

class ConfigBuilder2 {
   int kind = -1;
   String text = "";
   int level = 0;

   public final int setLevel(int level) {
      this.level = level;
      return 0;
   }

   public final int setText(String text) {
      this.text = text;
      return 0;
   }

   public final int setKind(int kind) {
      this.kind = kind;
      return 0;
   }

   public final ConfigBuilder2 self() {
      return this;
   }
}
