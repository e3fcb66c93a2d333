/*
 * Named list of Condition items that can be filled from a comma-separated string or a JSON object
 * and written back to JSON; allValid is true only when every condition's test passes.
 */
package com.solvelix.wordcircle;

class WordGroup
{
    WordGroup() {
      FrameList list = new FrameList();
      list.self();
      this.items = list;
   }

    public final WordGroup setup(String name, String itemList) {
      this.name = name;
      parseItems(itemList);
      return this;
   }

    /**
     * Reads the name from "nm", empty when absent, and appends one Condition per "cn" entry
     * without clearing existing items, unlike parseItems.
     */
    public final WordGroup readFrom(JsonObject2 attributes) {
      this.name = attributes.optString("nm", "");
      JsonArray2 array = attributes.getArray("cn");
      if (array != null) {
         for (int i = 0; i < array.size(); i++) {
            FrameList list = this.items;
            Condition condition = new Condition();
            condition.load(array.getValue(i));
            list.add(condition);
         }
      }
      return this;
   }

    /**
     * An empty list counts as valid; the check stops at the first failing condition.
     */
    public final boolean allValid() {
      int i = this.items.getCount();
      for (int j = 0; j < i; j++) {
         if (!this.items.get(j).test()) {
            return false;
         }
      }
      return true;
   }

    /**
     * Uses the same "nm" and "cn" keys that readFrom reads.
     */
    public final JsonObject2 writeTo() {
      JsonObject2 attributes = new JsonObject2();
      attributes.reset();
      attributes.putString("nm", this.name);
      JsonArray2 array = new JsonArray2();
      array.reset();
      for (PooledIterator2 iterator = this.items.resolve(); iterator.hasNext();) {
         array.add(iterator.next().save());
      }
      attributes.put("cn", array);
      return attributes;
   }

    public final int parseItems(String itemList) {
      this.items.clear();
      String[] parts = ArrayUtil.split(itemList, ",");
      int i = ArrayUtil.getLength(parts);
      Condition condition;
      for (int j = 0;j < i; j++) {
         condition = new Condition();
         condition.parse(parts[j]);
         this.items.add(condition);
      }
      return 0;
   }

    /**
     * Lowercases with the default locale, so names differing only in case share a key.
     */
    public final String getKey() {
      return this.name.toLowerCase();
   }

   String name = "";
   FrameList items;
}
