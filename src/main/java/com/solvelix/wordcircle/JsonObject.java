/*
 * Stores script values under string keys and renders them as JSON-style object text. Values go
 * into the map with put and come back through get and the typed getters, which fall back to the
 * caller's default only when the key is absent. describe walks the map's entries and asks each
 * value to describe itself, so nested objects render recursively.
 */
package com.solvelix.wordcircle;

class JsonObject extends ScriptValue {
   OrderedStringComparator map;

   JsonObject() {
      OrderedStringComparator entries = new OrderedStringComparator();
      entries.init();
      this.map = entries;
   }

   @Override
   public final String describe() {
      StringList builder;
      (builder = new StringList()).withCapacity(this.map.size() * 5 + 5);
      builder.add("{");
      LinkStack entries = this.map.entries();
      boolean first = true;

      while (entries.hasHead()) {
         WordNode3 entry = entries.pop();
         // The flag puts a comma only between entries, so two entries give {"a":x,"b":y}, and an
         // empty map gives {}.
         if (first) {
            first = false;
         } else {
            builder.add(",");
         }

         builder.add("\"");
         builder.add(entry.getLabel());
         builder.add("\":");
         builder.add(entry.getValue().describe());
      }

      builder.add("}");
      return builder.join();
   }

   public final JsonObject reset() {
      super.self();
      this.type = 1;
      return this;
   }

   public final void put(String key, ScriptValue value) {
      this.map.insert(key, value);
   }

   public final ScriptValue get(String key) {
      return this.map.find(key);
   }

   /**
    * A present value is returned as its describe text, not as the raw stored string.
    */
   public final String getString(String key, String fallback) {
      ScriptValue value;
      return (value = this.map.find(key)) != null ? value.describe() : fallback;
   }

   public final int getInt(String key, int fallback) {
      ScriptValue value;
      return (value = this.map.find(key)) != null ? value.asInt() : fallback;
   }

   public final float getFloat(String key, float fallback) {
      ScriptValue value;
      return (value = this.map.find(key)) != null ? value.asFloat() : fallback;
   }

   public final boolean getBool(String key, boolean fallback) {
      ScriptValue value;
      return (value = this.map.find(key)) != null ? value.asBool() : fallback;
   }

   public final ResultBuilder3 keys() {
      return this.map.builder();
   }
}
