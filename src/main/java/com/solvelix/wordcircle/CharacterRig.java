/*
 * Collects a character's base image names, base-to-replacement image pairs and accessory entries
 * from an animation JSON object into three collections made in the constructor. loadAnimation and
 * applyAnimation append to them, and getImageName and getImageCount read the image list back.
 */
package com.solvelix.wordcircle;

class CharacterRig {
   LocalizedText images;
   StringComparator18 replacements;
   ItemList9 accessories;

   CharacterRig() {
      LocalizedText imageList = new LocalizedText();
      imageList.reset();
      this.images = imageList;
      StringComparator18 replacementMap = new StringComparator18();
      replacementMap.reset();
      this.replacements = replacementMap;
      ItemList9 accessoryList = new ItemList9();
      accessoryList.self();
      this.accessories = accessoryList;
   }

   /**
    * Returns this so calls can be chained. Each call appends to what earlier calls loaded rather
    * than replacing it.
    */
   public final CharacterRig loadAnimation(String name, JsonObject2 info) {
      this.applyAnimation(name, info);
      return this;
   }

   public final String getImageName(int index) {
      // Any index outside 0 to count minus one, negatives included, gives an empty string instead
      // of failing.
      return index >= 0 && index < this.images.getSize() ? this.images.getAt(index) : "";
   }

   public final int getImageCount() {
      return this.images.getSize();
   }

   public final int applyAnimation(String animName, JsonObject2 animInfo) {
      // With no object passed, the JSON text is looked up under the name plus ".anim" and parsed.
      // An empty lookup result gives an empty object, so every section below is skipped.
      if (animInfo == null) {
         animInfo = new JsonObject2();
         animInfo.parseFrom(GameBridge.lookupString(animName + ".anim"));
      }

      animInfo.getInt("anchorX", 0);
      animInfo.getInt("anchorY", 0);
      animInfo.getFloat("scaleX", 0.0F);
      animInfo.getFloat("scaleY", 0.0F);
      JsonArray2 baseImageArray = animInfo.getArray("baseImages");
      if (baseImageArray != null) {
         int imageCount = baseImageArray.size();

         for (int i = 0; i < imageCount; i++) {
            this.images.push(baseImageArray.getString(i, ""));
         }
      }

      JsonArray2 replaceArray = animInfo.getArray("replacementImages");
      if (replaceArray != null) {
         int replaceCount = replaceArray.size();

         for (int i = 0; i < replaceCount; i++) {
            JsonObject2 swap = replaceArray.getValue(i);
            // Entries lacking a "base" key are skipped, and a missing "replacement" maps that base
            // to an empty string.
            if (swap.containsKey("base")) {
               this.replacements.put(swap.getString("base", ""), swap.getString("replacement", ""));
            }
         }
      }

      JsonArray2 accessoryArray = animInfo.getArray("accessories");
      if (accessoryArray != null) {
         int accessoryCount = accessoryArray.size();

         for (int i = 0; i < accessoryCount; i++) {
            JsonObject2 accObj = accessoryArray.getValue(i);
            ConfigBuilder2 newAccessory = new ConfigBuilder2();
            newAccessory.self();
            // Each entry becomes one ConfigBuilder2 holding the interned "type", the "pose" text
            // and the "order" value (default 0) as its level.
            newAccessory.setKind(ResourceIds.internString(accObj.getString("type", "")));
            newAccessory.setText(accObj.getString("pose", ""));
            newAccessory.setLevel(accObj.getInt("order", 0));
            this.accessories.add(newAccessory);
         }
      }

      return 0;
   }
}
