/*
 * Adapts the shared directory actions to a panel with two trees. srcRight picks the source tree:
 * when false, selections come from leftTree and the destination from rightTree, and when true the
 * two swap. getSelectedItems, displayPath and getDestination all read this flag, so it decides
 * which tree each action uses.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapper;
import com.evneren.eportal.client.admin.dirmgr.actions.DirActionComponent;
import com.evneren.eportal.client.admin.dirmgr.actions.EditBuffer;
import com.evneren.eportal.directory.client.ISDSContextNode;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class HomeDirectoryPanel$HomeDirectoryActionComponent extends DirActionComponent {

   private final HomeDirectoryPanel panel;
   protected JTree rightTree;
   protected JTree leftTree;
   protected boolean srcRight = false;


   protected void displayPath(TreePath path) {
      JTree tree = this.srcRight?this.rightTree:this.leftTree;
      if(tree != null) {
         tree.scrollPathToVisible(path);
      }

   }

   /**
    * Returns the context node of the first selected path in the tree opposite the source. It
    * returns null when that tree is unset, has no selection, or holds a node that is not a
    * wrapper.
    */
   protected ISDSContextNode getDestination() {
      JTree tree = this.srcRight?this.leftTree:this.rightTree;
      if(tree == null) {
         return null;
      } else {
         TreePath selectionPath = tree.getSelectionPath();
         if(selectionPath == null) {
            return null;
         } else {
            Object lastPathComponent = selectionPath.getLastPathComponent();
            return lastPathComponent instanceof SDSContextNodeWrapper?((SDSContextNodeWrapper)lastPathComponent).getContextNode():null;
         }
      }
   }

   /**
    * Selections that are not wrappers are skipped, so the list may be shorter than the selection
    * or empty. Null means there is no tree or no selection at all.
    */
   protected Collection getSelectedItems() {
      JTree tree = this.srcRight?this.rightTree:this.leftTree;
      if(tree == null) {
         return null;
      } else {
         TreePath[] selectionPaths = tree.getSelectionPaths();
         if(selectionPaths == null) {
            return null;
         } else {
            ArrayList items = new ArrayList(selectionPaths.length);

            for(int i = 0; i < selectionPaths.length; ++i) {
               Object lastPathComponent = selectionPaths[i].getLastPathComponent();
               if(lastPathComponent instanceof SDSContextNodeWrapper) {
                  items.add(((SDSContextNodeWrapper)lastPathComponent).getContextNode());
               }
            }

            return items;
         }
      }
   }

   /**
    * Refreshes both trees whatever srcRight is set to.
    */
   protected void repaintCut() {
      if(this.leftTree != null) {
         this.leftTree.revalidate();
         this.leftTree.repaint();
      }

      if(this.rightTree != null) {
         this.rightTree.revalidate();
         this.rightTree.repaint();
      }

   }

   public void delete() {
      // Deletion acts on the selection in the right tree
      this.srcRight = true;
      super.delete();
      this.srcRight = false;
   }

   public void setRightTree(JTree rightTree) {
      this.rightTree = rightTree;
   }

   public void setLeftTree(JTree leftTree) {
      this.leftTree = leftTree;
   }

   public HomeDirectoryPanel$HomeDirectoryActionComponent(HomeDirectoryPanel panel) {
      // No tree is passed to the superclass; trees are supplied afterwards through setLeftTree and
      // setRightTree, and each component gets its own new EditBuffer.
      super(null, new EditBuffer(), panel.m_adminMgr);
      this.panel = panel;
   }
}
