/*
 * Recycled task wrapper around a NodeCollection. obtain takes an instance from the static pool, or
 * builds one when the pool is empty, sets its source and calls the inherited release. run clears
 * the source and pushes the instance back, so it must not be used after run. The pool must be
 * assigned before acquire runs.
 */
package com.solvelix.wordcircle;

class PooledCommand extends Task2 {
   NodeCollection source;
   static H8Pool pool;

   PooledCommand() {
      this.source = null;
   }

   public final PooledCommand init() {
      super.getThis();
      return this;
   }

   public static PooledCommand obtain(NodeCollection source) {
      PooledCommand command = acquire();
      command.source = source;
      command.release();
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

   @Override
   public final int run() {
      this.source = null;
      pool.push(this);
      return 0;
   }

   /**
    * source must be set, because run clears it to null.
    */
   public final NodeCursor2 iterator() {
      return NodeCursor2.obtain(this.source.getNodes());
   }
}
