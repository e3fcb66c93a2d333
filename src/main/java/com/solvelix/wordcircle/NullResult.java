/*
 * Script value for null; describe sets type code 7 and returns "NULL".
 */
package com.solvelix.wordcircle;

class NullResult extends ScriptValue
{
    public final NullResult reset() {
      super.self();
      return this;
   }

    @Override
    public final String describe() {
      this.type = 7;
      return "NULL";
   }
}
