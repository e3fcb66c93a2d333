/*
 * A JSON object node whose children are TextSource values in a string-keyed map. reset, wrap,
 * parseFrom and copyFrom each initialise the base through self and then install a map. All reads
 * go through lookup, so every typed getter falls back to its default only when the key is absent,
 * not when the value has another kind. writeTo serialises the map back to JSON text.
 */
package com.solvelix.wordcircle;

class JsonObject2 extends TextSource {
   DefaultStringOrder map = null;

   public final String getString(String name, String defaultValue) {
      TextSource child = this.lookup(name, null);
      // A present child of any kind is converted by its own getString.
      return child != null ? child.getString() : defaultValue;
   }

   public final RequestBuilder getEntries() {
      return this.map.copyMap();
   }

   public final int size() {
      return this.map.size();
   }

   public final DefaultStringOrder getMap() {
      return this.map;
   }

   public final void put(String name, TextSource value) {
      this.map.put(name, value);
   }

   public final void putString(String name, String value) {
      // Each put helper wraps the value in its own node type (JsonString, VariantValue or
      // BooleanValue) and stores it through put.
      JsonString nd = new JsonString();
      nd.setValue(value);
      this.put(name, nd);
   }

   public final void putFloat(String name, float value) {
      VariantValue nd = new VariantValue();
      nd.setFloat(value);
      this.put(name, nd);
   }

   public final void putInt(String name, int value) {
      VariantValue nd = new VariantValue();
      nd.setInt(value);
      this.put(name, nd);
   }

   public final void putBoolean(String name, boolean value) {
      BooleanValue nd = new BooleanValue();
      nd.withValue(value);
      this.put(name, nd);
   }

   @Override
   public final void writeTo(LocalizedText sb) {
      // Keys come in the order the map's keys() stack yields them. A comma precedes every entry
      // but the first, and a null child is written as the literal null.
      sb.push("{");
      NodeStack3 iter = this.map.keys();
      boolean addComma = false;

      while (iter.hasItems()) {
         StringTreeNode cur = iter.pop();
         if (addComma) {
            sb.push(",");
         }

         String key = cur.getKey();
         // Only double quotes in a key are escaped, each gaining a backslash before it, and the
         // colon follows the closing quote.
         sb.push("\"" + ArrayUtil.replaceAll(key, "\"", "\\\"") + "\":");
         if (cur.getValue() != null) {
            cur.getValue().writeTo(sb);
         } else {
            sb.push("null");
         }

         addComma = true;
      }

      sb.push("}");
   }

   /**
    * Installs a fresh empty map, dropping any previous contents.
    */
   public final JsonObject2 reset() {
      super.self();
      DefaultStringOrder emptyMap = new DefaultStringOrder();
      emptyMap.initialize();
      this.map = emptyMap;
      return this;
   }

   /**
    * Adopts the given map object itself, so later changes made through either reference are seen
    * by both.
    */
   public final JsonObject2 wrap(DefaultStringOrder m) {
      super.self();
      this.map = m;
      return this;
   }

   /**
    * Copies by serialising the source with readText and parsing that text back. A null source
    * gives an empty object.
    */
   public final JsonObject2 copyFrom(JsonObject2 obj) {
      super.self();
      if (obj != null) {
         this.parseJson(obj.readText());
      } else {
         DefaultStringOrder emptyMap = new DefaultStringOrder();
         emptyMap.initialize();
         this.map = emptyMap;
      }

      return this;
   }

   /**
    * src must not be null; an empty string yields an empty map without running the parser.
    */
   public final JsonObject2 parseFrom(String src) {
      super.self();
      if (src.length() != 0) {
         JsonParser parser = new JsonParser();
         parser.setInput(src);
         this.map = parser.parseObject();
      } else {
         DefaultStringOrder emptyMap = new DefaultStringOrder();
         emptyMap.initialize();
         this.map = emptyMap;
      }

      return this;
   }

   public final int clear() {
      this.map.clear();
      return 0;
   }

   public final boolean containsKey(String key) {
      return this.map.containsKey(key);
   }

   /**
    * Same as parseFrom, but without re-initialising the base and returning 0 instead of this.
    */
   public final int parseJson(String jsonData) {
      if (jsonData.length() != 0) {
         JsonParser parser = new JsonParser();
         parser.setInput(jsonData);
         this.map = parser.parseObject();
      } else {
         DefaultStringOrder emptyMap = new DefaultStringOrder();
         emptyMap.initialize();
         this.map = emptyMap;
      }

      return 0;
   }

   public final TextSource lookup(String childName, TextSource defaultValue) {
      TextSource result = this.map.get(childName);
      return result != null ? result : defaultValue;
   }

   public final String optString(String name, String defaultValue) {
      TextSource value = this.lookup(name, null);
      return value != null ? value.getString() : defaultValue;
   }

   public final float optFloat(String name, float defaultValue) {
      TextSource value = this.lookup(name, null);
      return value != null ? value.getFloat() : defaultValue;
   }

   public final int optInt(String name, int defaultValue) {
      TextSource value = this.lookup(name, null);
      return value != null ? value.getInt() : defaultValue;
   }

   public final boolean optBoolean(String name, boolean defaultValue) {
      TextSource value = this.lookup(name, null);
      return value != null ? value.isEmpty() : defaultValue;
   }

   public final JsonArray2 getArray(String name) {
      TextSource value = this.lookup(name, null);
      // Null when the key is absent; otherwise whatever the child's getNone returns.
      return value != null ? value.getNone() : null;
   }

   public final boolean getBoolean(String name, boolean defaultValue) {
      TextSource value = this.lookup(name, null);
      return value != null ? value.isEmpty() : defaultValue;
   }

   public final float getFloat(String name, float defaultValue) {
      TextSource value = this.lookup(name, null);
      return value != null ? value.getFloat() : defaultValue;
   }

   public final int getInt(String name, int defaultValue) {
      TextSource value = this.lookup(name, null);
      return value != null ? value.getInt() : defaultValue;
   }

   public final JsonObject2 getObject(String name) {
      TextSource value = this.lookup(name, null);
      // Null when the key is absent; otherwise the child's own getObject, which for a JsonObject2
      // child is that child itself.
      return value != null ? value.getObject() : null;
   }

   /**
    * Lets a caller holding any TextSource ask for its object view; here that view is the node
    * itself.
    */
   @Override
   public final JsonObject2 getObject() {
      return this;
   }
}
