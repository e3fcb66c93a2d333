package com.solvelix.wordcircle;

/**
 * Pooled object. pool must be assigned before the first acquire.
 */
class PooledCommand extends Layer {
   NodeCollection source;
   static PooledCommandPool pool;

   PooledCommand() {
      this.source = null;
   }

   public final PooledCommand init() {
      super.initLayer();
      return this;
   }

   public static PooledCommand obtain(NodeCollection source) {
      PooledCommand command = acquire();
      command.source = source;
      command.activate();
      return command;
   }

   public static PooledCommand acquire() {
      PooledCommand command;
      if(pool.isEmpty()) {
         command = new PooledCommand();
         command.init();
      } else {
         command = pool.pop();
      }

      return command;
   }

   /**
    * Returns this command to the pool. It must not be used after run, since source is now null.
    */
   @Override
   public final int run() {
      this.source = null;
      pool.push(this);
      return 0;
   }

   public final NodeCursor2 buildResult() {
      return NodeCursor2.obtain(this.source.getNodes());
   }
}
