/*
 * Tracks key states from four polled pad slots and from touch events, which map to keys 384 and
 * up. A new press sets its flag and, through recordTouch, bumps its count and joins the order log,
 * so getCount reports presses since the last clearTouches. setFlag action 3 queues event codes
 * that popEvent drains in order. clearTouches must run between batches, as it alone resets the log
 * and both queue indices.
 */
package com.solvelix.wordcircle;

class InputBuffer
{
    /**
     * Fills the four slots with fresh PadState objects; updateSlots reads every one of them.
     */
    public final InputBuffer initSlots() {
      int i = 0;
      for (;;) {
         if (i >= 4) {
            return this;
         }
         PadState[] slotArray = this.slots;
         PadState slot = new PadState();
         slot.init();
         slotArray[i] = slot;
         i++;
      }
   }

    public final float getLastX() {
      return this.lastX;
   }

    public final float getLastY() {
      return this.lastY;
   }

    /**
     * Example: slot 1 button 3 is key 1*32 + 256 + 3 = 291. A held button is counted once, at its
     * first press. Polling stops at the first slot whose hitTest returns false, so later slots are
     * not read that round.
     */
    public final void updateSlots() {
      int i = 0;
      for (;;) {
         if (i >= 4) {
            return;
         }
         PadState slot = this.slots[i];
         if (!BBGame.getInstance().hitTest(i, slot.axisX, slot.axisY, slot.axisZ, slot.buttons)) {
            break;
         }
         // the buttons of each slot occupy 32 keys starting at 256
         for (int j = 0; j < 32; j++) {
            int k = j + (i * 32 + 256);
            if (slot.buttons[j]) {
               if (this.flags[k]) {
                  continue;
               }
               this.flags[k] = true;
               recordTouch(k);
            } else {
               this.flags[k] = false;
            }
         }
         i++;
      }
   }

    /**
     * Clears counts only for keys listed in order rather than all 512, then empties the press log
     * and the event queue.
     */
    public final void clearTouches() {
      int i = 0;
      for (;;) {
         if (i >= this.count) {
            this.count = 0;
            this.readIndex = 0;
            this.writeIndex = 0;
            return;
         }
         this.counts[this.order[i]] = 0;
         i++;
      }
   }

    /**
     * Returns 0 when nothing is queued; readIndex only advances until clearTouches resets it.
     */
    public final int popEvent() {
      if (this.readIndex == this.writeIndex) {
         return 0;
      }
      int i = this.queue[this.readIndex];
      this.readIndex = (1 + this.readIndex);
      return i;
   }

    public final boolean isFlagSet(int key) {
      if ((key > 0) && (key < 512)) {
         return this.flags[key];
      }
      return false;
   }

    /**
     * Action 1 presses, counting only a fresh press; action 2 releases; action 3 queues key and is
     * ignored once 32 codes are queued.
     */
    public final void setFlag(int action, int key) {
      if (action == 1) {
         boolean[] flagArray = this.flags;
         if ( !(flagArray[key] ) ) {
            this.flags[key] = true;
            recordTouch(key);
            // keys 1 and 384 mirror each other
            if (key == 1) {
               this.flags[384] = true;
               recordTouch(384);
            } else if (key == 384) {
               this.flags[1] = true;
               recordTouch(1);
            }
         }
      } else if (action == 2) {
         boolean[] flagArray = this.flags;
         if (flagArray[key] == true) {
            this.flags[key] = false;
            if (key == 1) {
               this.flags[384] = false;
            } else if (key == 384) {
               this.flags[1] = false;
            }
         }
      } else if ((action == 3) && (this.writeIndex < ArrayUtil.getLength(this.queue))) {
         int[] queueArray = this.queue;
         int i = this.writeIndex;
         queueArray[i] = key;
         this.writeIndex = (i + 1);
      }
   }

    public final int getCount(int key) {
      if ((key > 0) && (key < 512)) {
         return this.counts[key];
      }
      return 0;
   }

    public final float getStartX() {
      return this.startX;
   }

    public final float getStartY() {
      return this.startY;
   }

    /**
     * Once order holds 33 keys, further presses are not counted at all, so clearTouches still
     * finds every nonzero count.
     */
    public final void recordTouch(int key) {
      if (this.count == ArrayUtil.getLength(this.order)) {
         return;
      }
      int[] countArray = this.counts;
      countArray[key] = (1 + countArray[key]);
      int[] orderArray = this.order;
      int i = this.count;
      orderArray[i] = key;
      this.count = (i + 1);
   }

    public final int setEnabled(  boolean enabled) {
      BBGame.getInstance().setVerbose(enabled);
      return 1;
   }

    /**
     * Type 7 presses key 384 + touch and stores its position, type 9 only stores the position,
     * type 8 releases without storing; touch 0 also sets the start point.
     */
    public final void onEvent(int type, int touch, float x, float y) {
      if (type == 7) {
         setFlag(1, touch + 384);
      } else if (type == 8) {
         setFlag(2, touch + 384);
         return;
      } else if (type != 9) {
         return;
      }
      if ((touch < 32)) {
         this.xs[touch] = x;
         this.ys[touch] = y;
         if (touch == 0) {
            this.startX = x;
            this.startY = y;
         }
      }
   }

    public final float getXAt(int touch) {
      if ((touch < 0) || (touch >= 32)) {
         return 0.0F;
      }
      return this.xs[touch];
   }

    public final float getYAt(int touch) {
      if ((touch < 0) || (touch >= 32)) {
         return 0.0F;
      }
      return this.ys[touch];
   }

   PadState[] slots = new PadState[4];
   boolean[] flags = new boolean[512];
   int count = 0;
   int[] order = new int[33];
   int[] counts = new int[512];
   int readIndex = 0;
   int writeIndex = 0;
   int[] queue = new int[32];
   float startX = 0.0F;
   float startY = 0.0F;
   float[] xs = new float[32];
   float[] ys = new float[32];
   float lastX = 0.0F;
   float lastY = 0.0F;
}
