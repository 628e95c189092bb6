/*
 * Threads take and release named locks in two scopes: the whole VM, or one portal session. Each
 * public method builds a two-element key (a scope marker or session token, then the name) and
 * passes it to the private synchronized lock, forceLock, unlock or extend. These all share one map
 * of queues under this object's monitor. Before each decision, holder() prunes dead or expired
 * heads from the queue. Waiters block in wait and recheck, and every removal calls notifyAll so
 * they recheck at once.
 */
package com.evneren.eportal.util.sync;

import com.evneren.eportal.session.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

///////////////////////////////////////////////////////////////////////////////
//
// SyncUtil
//
// Named locks held by threads, either for the whole VM or per portal session.
// Each name keeps a queue of Sync objects: the first is the holder, the others
// wait their turn (polling every few milliseconds) until their wait timeout.
// A holder whose lock timeout passed, or whose thread ended, loses the lock.
// Locks are re-entrant for the holding thread.
//

public class SyncUtil  {

     /**
      * First key element for VM scope; session keys hold the session token here instead, which is
      * how unlockAll tells the two scopes apart.
      */
     private static final String VM_KEY = "vm";

     /**
      * Touched only inside synchronized methods or private helpers called from them.
      */
     private Map m_locks = new HashMap();   // lock key -> LinkedList of Sync
     private long m_pollDelay;              // Milliseconds between checks of a waiter

     ///////////////////////////////////////////////////////////////////////////////
     //
     // VM scope.
     //

     public void lockVM(Thread thread, String name, long timeout, long maxwait) throws WaitTimeoutException {
          // Arrays.asList lists compare by their elements, so each call's fresh list finds the
          // same queue in m_locks.
          lock(Arrays.asList(new Object[] {VM_KEY, name}), thread, timeout, maxwait);
     }

     public void forceLockVM(Thread thread, String name, long timeout) {
          forceLock(Arrays.asList(new Object[] {VM_KEY, name}), thread, timeout);
     }

     public void unlockVM(Thread thread, String name) throws LockNotActiveException {
          unlock(Arrays.asList(new Object[] {VM_KEY, name}), thread, name);
     }

