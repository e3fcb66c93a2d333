/*
 * Each method passes its arguments unchanged and in the same order to one static GameState method.
 * It then returns 0 whatever that call did, which gives native callers a uniform int result. No
 * method here keeps state or checks its arguments, so validation happens only inside GameState.
 */
package com.solvelix.wordcircle;

class NativeCallStubs {
   public static int forwardStringFlag(String name, boolean flag) {
      GameState.checkPermission(name, flag);
      return 0;
   }

   public static int forwardStringPair(String name, String value, boolean flag) {
      GameState.savePref(name, value, flag);
      return 0;
   }

   public static int forwardResult(String name, boolean flag) {
      GameState.restoreRecords(name, flag);
      return 0;
   }

   public static int forwardReply(String name, boolean flag) {
      GameState.restoreLevels(name, flag);
      return 0;
   }

   public static int forwardIntsAndString(int first, int second, int third, String text, boolean flag) {
      GameState.handleEvent(first, second, third, text, flag);
      return 0;
   }

   public static int forwardText(String name, boolean flag) {
      GameState.readText(name, flag);
      return 0;
   }

   public static int forwardMessage(String name, boolean flag) {
      GameState.onMessage(name, flag);
      return 0;
   }

   /**
    * The only stub here with no name or flag argument.
    */
   public static int forwardInt(int code) {
      GameState.onCode(code);
      return 0;
   }

   public static int forwardData(String name, boolean flag) {
      GameState.parseData(name, flag);
      return 0;
   }

   public static int forwardNotice(String name, boolean flag) {
      GameState.restoreWordList(name, flag);
      return 0;
   }

   public static int forwardValue(String name, boolean flag) {
      GameState.checkFlag(name, flag);
      return 0;
   }

   /**
    * count is passed separately from values. It is not checked against values.length here.
    */
   public static int forwardStringArray(String name, String[] values, int count, String text, boolean flag) {
      GameState.handleInput(name, values, count, text, flag);
      return 0;
   }

   public static int forwardStatus(String name, boolean flag) {
      GameState.setLevelName(name, flag);
      return 0;
   }
}
