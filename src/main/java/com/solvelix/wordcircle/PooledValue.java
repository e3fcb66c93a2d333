/*
 * A pooled value holder that can carry a boolean, int, float, String, enum marker and object at
 * once. Bits in flags record which of these have been set: 1 int, 2 float, 4 string, 8 enum, 16
 * boolean, 32 object. obtain takes a free value from pool, or creates one, and also pushes it onto
 * pool2. recycleAll later moves every value in pool2 back to pool, so a value is only valid until
 * the next recycleAll. The typed getters return false, 0, 0.0 or "" whenever the matching bit is
 * clear.
 */
package com.solvelix.wordcircle;

class PooledValue {
   int flags = 0;
   boolean boolValue = false;
   int intValue = 0;
   float floatValue = 0.0F;
   String stringValue = "";
   Object objectValue;
   /**
    * pool holds free values; pool2 holds every value handed out since the last recycleAll.
    */
   static PooledValueStack pool = null;
   static PooledValueStack pool2 = null;

   public static PooledValue ofBoolean(boolean value) {
      PooledValue result = obtain();
      result.setBoolean(value);
      return result;
   }

   public static PooledValue ofInt(int value) {
      PooledValue result = obtain();
      result.setInt(value);
      return result;
   }

   public static PooledValue ofFloat(float value) {
      PooledValue result = obtain();
      result.setFloat(value);
      return result;
   }

   public static PooledValue ofString(String value) {
      PooledValue result = obtain();
      result.setString(value);
      return result;
   }

   public static PooledValue ofEnum(Vec2 value) {
      PooledValue result = obtain();
      result.setEnum(value);
      return result;
   }

   /**
    * Sets three bits, so flags becomes 1|2|4 = 7 on a freshly obtained value.
    */
   public static PooledValue ofAll(int intVal, float floatVal, String stringVal) {
      PooledValue result = obtain();
      result.setInt(intVal);
      result.setFloat(floatVal);
      result.setString(stringVal);
      return result;
   }

   public static PooledValue ofObject(Object obj) {
      PooledValue result = obtain();
      result.setObject(obj);
      return result;
   }

   public static PooledValue obtain() {
      PooledValue result;
      if (PooledValue.pool.isEmpty()) {
         result = new PooledValue();
         result.self();
      } else {
         result = PooledValue.pool.pop();
      }

      // Every value handed out is tracked here, whether or not the caller keeps it.
      PooledValue.pool2.push(result);
      return result;
   }

   public static int recycleAll(float a) {
      while (!PooledValue.pool2.isEmpty()) {
         PooledValue value = PooledValue.pool2.pop();
         // Only the flags are reset; the old field contents remain, but the getters hide them. For
         // example, a recycled value with intValue 5 returns 0 from getInt until setInt is called
         // again.
         value.flags = 0;
         PooledValue.pool.push(value);
      }

      return 0;
   }

   public final int setBoolean(boolean value) {
      this.boolValue = value;
      this.flags |= 16;
      return 0;
   }

   public final int setFloat(float value) {
      this.floatValue = value;
      this.flags |= 2;
      return 0;
   }

   public final boolean getBoolean() {
      // An unset value reads as false, and the other getters likewise give 0, 0.0 or "".
      return !this.hasBoolean() ? false : this.boolValue;
   }

   public final float getFloat() {
      return !this.hasFloat() ? 0.0F : this.floatValue;
   }

   public final int getInt() {
      return !this.hasInt() ? 0 : this.intValue;
   }

   public final String getString() {
      return !this.hasString() ? "" : this.stringValue;
   }

   public final int setInt(int value) {
      this.intValue = value;
      this.flags |= 1;
      return 0;
   }

   public final boolean hasBoolean() {
      return (this.flags & 16) != 0;
   }

   public final boolean hasFloat() {
      return (this.flags & 2) != 0;
   }

   public final boolean hasInt() {
      return (this.flags & 1) != 0;
   }

   public final boolean hasString() {
      return (this.flags & 4) != 0;
   }

   public final int setObject(Object value) {
      this.objectValue = value;
      this.flags |= 32;
      return 0;
   }

   public final int setString(String value) {
      this.stringValue = value;
      this.flags |= 4;
      return 0;
   }

   public final int assignFloat(float value) {
      this.flags |= 2;
      this.floatValue = value;
      return 0;
   }

   public final int setFlagEnum(Vec2 value) {
      this.flags |= 8;
      return 0;
   }

   public final int setEnum(Vec2 value) {
      this.flags |= 8;
      return 0;
   }

   public final PooledValue self() {
      return this;
   }
}
