/*
 * Event-thread task that follows the thread in this$2 to its drop handler, then to that handler's
 * HomeDirectoryAssignments, and passes the thread's message to errorNotify.
 */
package com.evneren.eportal.client.admin.assignments;

class HomeDirectoryAssignments$4 implements Runnable {

   private final HomeDirectoryAssignments$3 this$2;


   public void run() {
      HomeDirectoryAssignments$MyDropHandler.assignmentsOf(HomeDirectoryAssignments$3.handlerOf(this.this$2)).errorNotify(HomeDirectoryAssignments$3.messageOf(this.this$2));
   }

   HomeDirectoryAssignments$4(HomeDirectoryAssignments$3 thread) {
      this.this$2 = thread;
   }
}
