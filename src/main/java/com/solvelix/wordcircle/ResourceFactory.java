/*
 * Makes named atlases: create returns a newly reset AtlasRegions that carries the given name.
 */
package com.solvelix.wordcircle;

class ResourceFactory {
   static ResourceFactory instance;

   public final ResourceFactory self() {
      return this;
   }

   public final Atlas create(String name, ObjectFactory factory) {
      AtlasRegions regions = new AtlasRegions();
      regions.reset();
      regions.name = name;
      return regions;
   }
}
