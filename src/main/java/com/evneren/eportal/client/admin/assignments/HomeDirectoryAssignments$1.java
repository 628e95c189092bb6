/*
 * Tree selection listener that holds a HomeDirectoryAssignments in this$0 and calls its
 * updateActions on every selection change, so that action enablement follows the current
 * selection.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class HomeDirectoryAssignments$1 implements TreeSelectionListener {

   private final HomeDirectoryAssignments this$0;


   public void valueChanged(TreeSelectionEvent event) {
      this.this$0.updateActions();
   }

   HomeDirectoryAssignments$1(HomeDirectoryAssignments assignments) {
      this.this$0 = assignments;
   }
}
