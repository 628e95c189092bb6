/*
 * Mouse listener that pops up a menu of the HomeDirectoryAssignments actions over a tree. The menu
 * is built once in the constructor from getActions, so actions added later do not appear.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.swing.JPopupMenuBugWorkaround;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

class HomeDirectoryAssignments$EditListener extends MouseAdapter {

   private final HomeDirectoryAssignments this$0;
   private JPopupMenu popup;


   /**
    * Only a click on a row shows the menu. An unselected row becomes the sole selection so the
    * actions apply to what was clicked, while right-clicking inside a multi-selection keeps it.
    */
   private void showPopup(MouseEvent event) {
      JTree tree = (JTree)event.getSource();
      TreePath path = tree.getPathForLocation(event.getX(), event.getY());
      if(path != null) {
         if(!tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
         }

         this.popup.show(tree, event.getX(), event.getY());
      }

   }

   /**
    * Both press and release are checked because the popup trigger arrives on different events on
    * different platforms.
    */
   public void mouseReleased(MouseEvent event) {
      if(event.isPopupTrigger()) {
         this.showPopup(event);
      }

   }

   public void mousePressed(MouseEvent event) {
      if(event.isPopupTrigger()) {
         this.showPopup(event);
      }

   }

   public HomeDirectoryAssignments$EditListener(HomeDirectoryAssignments assignments) {
      this.this$0 = assignments;
      this.popup = new JPopupMenuBugWorkaround();
      Action[] actions = assignments.getActions();
      if(actions != null) {
         // A null entry stands for a separator
         for(int i = 0; i < actions.length; ++i) {
            if(actions[i] == null) {
               this.popup.addSeparator();
            } else {
               this.popup.add(actions[i]);
            }
         }
      }

   }
}
