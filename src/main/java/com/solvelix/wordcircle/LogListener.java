/*
 * Log receiver: clear, plus one text sink each for info, warn, error, debug.
 */
package com.solvelix.wordcircle;

interface LogListener
{
   public abstract void clear();

   public abstract void info(String text);

   public abstract void warn(String text);
   
   public abstract void error(String text);

   public abstract void debug(String text);
}
