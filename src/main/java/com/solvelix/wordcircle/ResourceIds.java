/*
 * Keeps name-to-id and name-to-resource lookups in two static tables.
 */
package com.solvelix.wordcircle;

class ResourceIds {

   static StringComparator2 stringTable;
   static StringComparator3 resourceTable;


   public static int internString(String name) {
      // A stored id of 0 counts as absent, so a fresh id is assigned and stored.
      int id = stringTable.getValue(name);
      if(id == 0) {
         id = stringTable.nextId();
         stringTable.put(name, id);
      }

      return id;
   }

   public static Unsupported findResource(String name) {
      return resourceTable.find(name);
   }
}