     public void extendVM(Thread thread, String name, long timeout) throws LockNotActiveException {
          extend(Arrays.asList(new Object[] {VM_KEY, name}), thread, name, timeout);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // Session scope.
     //

     public void lockSession(Thread thread, String name, long timeout, long maxwait, SessionContext session) throws WaitTimeoutException {
          // sessionKey dereferences session, so a null session throws here, while unlockAll
          // accepts null.
          lock(sessionKey(name, session), thread, timeout, maxwait);
     }

     public void forceLockSession(Thread thread, String name, long timeout, SessionContext session) {
          forceLock(sessionKey(name, session), thread, timeout);
     }

     public void unlockSession(Thread thread, String name, SessionContext session) throws LockNotActiveException {
          unlock(sessionKey(name, session), thread, name);
     }

     public void extendSession(Thread thread, String name, long timeout, SessionContext session) throws LockNotActiveException {
          extend(sessionKey(name, session), thread, name, timeout);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // unlockAll: frees every lock the thread holds or waits for, in the VM and in
     // the session.
     //

     public synchronized void unlockAll(Thread thread, SessionContext session) {
          Object token = (session == null) ? null : session.getToken();
          // Iterates a copy of the key set because entries are removed from m_locks inside the
          // loop.
          Iterator keys = new ArrayList(m_locks.keySet()).iterator();
          while (keys.hasNext()) {
               List key = (List) keys.next();
               // Keeps keys whose first element is the VM marker or this session's token; with a
               // null session only VM keys are visited.
               if (!VM_KEY.equals(key.get(0)) && (token == null || !token.equals(key.get(0)))) {
                    continue;
               }
               LinkedList queue = (LinkedList) m_locks.get(key);
               Iterator syncs = queue.iterator();
               while (syncs.hasNext()) {
                    Sync sync = (Sync) syncs.next();
                    if (sync.getThread() == thread) {
                         // Held and waiting entries both go, whatever their count, so a waiter on
                         // this thread finds its Sync gone and throws WaitTimeoutException on its
                         // next check.
                         sync.setStatus(Sync.DEAD_INTERRUPT);
                         sync.resetLockCount();
                         syncs.remove();
                    }
               }
               if (queue.isEmpty()) {
                    m_locks.remove(key);
               }
          }
          // Wakes waiters so the next in line can take a freed lock without sitting out the poll
          // delay.
          notifyAll();
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // Internals.
     //

     private List sessionKey(String name, SessionContext session) {
          return Arrays.asList(new Object[] {session.getToken(), name});
     }

     /**
      * An unknown key gets an empty queue; callers that find nothing to do remove it again when it
      * stays empty.
      */
     private LinkedList queueFor(List key) {
          LinkedList queue = (LinkedList) m_locks.get(key);
          if (queue == null) {
               queue = new LinkedList();
               m_locks.put(key, queue);
          }
          return queue;
     }

     // The holder's Sync, after dropping holders that timed out or whose thread ended;
     // null while nobody holds the lock
     private Sync holder(LinkedList queue) {
          // A Sync whose status is not ACTIVE counts as a waiter. Example: queue [A expired, B
          // waiting on a live thread] drops A as DEAD_TIMEOUT, then returns null at B, and B takes
          // the lock at its own next check in lock().
          while (!queue.isEmpty()) {
               Sync head = (Sync) queue.getFirst();
               if (head.getStatus() != Sync.ACTIVE) {
                    // a waiter first in line takes the lock on its next check, unless its thread ended
                    if (head.getThread() != null && head.getThread().isAlive()) {
                         return null;
                    }
                    head.setStatus(Sync.DEAD_INTERRUPT);
               } else if (head.isLockExpired()) {
                    head.setStatus(Sync.DEAD_TIMEOUT);
               } else if (head.getThread() == null || !head.getThread().isAlive()) {
                    head.setStatus(Sync.DEAD_INTERRUPT);
               } else {
                    return head;
               }
               queue.removeFirst();
               // Needs the monitor, which every caller holds by being synchronized; waiters wake
               // to look at the new head.
               notifyAll();
          }
          return null;
     }

     private synchronized void lock(List key, Thread thread, long timeout, long maxwait) throws WaitTimeoutException {
          LinkedList queue = queueFor(key);
          Sync held = holder(queue);
          // Re-entry adds no queue entry, so each extra lock call needs its own unlock.
          if (held != null && held.getThread() == thread) {
               held.incrementLockCount();
               held.extendLockTimeout(timeout);
               return;
          }
          Sync sync = new Sync(thread, thread, timeout, maxwait);
          queue.addLast(sync);
          while (true) {
               held = holder(queue);
               // Another call removed this Sync while the thread waited, for example unlockAll.
               if (!queue.contains(sync)) {
                    throw new WaitTimeoutException("Stopped waiting for lock " + key.get(1));
               }
               // A null holder with this Sync at the head means the lock is free and this thread
               // is next in line.
               if (held == null && queue.getFirst() == sync) {
                    sync.setLockStart();
                    sync.incrementLockCount();
                    return;
               }
               // Checked after the take attempt, so a lock freed right at expiry is still taken.
               if (sync.isWaitExpired()) {
                    sync.setStatus(Sync.WAIT_TIMEOUT);
                    queue.remove(sync);
                    if (queue.isEmpty()) {
                         m_locks.remove(key);
                    }
                    notifyAll();
                    throw new WaitTimeoutException("Timeout waiting for lock " + key.get(1) + " held by " + held);
               }
               try {
                    // wait releases the monitor so others can unlock; a poll delay of 0 makes it
                    // block until some notifyAll, so the wait timeout is only rechecked after such
                    // a wake-up.
                    wait(m_pollDelay);
               } catch (InterruptedException e) {
                    sync.setStatus(Sync.DEAD_INTERRUPT);
                    queue.remove(sync);
                    notifyAll();
                    throw new WaitTimeoutException("Interrupted waiting for lock " + key.get(1), e);
               }
          }
     }

     // The thread takes the lock at once; a holder of another thread loses it
     private synchronized void forceLock(List key, Thread thread, long timeout) {
          LinkedList queue = queueFor(key);
          Sync held = holder(queue);
          if (held != null && held.getThread() == thread) {
               held.incrementLockCount();
               held.extendLockTimeout(timeout);
               return;
          }
          // Only the holder is dropped; waiters, including one about to take the lock, stay behind
          // the new head and keep waiting.
          if (held != null) {
               held.setStatus(Sync.DEAD_INTERRUPT);
               queue.removeFirst();
          }
          // Zero wait limit, since this Sync never waits.
          Sync sync = new Sync(thread, thread, timeout, 0);
          queue.addFirst(sync);
          sync.setLockStart();
          sync.incrementLockCount();
     }

     /**
      * The live lock of the key held by the thread.
      */
     private Sync heldBy(List key, LinkedList queue, Thread thread, String name) throws LockNotActiveException {
          Sync held = holder(queue);
          // Only the live holder's own thread passes; expired or dead holders were already pruned
          // by holder().
          if (held == null || held.getThread() != thread) {
               // Undoes the empty queue queueFor may have just created for an unknown key.
               if (queue.isEmpty()) {
                    m_locks.remove(key);
               }
               throw new LockNotActiveException("Lock " + name + " is not held by " + thread.getName());
          }
          return held;
     }

     private synchronized void unlock(List key, Thread thread, String name) throws LockNotActiveException {
          LinkedList queue = queueFor(key);
          Sync held = heldBy(key, queue, thread, name);
          held.decrementLockCount();
          // The count rises once per lock and falls once per unlock, so two lock calls need two
          // unlocks: the first leaves the lock held, the second frees it.
          if (held.getLockCount() <= 0) {
               held.setStatus(Sync.DEAD);
               // The head is the held Sync, since heldBy returned holder()'s result.
               queue.removeFirst();
               if (queue.isEmpty()) {
                    m_locks.remove(key);
               }
               notifyAll();
          }
     }

     private synchronized void extend(List key, Thread thread, String name, long timeout) throws LockNotActiveException {
          // Throws for any thread but the live holder, so a lock whose timeout already passed
          // cannot be extended.
          heldBy(key, queueFor(key), thread, name).extendLockTimeout(timeout);
     }

     ///////////////////////////////////////////////////////////////////////////////
     //
     // Constructor.
     //

     public SyncUtil(int            // Milliseconds between checks of a waiting thread
                     pollDelay) {
          // Widened to long for use as the wait argument.
          m_pollDelay = pollDelay;
     }
}
