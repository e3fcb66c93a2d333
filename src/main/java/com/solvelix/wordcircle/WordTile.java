/*
 * Pooled native widget holding a word, hint and score; create reuses an object from pool 26 when
 * one is free, otherwise builds a new one, then setup attaches it and creates its native side.
 */
package com.solvelix.wordcircle;

class WordTile extends NativeWidget
{
    public static WordTile create(SceneNode3 host, int id, Widget button, String word, String hint, int score) {
      WordTile tile = ArrayUtil.cast(WordTile.class, WordTile.acquirePooledNode());
      tile.setup(host, id, button, word, hint, score);
      return tile;
   }

    public static Object acquirePooledNode() {
      ObjectPool6 pool = PoolableObject.getPool(26);
      if (pool.getSize() > 0) {
         return pool.pop();
      }
      WordTile tile = new WordTile();
      tile.init(26);
      return tile;
   }

    @Override
    public final int onAlphaChange(float elapsed) {
      // Counts timer down by elapsed and, at zero or below, pushes to native and restarts at 1;
      // e.g. 1.0 minus 0.4 three times reaches -0.2 and triggers a push.
      if ((this.timer > 0.0F) && (0.0F >= (this.timer -= elapsed))) {
         super.pushToNative(true);
         this.timer = 1.0F;
      }
      return 0;
   }

    public final WordTile init(int id) {
      super.withId(id);
      return this;
   }

    public final String getHint() {
      return this.hint;
   }

    public final int getScore() {
      return this.score;
   }

    public final int setup(SceneNode3 host, int id, Widget button, String word, String hint, int score) {
      super.drawTo(host, id, button);
      this.word = word;
      this.hint = hint;
      this.score = score;
      super.createNative();
      return 0;
   }

    public final String getWord() {
      return this.word;
   }

    @Override
    public final int onDetach() {
      // Clears only the hint; word and score keep their values until the next setup.
      super.onDetach();
      this.hint = "";
      return 0;
   }

   String word = "";
   String hint = "";
   int score = 0;
   float timer = 1.0F;
}
