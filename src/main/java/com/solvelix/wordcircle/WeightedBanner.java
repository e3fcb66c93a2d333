/*
 * Registers banners, each with an image name and an integer weight, in a static list and picks one
 * at random in proportion to weight. loadFrom adds each weight to a shared total, and reset zeroes
 * that total together with the list so the two stay consistent.
 */
package com.solvelix.wordcircle;

class WeightedBanner {
  static XiList registry;
  static int totalWeight;
  String imageName = "";
  int weight = 0;
  public static int reset() {
    registry.clear();
    totalWeight = 0;
    return 0;
  }
  // Picks an entry at random, weighted by each entry's weight.
  public static WeightedBanner pickRandom() {
    // With weights 1 and 3 (total 4), a roll of 0 returns the first entry and rolls of 1 to 3
    // return the second; null comes back when no running sum exceeds the roll, as with an empty
    // registry.
    int roll = (int) RandomUtil.randomUpTo(totalWeight);
    int weightSum = 0;
    IdIterator iter = registry.createIterator();
    while (iter.hasNext()) {
      WeightedBanner entry = iter.next();
      weightSum += entry.weight;
      if (weightSum > roll) {
        return entry;
      }
    }
    return null;
  }
  public final WeightedBanner loadFrom(JsonObject2 config) {
    if (config != null) {
      config.optString("text", "");
      this.imageName = config.optString("bgImageName", "set_banner");
      this.weight = config.optInt("weight", 1);
      totalWeight += this.weight;
      registry.add(this);
    }
    return this;
  }
}
