/*
 * Acts as the single view handler: createApp registers this object in GameBridge, builds and
 * prepares a GameScreen3, stores it as GameBridge.resources and attaches it as the game state's
 * listener, while a second createApp call fails.
 */
package com.solvelix.wordcircle;

class GameApp
{
   public final GameApp createApp()
   {
      // A non-null handler means createApp already ran.
      if(GameBridge.viewHandler != null)
      {
         StringUtil.fail("App has already been created");
         throw null;
      }
      else
      {
         GameBridge.viewHandler = this;
         GameScreen3 screen = new GameScreen3();
         screen.self();
         GameBridge.resources = screen;
         GameBridge.gameState.setListener(GameBridge.resources);
         return this;
      }
   }

   public int pauseGame()
   {
      GameBridge.fail();
      throw null;
   }

   public int resumeGame()
   {
      throw null;
   }

   public int destroyGame()
   {
      throw null;
   }

   public final int getDefaultFlags()
   {
      return 0;
   }

   public int getStatus()
   {
      throw null;
   }

   public int getState()
   {
      throw null;
   }

   public int getPriority()
   {
      return 0;
   }

   public int getCount()
   {
      return 0;
   }

   public int getTimeout()
   {
      throw null;
   }
}
