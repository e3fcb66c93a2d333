/*
 * Named set of attachments, keyed first by slot index and then by attachment name, in a two-level
 * map. putAttachment fills the map and creates each level on first use. getAttachment reads it
 * back and returns null when either level is missing. copyAttachments uses the same lookup to
 * switch a layout's visible attachments from another Skin to this one, matching by slot and name.
 */
package com.solvelix.wordcircle;

class Skin {
   IntDiffComparator2 attachments = null;
   String name = "";

   public final Skin setName(String name) {
      // An empty name is rejected by throwing a TextBuilder that carries a message; the previous
      // name is then left as it was.
      if(name.length() == 0) {
         TextBuilder exception = new TextBuilder();
         exception.setMessage("name cannot be empty.");
         throw exception;
      } else {
         this.name = name;
         return this;
      }
   }

   public final void putAttachment(int slotIndex, String attachmentName, Attachment attachment) {
      // A null attachment is rejected the same way as an empty skin name, before any map is
      // created.
      if(attachment == null) {
         TextBuilder exception = new TextBuilder();
         exception.setMessage("attachment cannot be null.");
         throw exception;
      } else {
         // The outer map and each per-slot map are created on first use, so a Skin that never gets
         // an attachment keeps attachments null.
         if(this.attachments == null) {
            IntDiffComparator2 map = new IntDiffComparator2();
            map.init();
            this.attachments = map;
         }

         StringComparator15 slotAttachments = this.attachments.get(slotIndex);
         if(slotAttachments == null) {
            slotAttachments = new StringComparator15();
            slotAttachments.reset();
            this.attachments.put(slotIndex, slotAttachments);
         }

         slotAttachments.put(attachmentName, attachment);
      }
   }

   // Where a slot shows an attachment of the source, puts this holder's attachment of the same name in its place.
   public final void copyAttachments(Skeleton layout, Skin source) {
      RedBlackTree9 sourceAttachments = source.attachments;
      // A source with no attachments leaves the layout unchanged.
      if(sourceAttachments == null) {
         return;
      }

      NodeStack2 slotIterator = sourceAttachments.keyMap().keyIterator();

      while(slotIterator.hasNode()) {
         int slotIndex = slotIterator.nextKey();
         // Source slot indices are used directly as indexes into layout._allCells, so the layout
         // must have a cell for every slot the source names.
         BoneSlot slot = layout._allCells[slotIndex];
         ComparatorBase slotAttachments = source.attachments.get(slotIndex);
         if(slotAttachments != null) {
            StringStack nameIterator = slotAttachments.keyMap().keyIterator();

            while(nameIterator.hasItems()) {
               String attachmentName = nameIterator.pop();
               Attachment attachment = slotAttachments.get(attachmentName);
               // Compares by identity: only a slot still showing the exact source attachment
               // object is switched. Slots showing something else, and names this Skin lacks, stay
               // as they are.
               if(slot.getAttachment() == attachment) {
                  Attachment replacement = this.getAttachment(slotIndex, attachmentName);
                  if(replacement != null) {
                     slot.setAttachment(replacement);
                  }
               }
            }
         }
      }
   }

   public final Attachment getAttachment(int slotIndex, String attachmentName) {
      RedBlackTree9 attachments = this.attachments;
      if(attachments == null) {
         return null;
      }

      ComparatorBase slotAttachments = attachments.get(slotIndex);
      if(slotAttachments == null) {
         return null;
      }

      return slotAttachments.get(attachmentName);
   }
}
