/*
 * Validation and directory-service calls behind drag-and-drop on the assignments tree. convert
 * turns each TreePath into an ISDSContextNode, or throws with a Source or Destination prefix.
 * share and copy then reject a destination inside the source and call shareNode or copyNode on the
 * m_dirService of the HomeDirectoryAssignments in this$0. Every refusal is an exception whose
 * message is plain text meant for the user, so callers catch it and report getMessage.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapper;
import com.evneren.eportal.directory.client.ISDSContextNode;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

class HomeDirectoryAssignments$DNDUtility {

   private final HomeDirectoryAssignments this$0;
   private static final String IMPROPER_TYPE_ERROR = " is not the proper type";
   private static final String NULL_PATH_ERROR = " path may not be null.";
   private static final String ALREADY_EXISTS_ERROR = "Item already exists with name ";
   private static final String ROOT_FOLDER_ERROR = "Can not paste root folder to another destination.\nOperation cancelled.";
   private static final String DIRECTORY_SERVICE_ERROR = "Directory Service Manager unavailable.";
   private static final String SUBFOLDER_ERROR = "Destination folder is a subfolder of the source.\nOperation cancelled.";
   private static final String COPY_STRING = "Copy of ";
   private static final String DESTINATION_PREFIX = "Destination";
   private static final String SOURCE_PREFIX = "Source";


   /**
    * Linear scan that returns the first element whose getName equals name exactly, which is
    * case-sensitive. It returns null for a null collection, a null name or no match, and every
    * element must be an ISDSContextNode or the cast fails.
    */
   public ISDSContextNode getSiblingWithSameName(Collection siblings, String name) {
      if(siblings != null && name != null) {
         Iterator iterator = siblings.iterator();

         ISDSContextNode node;
         do {
            if(!iterator.hasNext()) {
               return null;
            }

            node = (ISDSContextNode)iterator.next();
         } while(!name.equals(node.getName()));

         return node;
      } else {
         return null;
      }
   }

   /**
    * Checks whether source appears among the elements of destination's absolute location path,
    * meaning the destination lies at or below the source. A leaf source cannot contain folders, so
    * it returns false early, and null arguments also give false.
    */
   public boolean isSrcASubFolderOfDest(ISDSContextNode source, ISDSContextNode destination) {
      if(source != null && destination != null) {
         if(source.isLeaf()) {
            return false;
         } else {
            Object[] path = destination.getAbsoluteLocation().getPath();

            for(int i = 0; i < path.length; ++i) {
               if(path[i].equals(source)) {
                  return true;
               }
            }

            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Only a last path component that is an SDSContextNodeWrapper with a non-null context node is
    * accepted. A null path gives IllegalArgumentException and any other component a plain
    * Exception; prefix names the side, for example "Source path may not be null."
    */
   public ISDSContextNode convert(TreePath path, String prefix) throws Exception {
      if(path == null) {
         throw new IllegalArgumentException((new StringBuffer()).append(prefix).append(" path may not be null.").toString());
      } else {
         ISDSContextNode node = null;
         Object lastPathComponent = path.getLastPathComponent();
         if(lastPathComponent instanceof SDSContextNodeWrapper) {
            node = ((SDSContextNodeWrapper)lastPathComponent).getContextNode();
         }

         if(node == null) {
            throw new Exception((new StringBuffer()).append(prefix).append(" is not the proper type").toString());
         } else {
            return node;
         }
      }
   }

   /**
    * Sharing checks only the subtree rule: unlike copy, it refuses neither a root source nor a
    * name collision at the destination.
    */
   public void share(TreePath sourcePath, TreePath destinationPath) throws Exception {
      ISDSContextNode source = this.convert(sourcePath, "Source");
      ISDSContextNode destination = this.convert(destinationPath, "Destination");
      if(this.isSrcASubFolderOfDest(source, destination)) {
         throw new Exception("Destination folder is a subfolder of the source.\nOperation cancelled.");
      } else {
         this.this$0.m_dirService.shareNode(source.getAbsoluteLocation(), destination.getAbsoluteLocation());
      }
   }

   /**
    * Checks run in this order: a root source (no parent node) first, then a destination inside the
    * source, then name collisions among the destination's children.
    */
   public void copy(TreePath sourcePath, TreePath destinationPath) throws Exception {
      ISDSContextNode source = this.convert(sourcePath, "Source");
      ISDSContextNode destination = this.convert(destinationPath, "Destination");
      if(source.getParentNode() == null) {
         throw new Exception("Can not paste root folder to another destination.\nOperation cancelled.");
      } else if(this.isSrcASubFolderOfDest(source, destination)) {
         throw new Exception("Destination folder is a subfolder of the source.\nOperation cancelled.");
      } else {
         String name = source.getName();
         List children = destination.getChildren();
         ISDSContextNode sibling = this.getSiblingWithSameName(children, name);
         if(sibling != null && source.getParentNode().equals(destination)) {
            // Copying into its own folder: refused while a previous "Copy of" node exists
            String copyName = (new StringBuffer()).append("Copy of ").append(name).toString();
            ISDSContextNode existingCopy = this.getSiblingWithSameName(children, copyName);
            if(existingCopy != null) {
               throw new Exception((new StringBuffer()).append("Item already exists with name ").append(copyName).toString());
            }

            // Example: copying "Reports" within its folder yields "Copy of Reports". Repeating it
            // is refused, and leaves that node as it is, until it is renamed or removed.
            this.this$0.m_dirService.copyNode(source.getAbsoluteLocation(), source.getParentNode().getAbsoluteLocation(), copyName);
         } else {
            // When copying into another folder, a child with the same name blocks the copy; this
            // case throws UnsupportedOperationException, which callers catching Exception still
            // receive with its message.
            if(sibling != null) {
               throw new UnsupportedOperationException((new StringBuffer()).append("Item already exists with name ").append(name).toString());
            }

            this.this$0.m_dirService.copyNode(source.getAbsoluteLocation(), destination.getAbsoluteLocation());
         }

      }
   }

   HomeDirectoryAssignments$DNDUtility(HomeDirectoryAssignments assignments) {
      this.this$0 = assignments;
   }
}
