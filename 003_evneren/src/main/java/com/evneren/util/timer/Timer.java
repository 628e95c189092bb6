package com.evneren.util.timer;

///////////////////////////////////////////////////////////////////////////////
// CLASS Timer
///////////////////////////////////////////////////////////////////////////////

/**
 * When this Timer is running, it will fire a timer event once per
 * timeIncrement amount of time, regardless of how
 * long the event listener takes to process the event.  It will keep track of 
 * when it should be firing, and adjust its timing accordingly.
 * 
 * For example, if this timer is set to notify the
 * event listener every second, and the event listener takes
 * 1.5 seconds to process a timer event, then it will not notify the
 * event listener again until the next whole second after the
 * last response finished.
 */
public class Timer implements Runnable
{
   /**
    * Only one listener is held; adding another replaces it.
    */
   private TimerListener listener;
   private ThreadDeathListener deathListener;
   private long timeIncrement;
   private long lastTimeFired;
   private Thread thread;

   /**
    * Constructor   -- sets the time increment
    */
   public Timer(long timeIncrement, TimerListener listener)
   {
      this.timeIncrement = timeIncrement;
      this.listener = listener;
   }

   public void addTimerListener(TimerListener listener)
   {
      this.listener = listener;
   }

   public void removeTimerListener(TimerListener listener)
   {
      // Clears the current listener whichever one is passed.
      this.listener = null;
   }

   public void addThreadDeathListener(ThreadDeathListener l)
   {
      this.deathListener = l;
   }

   public void removeThreadDeathListener(ThreadDeathListener l)
   {
      this.deathListener = null;
   }

   // "start" to fire events
   public void start()
   {
      // A new thread is made when none runs, so the Timer starts again after an interrupt.
      if (this.thread == null || !this.thread.isAlive())
         thread = new Thread(this, "Timer");

      thread.start();
   }

   // "stop" to stop firing events
   public void interrupt()
   {
      // Before start this does nothing.
      if (this.thread == null)
         return;

      this.thread.interrupt();
      this.thread = null;
   }

   // Fire timer events at the interval provided, until either the running
   // thread is no longer this timer's thread or an interruption occurs.
   public void run()
   {
      boolean interrupt = false; 

      // Aligns down to a multiple of the increment: with 1000 and a clock at 12345, this gives
      // 12000. timeIncrement must be nonzero, or this divides by zero.
      long timeToFire = timeIncrement * (System.currentTimeMillis()/timeIncrement);

      try
      {
         // When run is called directly on another thread, the loop never runs.
         while (Thread.currentThread() == this.thread && !interrupt)
         {
            System.currentTimeMillis();
            // Main thrust of events
            fireTimerActivated();

            // Read after the listener returns, so time spent in the listener is counted.
            long startTime = System.currentTimeMillis();

            // Ensures that the next time the timer will fire is a
            // whole multiple of the timer interval
            timeToFire += timeIncrement * 
                   ((startTime - timeToFire)/timeIncrement + 1);
            long sleepTime = timeToFire - startTime;

            try
            {
               Thread.currentThread().sleep(sleepTime);
            }
            catch (InterruptedException e)
            {
               // An interrupt during the listener call leaves the flag set, so this sleep throws
               // at once and the loop still ends.
               interrupt = true;
            }
         }
      }
      catch (ThreadDeath death)
      {
         try
         {
            notifyThreadDeath(death);
         }
         finally
         {
            // Rethrown in finally, so the thread still dies even if the death listener throws.
            throw death;
         }
      }
   }

   private void fireTimerActivated()
   {
      if (listener != null)
      {
         try
         {
            // Exceptions are swallowed so that one failing event does not stop the timer. Errors
            // still propagate.
            listener.timerActivated();
         }
         catch (Exception application)
         {
            /*ignore*/
         }
      }
   }

   private void notifyThreadDeath(ThreadDeath death)
   {
      if (deathListener == null)
         return;

      deathListener.threadDeath(death);
   }
}
