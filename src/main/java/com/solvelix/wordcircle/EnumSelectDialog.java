package com.solvelix.wordcircle;

class EnumSelectDialog extends Actor {
   String[] options = StringUtil.emptyStrings;
   Owner owner = null;
   LevelEditScene sceneController = null;

   /**
    * Returns true only when the dialog was showing and has now been removed.
    */
   @Override
   public final boolean onBackPressed() {
      if (this.isStateFlag()) {
         this.setStateFlag(false);
         ClockSource.removeActorAndRaise(this, true);
         return true;
      }

      return false;
   }

   /**
    * Ids from 101 up select options[optionId - 101], so 103 picks options[2]. Lower ids only
    * dismiss.
    */
   @Override
   public final int onNodeEvent(int optionId, PooledValue param1, PooledValue param2) {
      if (optionId >= 101) {
         this.owner.setStringValue(this.options[optionId - 101]);
         throw null;
      } else {
         this.onBackPressed();
         return 0;
      }
   }

   /**
    * Pausing closes the dialog.
    */
   @Override
   public final int removeFromScreen() {
      this.onBackPressed();
      return 0;
   }

   public final EnumSelectDialog show(Owner word, LevelEditScene controller, float x, float y) {
      super.setup("enum select dialog");
      word.getPayload().self();
      throw null;
   }
}
