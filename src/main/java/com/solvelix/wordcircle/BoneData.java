/*
 * Holds the setup values of one bone: name, optional parent bone, position, rotation, scale,
 * length and two inheritance flags, with setup giving the name and parent.
 */
package com.solvelix.wordcircle;

class BoneData {
   BoneData parent = null;
   float x = 0.0F;
   float y = 0.0F;
   float rotation = 0.0F;
   /**
    * Both scales stay 0 until setup sets them to 1.
    */
   float scaleX = 0.0F;
   float scaleY = 0.0F;
   boolean inheritRotation = false;
   boolean inheritScale = false;
   String name = "";
   float length = 0.0F;

   /**
    * An empty name throws GameException. Scale starts at 1, so a new bone is unscaled.
    */
   public final BoneData setup(String _name, BoneData _parent) {
      if(_name.length() == 0) {
         TextBuilder error = new TextBuilder();
         error.setMessage("name cannot be null.");
         throw error;
      } else {
         this.name = _name;
         this.parent = _parent;
         this.scaleX = 1.0F;
         this.scaleY = 1.0F;
         return this;
      }
   }
}
