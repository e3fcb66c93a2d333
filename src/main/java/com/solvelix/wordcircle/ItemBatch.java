/*
 * Groups remote files so their loading is started once and their completion can be checked
 * together. On its first call only, processItems hands each unloaded file to
 * RemoteFileManager.enqueue. canFinish then either counts loaded and failed files or looks only at
 * the count field.
 */
package com.solvelix.wordcircle;

class ItemBatch {
   boolean collected;
   int count;
   ItemList2 items;

   ItemBatch() {
      this.collected = false;
      ItemList2 list = new ItemList2();
      list.self();
      this.items = list;
      this.count = 0;
   }

   /**
    * Runs only once per batch. Each element not yet loaded is passed to RemoteFileManager.enqueue. Always
    * returns 0.
    */
   public final int processItems() {
      int result;
      boolean isLoaded;

      if(!this.collected) {
         this.collected = true;
         int index = 0;
         int total = this.items.count();

         while(true) {
            if(index >= total) {
               result = 0;
               return result;
            }

            RemoteFile element = this.items.get(index);
            if(element.loaded) {
               isLoaded = true;
            } else {
               isLoaded = false;
            }

            if(!isLoaded) {
               RemoteFileManager.enqueue(element);
            }

            ++index;
         }
      }

      result = 0;
      return result;
   }

   /**
    * Without checkItems only count decides, true at 0 or below. With it, an item both loaded and
    * failed counts twice, an empty list gives 0 >= 0 and so true, and 3 items with 2 loaded and 1
    * failed give 3 >= 3, also true.
    */
   public final boolean canFinish(boolean checkItems) {
      if(!checkItems) {
         return this.count <= 0;
      }

      int total = this.items.count();
      int loadedCount = 0;
      int failedCount = 0;
      for(int index = 0; index < total; index++) {
         RemoteFile element = this.items.get(index);
         if(element.loaded) {
            ++loadedCount;
         }

         if(element.failed) {
            ++failedCount;
         }
      }

      return loadedCount + failedCount >= total;
   }

   public final ItemBatch setLabel(String label) {
      return this;
   }
}
