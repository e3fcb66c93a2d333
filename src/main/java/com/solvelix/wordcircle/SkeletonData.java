/*
 * Collects a skeleton's bones, slots, skins, events and animations in growable arrays, each paired
 * with a count of used slots. The add methods append, the find methods look entries up by name
 * with a linear scan, and the ensure and trim methods set array lengths directly. Only the first
 * count entries of each array are meaningful; lengths may exceed counts until trimToSize shrinks
 * them.
 */
package com.solvelix.wordcircle;

class SkeletonData {
   /**
    * Entries at or past the matching count field are spare capacity.
    */
   Animation[] animations = new Animation[0];
   BoneData[] bones = new BoneData[0];
   SlotData[] slots = new SlotData[0];
   int slotCount = 0;
   Skin defaultSkin = null;
   int boneCount = 0;
   Skin[] skins = new Skin[0];
   int skinCount = 0;
   EventData[] events = new EventData[0];
   int eventCount = 0;
   int animationCount = 0;

   /**
    * Throws TextBuilder on null. When full, grows the array to length*2+10, so an empty array gets
    * 10 slots and a full 10-slot array gets 30.
    */
   public final void addAnimation(Animation _animation) {
      if(_animation == null) {
         TextBuilder error = new TextBuilder();
         error.setMessage("animation cannot be null.");
         throw error;
      } else {
         if(this.animationCount >= ArrayUtil.getLength(this.animations)) {
            this.animations = (Animation[])ArrayUtil.resizeArray(this.animations, ArrayUtil.getLength(this.animations) * 2 + 10, Animation.class);
         }

         this.animations[this.animationCount] = _animation;
         ++this.animationCount;
      }
   }

   public final SkeletonData self() {
      return this;
   }

   /**
    * Same growth as addAnimation; a bone's position in bones is the index findBoneIndex later
    * returns.
    */
   public final void addBone(BoneData _bone) {
      if(_bone == null) {
         TextBuilder error = new TextBuilder();
         error.setMessage("bone cannot be null.");
         throw error;
      } else {
         if(this.boneCount >= ArrayUtil.getLength(this.bones)) {
            this.bones = (BoneData[])ArrayUtil.resizeArray(this.bones, ArrayUtil.getLength(this.bones) * 2 + 10, BoneData.class);
         }

         this.bones[this.boneCount] = _bone;
         ++this.boneCount;
      }
   }

   /**
    * An event's position in events is the index findEventIndex returns.
    */
   public final void addEvent(EventData _event) {
      if(_event == null) {
         TextBuilder error = new TextBuilder();
         error.setMessage("event cannot be null.");
         throw error;
      } else {
         if(this.eventCount >= ArrayUtil.getLength(this.events)) {
            this.events = (EventData[])ArrayUtil.resizeArray(this.events, ArrayUtil.getLength(this.events) * 2 + 10, EventData.class);
         }

         this.events[this.eventCount] = _event;
         ++this.eventCount;
      }
   }

   /**
    * With a null ctx, each animation runs collectKeys into _result, in insertion order.
    */
   public final void applyAnimations(KvList _result, PlaceholderView ctx) {
      for(int foo = 0; foo < this.animationCount; ++foo) {
         if(ctx != null) {
            ctx.add(this.animations[foo].name);
            throw null;
         } else {
            this.animations[foo].collectKeys(_result);
         }
      }

   }

   /**
    * Unlike the other add methods, this one ignores a null skin instead of throwing.
    */
   public final void addSkin(Skin _skin) {
      if(_skin != null) {
         if(this.skinCount >= ArrayUtil.getLength(this.skins)) {
            this.skins = (Skin[])ArrayUtil.resizeArray(this.skins, ArrayUtil.getLength(this.skins) * 2 + 10, Skin.class);
         }

         this.skins[this.skinCount] = _skin;
         ++this.skinCount;
      }
   }

   /**
    * A slot's position in slots is the index findSlotIndex returns.
    */
   public final void addSlot(SlotData _slot) {
      if(_slot == null) {
         TextBuilder error = new TextBuilder();
         error.setMessage("slot cannot be null.");
         throw error;
      } else {
         if(this.slotCount >= ArrayUtil.getLength(this.slots)) {
            this.slots = (SlotData[])ArrayUtil.resizeArray(this.slots, ArrayUtil.getLength(this.slots) * 2 + 10, SlotData.class);
         }

         this.slots[this.slotCount] = _slot;
         ++this.slotCount;
      }
   }

   /**
    * Returns the first animation whose name equals the argument exactly (compareTo 0,
    * case-sensitive), or null. An empty name returns null without scanning, and a null name throws
    * at length().
    */
   public final Animation findAnimation(String _animationName) {
      if(_animationName.length() == 0) {
         return null;
      } else {
         for(int foo = 0; foo < this.animationCount; ++foo) {
            if(this.animations[foo].name.compareTo(_animationName) == 0) {
               return this.animations[foo];
            }
         }

         return null;
      }
   }

