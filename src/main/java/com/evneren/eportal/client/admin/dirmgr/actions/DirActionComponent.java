/*
 * Carries out the edit commands of a directory explorer (cut, copy, share, paste, rename, delete,
 * new folder and security controls) against the directory service obtained from the admin manager.
 * Cut, copy and share only record the current selection in the edit buffer together with a buffer
 * type. Paste later reads that buffer and the current destination and performs copy, delete or
 * share calls on the service. Both selection and destination come from the tree when it holds the
 * selection, otherwise from the table. Most service failures are shown in error dialogs instead of
 * being thrown, so one failed item does not stop the others.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import com.evneren.eportal.activation.ActivationException;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.actions.IActionComponent;
import com.evneren.eportal.client.admin.dirmgr.DirectoryExplorer;
import com.evneren.eportal.client.admin.dirmgr.SecurityControlUI;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.client.SDSContextNode;
import com.evneren.eportal.directory.client.SDSDirectoryServiceClient;
import com.evneren.eportal.directory.impl.SDSFolderImpl;
import com.evneren.eportal.logger.PortalDebugger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class DirActionComponent implements IActionComponent
{
  private static final String WARNING_TITLE = "Warning";
  private static final String SHARE_TITLE = "Share";
  private static final String RENAME_NAME_EXISTS = "Item with that name already exists.";
  private static final String RENAME_ERROR = "Rename Error";
  private static final String PASTE_ROOT = "Cannot paste root folder to another destination. Operation cancelled.";
  private static final String PASTE_DEST_IS_SUBFOLDER = "Operation cancelled.  Destination folder is a subfolder of the source.";
  private static final String NEW_FOLDER_NAME_EXISTS = "Folder with that name already exists.";
  private static final String NEW_FOLDER_TITLE = "New Folder";
  private static final String NEW_FOLDER_LABEL = "Enter name for folder:";
  private static final String COPY_STRING = "Copy of ";
  private static final String DELETE_CONFIRM_STRING = "Delete the selected item(s)?";
  private static final String DELETE_TITLE = "Delete";
  private static final String ERROR_STRING = "Error";
  /**
   * Answer codes that paste compares against showConfirmDialog's result; each equals the index of
   * its label in options.
   */
  private static final int CANCEL_STATE = 4;
  private static final int DO_NOT_REPLACE_ANY_STATE = 3;
  private static final int DO_NOT_REPLACE_STATE = 2;
  private static final int REPLACE_ALL_STATE = 1;
  private static final int REPLACE_STATE = 0;
  /**
   * Holds the nodes recorded by cut, copy or share, plus the buffer type that tells paste which of
   * these happened; supplied by the constructor.
   */
  EditBuffer m_buffer;
  /**
   * Explorer whose tree or table supplies selection and destination, and the parent component of
   * every dialog shown here.
   */
  DirectoryExplorer m_comp;
  protected SDSDirectoryServiceClient m_dirService;
  protected IAdminManager m_adminMgr;
  /**
   * Scrolls the explorer's tree so the given path becomes visible; add uses it to reveal a newly
   * created folder.
   */
  protected void displayPath(TreePath e) {
    JTree tree = null;
    try {
      tree = m_comp.getTree();
    }
    catch (ActivationException ex) {
      throw ex;
    }
    tree.scrollPathToVisible(e);
  } // end of displayPath()
  /**
   * Returns the first node whose name equals name exactly, or null when there is none or siblings
   * is empty. name must not be null, since equals is called on it, and every element must be an
   * ISDSContextNode or the cast fails.
   */
  public static ISDSContextNode getSiblingWithSameName(Collection siblings,String name) {
    try {
      ISDSContextNode retval=null;
      Iterator iter=siblings.iterator();
      while (iter.hasNext()) {
        ISDSContextNode next=(ISDSContextNode)iter.next();
        if (name.equals(next.getName())) {
          retval=next;
          break;
        }
      }
      return retval;
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of getSiblingWithSameName()

  /**
   * Same scan as getSiblingWithSameName, but it only reports whether a match exists, and each
   * element is cast to SDSNode instead.
   */
  public static boolean isSiblingWithSameName(Collection siblings,String name) {
    try {
      boolean retval=false;
      Iterator iter=siblings.iterator();
      while (iter.hasNext()) {
        SDSNode next=(SDSNode)iter.next();
        if (name.equals(next.getName())) {
          retval=true;
          break;
        }
      }
      return retval;
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of isSiblingWithSameName()

  /**
   * Tells whether src equals any element of dest's absolute location path, that is whether dest
   * sits at or below src, so that placing src into dest would nest it inside itself. A leaf src
   * cannot contain anything and always gives false. Example: src at /a and dest at /a/b/c give a
   * path that contains src, so the result is true.
   */
  public boolean isSrcASubFolderOfDest(ISDSContextNode src,ISDSContextNode dest) {
    try {
      Object[] locArray=dest.getAbsoluteLocation().getPath();
      if (src.isLeaf()) {
        return false; // cannot use it to create a non-leaf folder, it's a leaf!
      }
      boolean retval=false;
      for (int i=0;i<locArray.length;i++) {
        if (locArray[i].equals(src)) {
          retval=true;
          break;
        }
      }
      return retval;
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of isSrcASubFolderOfDest()

  /**
   * Steps run in this order: remove the existing node if asked, copy the source into the
   * destination, then remove the source for a cut. Each step reports its own failure in a dialog,
   * and the steps after it still run, except that a failed copy ends the call and keeps the source.
   */
  protected void replaceNode(ISDSContextNode existingNode,ISDSContextNode sourceNode,
                        ISDSContextNode destinationNode,boolean isCut,boolean deleteExisting) {
    try {
      if (deleteExisting) { // delete existing node
        PortalDebugger.logDebug(
          "AdminUI.DirectoryServices",getClass().toString(),
          "replaceNode","","Deleting node that we are replacing");
        try {
          m_dirService.deleteNode(existingNode.getAbsoluteLocation());
        }
        catch (Exception e) {
          JOptionPane.showMessageDialog(m_comp,e.getMessage(),ERROR_STRING,JOptionPane.ERROR_MESSAGE);
        }
      }
      PortalDebugger.logDebug(
        "AdminUI.DirectoryServices",getClass().toString(),
        "replaceNode","","Copying node "+sourceNode.getAbsoluteLocation()+
        " to "+destinationNode.getAbsoluteLocation());
      try {
        SDSNodeReference copyResult=
          m_dirService.copyNode(sourceNode.getAbsoluteLocation(),
                                destinationNode.getAbsoluteLocation());
        PortalDebugger.logDebug(
          "AdminUI.DirectoryServices",getClass().toString(),
          "replaceNode","","Copy result: "+copyResult);
      }
      catch (Exception e1) {
        JOptionPane.showMessageDialog(m_comp,e1.getMessage(),ERROR_STRING,JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (isCut) { // delete original node if this was cut
        PortalDebugger.logDebug(
          "AdminUI.DirectoryServices",getClass().toString(),
          "replaceNode","","Deleting original node because this is a cut");
        try {
          m_dirService.deleteNode(sourceNode.getAbsoluteLocation());
        }
        catch (Exception e1) {
          JOptionPane.showMessageDialog(m_comp,e1.getMessage(),ERROR_STRING,JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of replaceNode()
  /**
   * Copies node into its own parent under newName. Any failure is only shown in a dialog, so the
   * caller cannot tell whether the copy was made.
   */
  protected void makeCopyInSameLoc(ISDSContextNode node,String newName) {
    try {
      try {
        m_dirService.copyNode(node.getAbsoluteLocation(),
                              node.getParentNode().getAbsoluteLocation(),newName);
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(m_comp,e.getMessage(),ERROR_STRING,JOptionPane.ERROR_MESSAGE);
      }
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of makeCopyInSameLoc()

  /**
   * Offers the five options for an item called name and returns the chosen index, 0 to 4, matching
   * the *_STATE constants. Closing the dialog yields CLOSED_OPTION (-1), which is mapped to
   * CANCEL_STATE, so callers never get -1 from here.
   */
  public int showConfirmDialog(String name) {
    try {
      int retval = JOptionPane.showOptionDialog(m_comp,
                                              "Item with name "+name+" already exists.  Replace?",
                                              WARNING_TITLE,JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.WARNING_MESSAGE,
                                              null,options,options[0]);
      if (retval == JOptionPane.CLOSED_OPTION || retval == CANCEL_STATE) {
        retval = CANCEL_STATE;
      }
      return retval;
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of showConfirmDialog()

  /**
   * Chooses the target for paste and new folder: the selected tree node when the tree holds the
   * selection, otherwise the folder whose contents the table shows. May return null, which callers
   * treat as having no destination.
   */
  protected ISDSContextNode getDestination() {
    try {
      ISDSContextNode destinationNode = null;
      if (m_comp.isTreeSelected()) destinationNode = m_comp.getTreeSelectedNode();
      else destinationNode = m_comp.getParentNodeOfTableData();
      return destinationNode;
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of getDestination()

  /**
   * Returns a one-element list for a tree selection, or null when the tree has the selection but
   * no node is selected. A table selection is passed through unchanged; share, copy, cut and
   * delete check it only for null.
   */
  protected Collection getSelectedItems() {
    try {
      Collection list = null;
      if (m_comp.isTreeSelected()) {
        ISDSContextNode node = m_comp.getTreeSelectedNode();
        if (node!=null) {
          list = new ArrayList();
          list.add(node);
        }
      }
      else {
        list = m_comp.getSelectedTableNodes();
      }
      return list;
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of getSelectedItems()

  /**
   * Works on the first selected node only. The SecurityControlUI is created on first use and then
   * reused, and setNode points it at the current node each time. OK applies the edits; any other
   * response, including closing the dialog, cancels them.
   */
  public void showSecurityControls() {
    try {
      Collection items = getSelectedItems();
      if (items==null || items.isEmpty()) return;
      Iterator iter = items.iterator();
      ISDSContextNode node = (ISDSContextNode) iter.next();
      String title;
      if (node.isFolder()) {
        title = "Security Controls For Folder: " +
                node.getAbsoluteLocation().toNamesPathString();
      }
      else {
        title = "Security Controls For Item: " +
                node.getAbsoluteLocation().toNamesPathString();
      }
  
      if (m_securityControlUI == null) {
        m_securityControlUI = new SecurityControlUI(m_adminMgr);
      }
      m_securityControlUI.setNode(node);
      int response = JOptionPane.showConfirmDialog(m_comp,
                                                 m_securityControlUI,
                                                 title,
                                                 JOptionPane.OK_CANCEL_OPTION,
                                                 JOptionPane.PLAIN_MESSAGE);
      if (JOptionPane.OK_OPTION == response) {
        m_securityControlUI.applyEdits(m_comp);
      }
      else {
        m_securityControlUI.cancelEdits(m_comp);
      }
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of showSecurityControls()

  /**
   * Records the selection as a share for a later paste; nothing changes in the directory until
   * paste runs.
   */
  public void share() {
    try {
      Collection items = getSelectedItems();
      if (items==null) return;
      setBuffer(items);
      m_buffer.setBufferType(EditBuffer.SHARE_TYPE);
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of share()

 public void rename() {
   try {
     // cheating by only working with one node...
     Collection items=getSelectedItems();
     if (items==null || items.isEmpty()) return;
     Iterator iter=items.iterator();
     ISDSContextNode node=(ISDSContextNode)iter.next();
     String oldName=node.getName();
     String newName=null;
     if (node.isFolder()) {
       newName=JOptionPane.showInputDialog(
         m_comp,"Rename folder '"+oldName+"' to:",
         "Rename Folder",JOptionPane.PLAIN_MESSAGE);
     }
     else { // its an item
       newName=JOptionPane.showInputDialog(
         m_comp,"Rename item '"+oldName+"' to:",
         "Rename Item",JOptionPane.PLAIN_MESSAGE);
     }
     // A null name means the input dialog was cancelled.
     if (newName==null) return;
     // The rename is refused if any child of the parent already has the new name.
     if (isSiblingWithSameName(node.getParentNode().getChildren(),newName)) {
       JOptionPane.showMessageDialog(m_comp, RENAME_NAME_EXISTS, ERROR_STRING, JOptionPane.ERROR_MESSAGE);
       return;
     }
     PortalDebugger.logDebug(
       "AdminUI.DirectoryServices",getClass().toString(),
       "rename","","Renaming "+node.getAbsoluteLocation()+" to "+newName);
  
     try {
       m_dirService.setNodeName(node.getAbsoluteLocation(), newName);
     }
     catch (UnknownReferenceException uEx) {
       JOptionPane.showMessageDialog(m_comp, uEx.getMessage(),
                                     RENAME_ERROR, JOptionPane.ERROR_MESSAGE);
     }
     catch (SDSSecurityException e1) {
       JOptionPane.showMessageDialog(m_comp, e1.getMessage(),
                                     RENAME_ERROR, JOptionPane.ERROR_MESSAGE);
     }
   }
   catch (ActivationException ex) {
     throw ex;
   }
 } // end of rename()

 public void delete() {
   try {
     Collection items=getSelectedItems();
     // Only null stops here; an empty table selection still reaches the confirmation dialog and
     // then deletes nothing.
     if (items==null) {
       PortalDebugger.logDebug(
         "AdminUI.DirectoryServices",getClass().toString(),
         "delete","","no items selected - exiting");
       return; // no items selected
     }
     int retval=JOptionPane.showConfirmDialog(m_comp,DELETE_CONFIRM_STRING,DELETE_TITLE,
                                              JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
     if (retval!=JOptionPane.YES_OPTION) return;
     Iterator iter=items.iterator();
     // Each node is deleted on its own, and a failure is shown before the loop moves on, so part
     // of the selection can end up deleted.
     while (iter.hasNext()) {
       ISDSContextNode node=(ISDSContextNode)iter.next();
       try {
         m_dirService.deleteNode(node.getAbsoluteLocation());
       }
       catch (Exception e) {
         JOptionPane.showMessageDialog(m_comp,e.getMessage(),ERROR_STRING,JOptionPane.ERROR_MESSAGE);
       }
     }
   }
   catch (ActivationException ex) {
     throw ex;
   }
 } // end of delete()

 public void add() {
   try {
     // The name is asked for before the destination is looked up, so the dialog appears even when
     // there is no destination. Cancelling gives null and ends the call.
     String newName=JOptionPane.showInputDialog(m_comp,NEW_FOLDER_LABEL,NEW_FOLDER_TITLE,JOptionPane.PLAIN_MESSAGE);
     ISDSContextNode node= getDestination();
     if (newName==null || node==null) return;
     if (isSiblingWithSameName(node.getChildren(),newName)) {
       JOptionPane.showMessageDialog(m_comp, NEW_FOLDER_NAME_EXISTS, ERROR_STRING, JOptionPane.ERROR_MESSAGE);
       return;
     }
     try {
       // When the service returns the new node, its location is converted into a chain of context
       // nodes so the tree can scroll to it.
       ISDSContextNode newnode=(ISDSContextNode)
         m_dirService.createNode(node.getAbsoluteLocation(),new SDSFolderImpl(newName));
       if (newnode!=null) {
         ISDSContextNode[] path = SDSUtilities.convertNodesPathToContextNodes(
           newnode.getAbsoluteLocation(),m_dirService);
         displayPath(new TreePath(path));
       }
     }
     catch (Exception e) {
       JOptionPane.showMessageDialog(m_comp,e.getMessage(),ERROR_STRING,JOptionPane.ERROR_MESSAGE);
     }
   }
   catch (ActivationException ex) {
     throw ex;
   }
 } // end of add()

 //  PASTE CASES:
 //  1 SHARED
 //  2 COPIED, DESTINATION IS PARENT OF SELECTION
 //  3 COPIED
 //  4 CUT
  public void paste() {
    // Set only after a cut has been pasted; the repaint runs after the try block.
    boolean doRepaintCut=false;
    try {
      // There is nothing to paste until cut, copy or share has filled the buffer, or once a pasted
      // cut has cleared it.
      if (m_buffer.isEmpty()) return;
      ISDSContextNode destinationNode = getDestination();
      if (destinationNode==null) {
        PortalDebugger.logDebug(
          "AdminUI.DirectoryServices",getClass().toString(),
          "paste","","Cannot do paste: no destination location");
        return;
      }
      int buftype = m_buffer.getBufferType();
      // Each buffered node is offered for sharing into the destination one at a time, unless the
      // destination lies at or under that node.
      if (buftype == EditBuffer.SHARE_TYPE) {
        boolean didShare = false;
        Iterator i = getBuffer();
        while (i.hasNext()) {
          ISDSContextNode node = (ISDSContextNode) i.next();
          if (!isSrcASubFolderOfDest(node,destinationNode)) {
            String name = node.getName();
            int retval= JOptionPane.showConfirmDialog(m_comp, "Share '"+name+"' to this location?",
                                                      SHARE_TITLE, JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
            if (retval == JOptionPane.YES_OPTION) {
              try {
                m_dirService.shareNode(node.getAbsoluteLocation(),
                  destinationNode.getAbsoluteLocation());
                didShare = true;
              }
              catch (Exception e) {
                JOptionPane.showMessageDialog(m_comp, e.getMessage(), ERROR_STRING, JOptionPane.ERROR_MESSAGE);
              }
            }
          }
          else {
            JOptionPane.showMessageDialog(m_comp, PASTE_DEST_IS_SUBFOLDER, ERROR_STRING, JOptionPane.ERROR_MESSAGE);
          }
        }
        // If no share succeeded the buffer is kept so the user can retry. One success clears it,
        // even when other nodes were declined or failed.
        if (didShare) {
          m_buffer.clear();
        }
      }
      else { // buffer type is not share
        // Cut and copy both copy the node; for a cut, replaceNode also deletes the source
        // afterwards.
        boolean deleteOnPaste = buftype == EditBuffer.CUT_TYPE;
        // These flags remember a Replace All or No To All answer, so later name collisions in the
        // same paste skip the dialog.
        boolean userSaidReplaceAll = false;
        boolean userSaidDoNotReplaceAll = false;
        // we were cutting or copying
        Iterator iter = getBuffer();
        while (iter.hasNext()) {
          boolean replaceExistingNode =false;
          ISDSContextNode sourceNode = (ISDSContextNode) iter.next();
          // The root cannot be copied or moved; the message is shown and the rest of the buffer is
          // not processed.
          if (sourceNode.getParentNode()==null) { // this is the root folder
            JOptionPane.showMessageDialog(m_comp, PASTE_ROOT, ERROR_STRING,
                                          JOptionPane.ERROR_MESSAGE);
            break;
          }
          if (sourceNode.getParentNode().equals(destinationNode)) {
            break;
          }
          // Pasting a folder into itself or into one of its descendants is refused, and processing
          // stops at this node.
          if (isSrcASubFolderOfDest(sourceNode,destinationNode)) {
            JOptionPane.showMessageDialog(m_comp, PASTE_DEST_IS_SUBFOLDER, ERROR_STRING, JOptionPane.ERROR_MESSAGE);
            break;
          }
          String name = sourceNode.getName();
          List siblings=destinationNode.getChildren();
          ISDSContextNode collision = getSiblingWithSameName(siblings,name);
          // do copy onto same location as existing
          if (collision!=null && sourceNode.getParentNode().equals(destinationNode)) {
            String newName=COPY_STRING+name;
            // check for existing "Copy of foo" and replace this one if it exists.
            ISDSContextNode newCollision=getSiblingWithSameName(siblings,newName);
            // if newCollision is null, there is no copy
            if (newCollision!=null) { // copy exists
              try {
                m_dirService.deleteNode(newCollision.getAbsoluteLocation());
              }
              catch (Exception e) {
                JOptionPane.showMessageDialog(m_comp,e.getMessage(),ERROR_STRING,JOptionPane.ERROR_MESSAGE);
              }
            }
            makeCopyInSameLoc(sourceNode,newName);
          }
          else {
            // retval stays -1 when there is no collision or an earlier all-answer applies, so the
            // chain below falls through to the flag checks. Example: three colliding items and
            // Replace All on the first one; it sets userSaidReplaceAll and replaces that item, and
            // the next two get -1 and are replaced by the userSaidReplaceAll branch without a
            // dialog.
            int retval=-1; // -1: user was not asked
            if (collision!=null && !userSaidReplaceAll && !userSaidDoNotReplaceAll) {
              retval = showConfirmDialog(name);
            }
            // Cancel ends the paste at once. Items already handled stay pasted, and for a cut the
            // buffer is not cleared and no repaint happens.
            if (retval==CANCEL_STATE) {
              return;
            }
            else if (retval==DO_NOT_REPLACE_ANY_STATE) {
              userSaidDoNotReplaceAll=true;
            }
            else if (retval==REPLACE_ALL_STATE) {
              userSaidReplaceAll=true;
              replaceExistingNode=true;
              replaceNode(collision,sourceNode,destinationNode,deleteOnPaste,replaceExistingNode);
            }
            else if (retval==DO_NOT_REPLACE_STATE) {
            }
            else if (retval==REPLACE_STATE) {
              replaceExistingNode=true;
              replaceNode(collision,sourceNode,destinationNode,deleteOnPaste,replaceExistingNode);
            }
            else if (collision!=null && userSaidReplaceAll) {
              replaceExistingNode=true;
              replaceNode(collision,sourceNode,destinationNode,deleteOnPaste,replaceExistingNode);
            }
            else if (collision!=null && userSaidDoNotReplaceAll) {
            }
            else { // normal paste: no name collision and normal paste operation
              // No collision: a plain copy, with the source deleted afterwards for a cut.
              replaceNode(null,sourceNode,destinationNode,deleteOnPaste,replaceExistingNode);
            }
          }
        }
        if (!deleteOnPaste) {
          // if not cut, paste again wont do anything
          return;
        }
        // After a cut the buffer is cleared, so a second paste does nothing. This also happens
        // when the loop stopped early at the root or subfolder checks, which drops the unprocessed
        // items from the buffer.
        m_buffer.clear();
        doRepaintCut=true;
      }
    }
    catch (ActivationException ex) {
      throw ex;
    }
    if (doRepaintCut) repaintCut();
  } // end of paste()

  public void copy() {
    try {
      Collection items = getSelectedItems();
      if (items==null) return; // no selections
      setBuffer(items);
      m_buffer.setBufferType(EditBuffer.COPY_TYPE);
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of copy()

  /**
   * Invalidates and repaints both tree and table. cut calls this even when nothing was selected,
   * and paste calls it after clearing a cut buffer.
   */
  protected void repaintCut() {
    try {
      m_comp.getTree().invalidate();
      m_comp.getTree().repaint();
      m_comp.getTable().invalidate();
    }
    catch (ActivationException ex) {
      throw ex;
    }
    m_comp.getTable().repaint();
  } // end of repaintCut()

  public void cut() {
    try {
      Collection items = getSelectedItems();
      if (items!=null) {
        setBuffer(items);
        m_buffer.setBufferType(EditBuffer.CUT_TYPE);
      }
    }
    catch (ActivationException ex) {
      throw ex;
    }
    repaintCut();
  } // end of cut()

  protected Iterator getBuffer() {
    return m_buffer.getElements();
  } // end of getBuffer()

  /**
   * Clears the buffer first, so a new cut, copy or share discards the previous one instead of
   * adding to it. Every element must be an SDSContextNode or the cast throws; the caller sets the
   * buffer type afterwards.
   */
  protected void setBuffer(Collection items) {
    try {
      m_buffer.clear();
      for (Iterator i=items.iterator();i.hasNext();) {
        SDSContextNode node = (SDSContextNode)i.next();
        PortalDebugger.logDebug(
          "AdminUI.DirectoryServices",
          getClass().toString(),"setBuffer","","adding ref to buffer: "+node);
        m_buffer.add(node);
      }
    }
    catch (ActivationException ex) {
      throw ex;
    }
  } // end of setBuffer ()

  /**
   * The directory service is fetched once here and used for every later operation.
   */
  public DirActionComponent(DirectoryExplorer comp,EditBuffer buffer,IAdminManager adminMgr) {
    this.m_comp = comp;
    m_buffer = buffer;
    m_adminMgr = adminMgr;
    m_dirService=m_adminMgr.getDirectoryService();
  }

  /**
   * Labels are read by position, so moving one changes which answer code its button returns.
   */
  Object[] options = {"Replace", "Replace All", "No", "No To All", "Cancel"};
  /**
   * Created by the first showSecurityControls call and reused by every later one.
   */
  SecurityControlUI m_securityControlUI;
}
