/*
 * Button action labelled "New Folder" that passes its event on to the owning save dialog's
 * delegate listener.
 */
package com.evneren.swing.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TreePathSaveAs$AddFolderAction extends AbstractAction {
   
   //###############################################

   private final TreePathSaveAs owner;
   
   //###############################################

   public void actionPerformed(ActionEvent e)
   {
      // The delegate is read on every click, and the event is ignored when none is set.
      if (this.owner.delegate == null) {
         return;
      }
      this.owner.delegate.actionPerformed(e);
   }
   
   //###############################################

   public TreePathSaveAs$AddFolderAction(TreePathSaveAs owner) {
      super("New Folder");
      this.owner = owner;
   }
}