   public final BoneData findBone(String _boneName) {
      if(_boneName.length() == 0) {
         return null;
      } else {
         for(int foo = 0; foo < this.boneCount; ++foo) {
            if(this.bones[foo].name.compareTo(_boneName) == 0) {
               return this.bones[foo];
            }
         }

         return null;
      }
   }

   /**
    * Index of the first bone with this exact name, or -1 when none matches or the name is empty.
    */
   public final int findBoneIndex(String _boneName) {
      if(_boneName.length() == 0) {
         return -1;
      } else {
         for(int foo = 0; foo < this.boneCount; ++foo) {
            if(this.bones[foo].name.compareTo(_boneName) == 0) {
               return foo;
            }
         }

         return -1;
      }
   }

   public final int findEventIndex(String _name) {
      if(_name.length() == 0) {
         return -1;
      } else {
         for(int foo = 0; foo < this.eventCount; ++foo) {
            if(this.events[foo].name.compareTo(_name) == 0) {
               return foo;
            }
         }

         return -1;
      }
   }

   /**
    * With duplicate names, the earliest added skin wins.
    */
   public final Skin findSkin(String _skinName) {
      if(_skinName.length() == 0) {
         return null;
      } else {
         for(int foo = 0; foo < this.skinCount; ++foo) {
            if(this.skins[foo].name.compareTo(_skinName) == 0) {
               return this.skins[foo];
            }
         }

         return null;
      }
   }

   public final int findSlotIndex(String _slotName) {
      if(_slotName.length() == 0) {
         return -1;
      } else {
         for(int foo = 0; foo < this.slotCount; ++foo) {
            if(this.slots[foo].name.compareTo(_slotName) == 0) {
               return foo;
            }
         }

         return -1;
      }
   }

   /**
    * Resizes to exactly the requested length, and only when the request is at least the current
    * length, so it never shrinks. ensureAnimationCapacity(5) on a 5-slot array still reallocates
    * to 5.
    */
   public final void ensureAnimationCapacity(int _animationCount) {
      if(_animationCount >= ArrayUtil.getLength(this.animations)) {
         this.animations = (Animation[])ArrayUtil.resizeArray(this.animations, _animationCount, Animation.class);
      }

   }

   /**
    * Same rule as ensureAnimationCapacity: a request below the current length is ignored.
    */
   public final void ensureBoneCapacity(int _boneCount) {
      if(_boneCount >= ArrayUtil.getLength(this.bones)) {
         this.bones = (BoneData[])ArrayUtil.resizeArray(this.bones, _boneCount, BoneData.class);
      }

   }

   public final void ensureEventCapacity(int _eventCount) {
      if(_eventCount >= ArrayUtil.getLength(this.events)) {
         this.events = (EventData[])ArrayUtil.resizeArray(this.events, _eventCount, EventData.class);
      }

   }

   public final void ensureSkinCapacity(int _skinCount) {
      if(_skinCount >= ArrayUtil.getLength(this.skins)) {
         this.skins = (Skin[])ArrayUtil.resizeArray(this.skins, _skinCount, Skin.class);
      }

   }

   public final void ensureSlotCapacity(int _slotCount) {
      if(_slotCount >= ArrayUtil.getLength(this.slots)) {
         this.slots = (SlotData[])ArrayUtil.resizeArray(this.slots, _slotCount, SlotData.class);
      }

   }

   /**
    * Shrinks each array to its count, dropping spare slots. The next add then regrows it: with
    * boneCount 3 and 10 slots, bones shrinks to 3, and a following addBone grows it to 3*2+10 =
    * 16.
    */
   public final void trimToSize() {
      if(this.boneCount < ArrayUtil.getLength(this.bones)) {
         this.bones = (BoneData[])ArrayUtil.resizeArray(this.bones, this.boneCount, BoneData.class);
      }

      if(this.slotCount < ArrayUtil.getLength(this.slots)) {
         this.slots = (SlotData[])ArrayUtil.resizeArray(this.slots, this.slotCount, SlotData.class);
      }

      if(this.eventCount < ArrayUtil.getLength(this.events)) {
         this.events = (EventData[])ArrayUtil.resizeArray(this.events, this.eventCount, EventData.class);
      }

      if(this.skinCount < ArrayUtil.getLength(this.skins)) {
         this.skins = (Skin[])ArrayUtil.resizeArray(this.skins, this.skinCount, Skin.class);
      }

      if(this.animationCount < ArrayUtil.getLength(this.animations)) {
         this.animations = (Animation[])ArrayUtil.resizeArray(this.animations, this.animationCount, Animation.class);
      }

   }
}
