/*
 * Switches which attachment one skeleton slot shows over time. The times and texts arrays run in
 * parallel: allocate sizes both, set fills one key, and drawAt picks the key in effect for the
 * given rate. drawAt then looks up that key's name for the slot at index.
 */
package com.solvelix.wordcircle;

class AttachmentTimeline implements Timeline {
   float[] times = StringUtil.emptyFloats;
   String[] texts = StringUtil.emptyStrings;
   int index = 0;

   @Override
   public final void onStart(KvList state) {
   }

   @Override
   public final void drawAt(Skeleton target, float progress, float rate, float weight, KvList state, boolean discrete) {
      // Nothing changes before the first key time or when discrete is true. At or past the last
      // key time, the last key stays in effect.
      if(!(rate < this.times[0]) && !discrete) {
         int pos;
         if(rate >= this.times[StringUtil.getLength(this.times) - 1]) {
            pos = StringUtil.getLength(this.times);
         } else {
            pos = Animation.searchFrame(this.times, rate, 1);
         }

         // pos is one past the key in effect, so pos - 1 indexes its name. An empty name clears
         // the slot's attachment instead of looking one up.
         String text = this.texts[pos - 1];
         int textLen = text.length();
         if(textLen == 0) {
            target._allCells[this.index].setAttachment(null);
         } else {
            BoneSlot cell = target._allCells[this.index];
            int slotIndex = this.index;
            Attachment item = target.findItem(slotIndex, text);
            cell.setAttachment(item);
         }
      }
   }

   @Override
   public final void drawCell(Skeleton target, float progress, KvList state) {
   }

   public final AttachmentTimeline allocate(int frameCount) {
      this.times = new float[frameCount];
      this.texts = StringUtil.newEmptyStrings(frameCount);
      return this;
   }

   public final int size() {
      return StringUtil.getLength(this.times);
   }

   public final void set(int i, float time, String text) {
      this.times[i] = time;
      this.texts[i] = text;
   }
}
