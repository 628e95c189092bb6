/*
 * Drop-target logic for the assignments tree. During a drag it selects and expands the row under
 * the pointer and accepts only nodes that allow children. On drop, a TreePath payload is copied
 * through DNDUtility. A failed copy stores its exception, and dropCompleted later shows the
 * message from a delayed background thread, then clears the stored state.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.awt.dnd.DropHandler;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class HomeDirectoryAssignments$MyDropHandler implements DropHandler {

   private JTree tree;
   private final HomeDirectoryAssignments this$0;
   /**
    * Holds the failure from the last add until dropCompleted clears it.
    */
   private Exception exception;


   public void dropCompleted(int dropAction) {
      // Errors are reported only for drop action code 1, but the field is cleared in every case so
      // a stale failure cannot resurface on the next drop.
      if(dropAction == 1 && this.exception != null) {
         String message = this.exception.getMessage();
         (new HomeDirectoryAssignments$3(this, message)).start();
      }

      this.exception = null;
   }

   public boolean add(Object data, DropTargetDropEvent event, DataFlavor flavor) {
      if(data instanceof TreePath) {
         TreePath sourcePath = (TreePath)data;
         Point location = event.getLocation();
         // The destination is the row under the drop point. A drop on empty space gives null,
         // which convert rejects, and that failure is stored like any other.
         TreePath destinationPath = this.tree.getPathForLocation(location.x, location.y);

         try {
            (new HomeDirectoryAssignments$DNDUtility(this.this$0)).copy(sourcePath, destinationPath);
            return true;
         } catch (Exception e) {
            this.exception = e;
            return false;
         }
      } else {
         return false;
      }
   }

   public void undoDragUnderFeedback() {
      this.tree.clearSelection();
   }

   public void doDragUnderFeedback(boolean dropOkay, DropTargetDragEvent event) {
      Point location = event.getLocation();
      TreePath path = this.tree.getPathForLocation(location.x, location.y);
      if(path == null) {
         this.tree.clearSelection();
      } else {
         this.tree.setSelectionPath(path);
         if(!this.tree.isExpanded(path)) {
            this.tree.expandPath(path);
         }
      }

   }

   public boolean isDropPositionOkay(DropTargetDragEvent event) {
      Point location = event.getLocation();
      TreePath path = this.tree.getPathForLocation(location.x, location.y);
      if(path != null) {
         Object lastPathComponent = path.getLastPathComponent();
         // Any cell edit in progress is ended before the target is judged.
         if(this.tree.isEditing()) {
            this.tree.stopEditing();
         }

         if(lastPathComponent instanceof TreeNode) {
            return ((TreeNode)lastPathComponent).getAllowsChildren();
         }
      }

      return false;
   }

   public HomeDirectoryAssignments$MyDropHandler(HomeDirectoryAssignments assignments, JTree tree) {
      this.this$0 = assignments;
      if(tree == null) {
         throw new IllegalArgumentException("JTree may not be null");
      } else {
         this.tree = tree;
      }
   }

   static HomeDirectoryAssignments assignmentsOf(HomeDirectoryAssignments$MyDropHandler handler) {
      return handler.this$0;
   }

}
