/*
 * Background thread that waits about one second and then posts a HomeDirectoryAssignments$4 to the
 * Swing event queue, which reports the stored message. The static accessors let that runnable read
 * this thread's private fields.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.SwingUtilities;

class HomeDirectoryAssignments$3 extends Thread {

   private final HomeDirectoryAssignments$MyDropHandler this$1;
   private final String val$message;


   public void run() {
      try {
         sleep(1000L);
      } catch (InterruptedException e) {
         // An interrupt only shortens the wait, and the error is still posted.
         ;
      }

      SwingUtilities.invokeLater(new HomeDirectoryAssignments$4(this));
   }

   static HomeDirectoryAssignments$MyDropHandler handlerOf(HomeDirectoryAssignments$3 thread) {
      return thread.this$1;
   }

   static String messageOf(HomeDirectoryAssignments$3 thread) {
      return thread.val$message;
   }

   HomeDirectoryAssignments$3(HomeDirectoryAssignments$MyDropHandler handler, String message) {
      this.this$1 = handler;
      this.val$message = message;
   }
}
