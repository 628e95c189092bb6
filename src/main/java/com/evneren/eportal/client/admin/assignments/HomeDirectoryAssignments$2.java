/*
 * Runnable that shows a message dialog titled Error, parented to the HomeDirectoryAssignments held
 * in this$0, with the message object captured when it is constructed.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.JOptionPane;

class HomeDirectoryAssignments$2 implements Runnable {

   private final HomeDirectoryAssignments this$0;
   private final Object val$message;


   public void run() {
      JOptionPane.showMessageDialog(this.this$0, this.val$message, "Error", 0);
   }

   HomeDirectoryAssignments$2(HomeDirectoryAssignments assignments, Object message) {
      this.this$0 = assignments;
      this.val$message = message;
   }
}
