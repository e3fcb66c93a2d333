package com.solvelix.wordcircle;

class EnumSelectDialog extends Actor {
   String[] options = StringUtil.emptyStrings;
   WordCell owner = null;
   LevelEditScene sceneController = null;

   /**
    * Returns true only when the dialog was showing and has now been removed.
    */
   @Override
   public final boolean dismiss() {
      if (this.isShowing()) {
         this.setShowing(false);
         GameScreen.removeActorAndRaise(this, true);
         return true;
      }

      return false;
   }

   /**
    * Ids from 101 up select options[optionId - 101], so 103 picks options[2]. Lower ids only
    * dismiss.
    */
   @Override
   public final int onOption(int optionId, PooledValue param1, PooledValue param2) {
      if (optionId >= 101) {
         this.owner.applyOption(this.options[optionId - 101]);
         throw null;
      } else {
         this.dismiss();
         return 0;
      }
   }

   /**
    * Pausing closes the dialog.
    */
   @Override
   public final int onPause() {
      this.dismiss();
      return 0;
   }

   public final EnumSelectDialog show(WordCell word, LevelEditScene controller, float x, float y) {
      super.setTitle("enum select dialog");
      word.getPayload().self();
      throw null;
   }
}
