/*
 * Holds the bookkeeping for one thread's claim on a lock: the thread and an identifier, a status
 * code, a nesting counter and two deadlines. A caller in the same package constructs it in WAITING
 * state with an absolute wait deadline and a lock duration. setLockStart later turns that duration
 * into an absolute deadline and marks the claim ACTIVE. The expiry checks compare these deadlines
 * with System.currentTimeMillis, and no method here is synchronized.
 */
package com.evneren.eportal.util.sync;

///////////////////////////////////////////////////////////////////////////////
//
// Sync
//

public class Sync  {

     ///////////////////////////////////////////////////////////////////////////////
     //
     // Member constants
     //

     public static final int WAITING = 1;
     /**
      * Status codes are distinct bits: WAITING 1, ACTIVE 2, DEAD_INTERRUPT 4, DEAD_TIMEOUT 8 and
      * WAIT_TIMEOUT 16.
      */
     public static final int ACTIVE = 2;
     public static final int DEAD_INTERRUPT = 4;
     public static final int DEAD_TIMEOUT = 8;
     /**
      * DEAD is 12, the two death bits 4 and 8 combined, so status & DEAD is nonzero for either
      * kind of death.
      */
     public static final int DEAD = 12;
     public static final int WAIT_TIMEOUT = 16;

     ///////////////////////////////////////////////////////////////////////////////
     //
     // Variable members
     //

     int m_status;                     // The sync object status
     /**
      * Changed only by the increment, decrement and reset methods below, none of which checks
      * bounds.
      */
     int m_lockCount;                  // The lock count 
     /**
      * A duration in milliseconds from construction until setLockStart runs, and an absolute
      * System.currentTimeMillis deadline after that.
      */
     long m_lockTimeout;               // The lock timeout (milliseconds)
     /**
      * Absolute wall-clock deadline in milliseconds, first computed in the constructor.
      */
     long m_waitTimeout;               // The wait timeout 

     Thread m_thread;                  // The thread being monitored
     Object m_threadID;                // Identifer object (e.g.
                                       // request and/or process)

     ///////////////////////////////////////////////////////////////////////////////
     //
     // toString.
     //

     public String toString() {
          String status = null;
     
          // DEAD (12) has no case of its own, so it prints through the default branch as the
          // number 12.
          switch (m_status) {
               case WAITING:
                    status = "WAITING";
                    break;
               case ACTIVE:
                    status = "ACTIVE";
                    break;
               case DEAD_INTERRUPT:
                    status = "DEAD_INTERRUPT";
                    break;
               case DEAD_TIMEOUT:
                    status = "DEAD_TIMEOUT";
                    break;
               case WAIT_TIMEOUT:
                    status = "WAIT_TIMEOUT";
                    break;
               default:
                    status = Integer.toString(m_status);
                    break;
          }
          return(new StringBuffer(status)
                     .append(':')
                     .append(m_threadID.toString())
                     .toString());
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // isWaitExpired.
     //

     public boolean isWaitExpired() {
          // The comparison is strict, so at exactly the deadline millisecond the wait is not yet
          // expired.
          return(System.currentTimeMillis() > m_waitTimeout);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // setWaitTimeout.
     //

     public void setWaitTimeout(long timeout) {
          // Takes an absolute time, unlike the constructor's relative waitDelay.
          m_waitTimeout = timeout;
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // getWaitTimeout.
     //

     public long getWaitTimeout() {
          return(m_waitTimeout);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // clearThread.
     //

     public void clearThread() {
          // Drops the thread reference but keeps the identifier, so getThreadID and toString still
          // have it.
          m_thread = null;
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // getThread.
     //

     public Thread getThread() {
          return(m_thread);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // getThreadID.
     //

     public Object getThreadID() {
          return(m_threadID);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // setStatus.
     //

     public void setStatus(int status) {
          m_status = status;
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // getStatus.
     //

     public int getStatus() {
          return(m_status);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // isLockExpired.
     //

     public boolean isLockExpired() {
          return(System.currentTimeMillis() > m_lockTimeout);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // setLockStart.
     //

     public void setLockStart() {
          // Adds the clock to the stored duration: a 30000 ms lock started at time 1000000 expires
          // after 1030000. Because it adds rather than assigns, it relies on running once per
          // instance.
          m_lockTimeout += System.currentTimeMillis();
          m_status = ACTIVE;
     }
     
     ///////////////////////////////////////////////////////////////////////////////
     //
     // extendLockTimeout.
     //

     public void extendLockTimeout(long timeExtensionMilli) {
          // Moves the deadline only later. At now=5000 with a 300 ms extension the candidate is
          // 5300, which replaces a deadline of 5200 but leaves 6000 alone.
          long timeout = System.currentTimeMillis() + timeExtensionMilli;
          
          if (m_lockTimeout < timeout) {
               m_lockTimeout = timeout;
          }
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // getLockTimeout.
     //

     public long getLockTimeout() {
          return(m_lockTimeout);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // resetLockCount.
     //

     public void resetLockCount() {
          m_lockCount = 0;
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // decrementLockCount.
     //

     public void decrementLockCount() {
          m_lockCount--;
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // incrementLockCount.
     //

     public void incrementLockCount() {
          m_lockCount++;
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // getLockCount.
     //

     public int getLockCount() {
          return(m_lockCount);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // Constructor.
     //

     Sync(Object            // ThreadID 
          threadID,        
          Thread             // The thread being locked
          thread, 
          long               // Milliseconds before lock expiration
          lockTimeout,
          long               // Milliseconds to wait for a lock
          waitDelay) {
     
          m_threadID = threadID;
          m_thread = thread;
          // The wait deadline becomes absolute here, while the lock timeout stays relative until
          // setLockStart.
          m_waitTimeout = System.currentTimeMillis() + waitDelay;
          m_lockTimeout = lockTimeout;
          m_status = WAITING;
          m_lockCount = 0;
     }
}
