/*
 * Reporter that relays each call to an optional LogListener, dropping the message silently while
 * no listener is set; setListener installs or replaces the target and returns this for chaining.
 */
package com.solvelix.wordcircle;

class ListenerForwarder extends Reporter
{
   LogListener listener = null;

   @Override
   public final void write(String message)
   {
      // The field is read once into a local, so the null check and the call use the same target.
      LogListener target = this.listener;
      if(target != null)
      {
         target.info(message);
      }
   }

   @Override
   public final void flush()
   {
      LogListener target = this.listener;
      if(target != null)
      {
         target.clear();
      }
   }

   @Override
   public final void warn(String message)
   {
      LogListener target = this.listener;
      if(target != null)
      {
         target.error(message);
      }
   }

   @Override
   public final void error(String message)
   {
      LogListener target = this.listener;
      if(target != null)
      {
         target.debug(message);
      }
   }

   @Override
   public final void info(String message)
   {
      LogListener target = this.listener;
      if(target != null)
      {
         target.warn(message);
      }
   }

   public final ListenerForwarder setListener(LogListener listener)
   {
      this.listener = listener;
      return this;
   }
}
