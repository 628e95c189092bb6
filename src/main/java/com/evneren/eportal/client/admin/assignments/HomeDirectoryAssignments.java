/*
 * A JTree shows one directory subtree picked by setReference. It offers paste, delete and
 * new-folder actions through a right-click popup, and it accepts dropped tree paths, which it
 * copies as directory nodes through the DirectoryService. A drop travels from the DropTarget
 * through BasicDropTargetListener to MyDropHandler.add, then to DNDUtility.copy and finally to
 * m_dirService; any failure is kept in the handler and reported later from dropCompleted. Each
 * selection change calls updateActions, which needs the action fields, so getActions must run
 * before it; the constructor makes sure of this by building EditListener first.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.awt.dnd.BasicDropTargetListener;
import com.evneren.awt.dnd.DropHandler;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.actions.IActionComponent;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapper;
import com.evneren.eportal.client.admin.dirmgr.actions.DirDeleteAction;
import com.evneren.eportal.client.admin.dirmgr.actions.DirPasteAction;
import com.evneren.eportal.client.admin.dirmgr.actions.NewFolderAction;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.JPopupMenuBugWorkaround;
import com.evneren.swing.dnd.tree.TreePathTransferable;
import com.evneren.swing.tree.SubTreeModel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class HomeDirectoryAssignments extends JTree implements Autoscroll, Assignment {
   /**
    * Drops carry only local tree paths, so only paths dragged within this JVM are accepted.
    */
   private final static DataFlavor[] PREFERRED_LOCAL_FLAVORS = new DataFlavor[] {
      TreePathTransferable.localTreePathFlavor
   };

   private final static DataFlavor[] ACCEPTABLE_DROP_FLAVORS = new DataFlavor[] {
      TreePathTransferable.localTreePathFlavor
   };

   /**
    * Both copy and move gestures are accepted, but every accepted drop is carried out as a copy by
    * DNDUtility.
    */
   private final static int ACCEPTABLE_DROP_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE;

   private static final String ERROR_TITLE = "Error";

   /**
    * This one Insets object is refilled and returned on every getAutoscrollInsets call, so callers
    * share it.
    */
   private Insets autoScrollInsets = new Insets(0,0,0,0);

   private Rectangle autoScrollVisible = new Rectangle();
   /**
    * AUTOSCROLL_SIZE is a compile-time constant, so it already equals 30 here even though it is
    * declared below.
    */
   private Rectangle autoScrollBounds =
         new Rectangle(0,0,AUTOSCROLL_SIZE,AUTOSCROLL_SIZE);
   private static final int AUTOSCROLL_HALFSIZE = 15;
   private static final int AUTOSCROLL_SIZE = (2*AUTOSCROLL_HALFSIZE);
   private static final int AUTOSCROLL_MARGIN = 10;

   DirectoryService m_dirService;
   protected IActionComponent actionComponent;
   private Action unassignAction;
   private Action pasteAction;
   private Action folderAction;
   private Action[] actions;

   protected TreeCellRenderer emptyRenderer;
   protected TreeCellRenderer renderer;
   protected TreeNode rootNode;
   protected SubTreeModel model;

   /**
    * Centres a 30x30 box on the drag point and clamps it inside the component before scrolling it
    * into view. With the point at (5,100) in a 200x500 tree, bx=-10 clamps to x=0 and by=85 stays,
    * so the box is (0,85,30,30).
    */
   public void autoscroll(final Point autoScrollPoint) {
      final int bx = autoScrollPoint.x-AUTOSCROLL_HALFSIZE;
      final int by = autoScrollPoint.y-AUTOSCROLL_HALFSIZE;
      final int x = Math.max(0,Math.min(bx,getWidth()-autoScrollBounds.width));
      final int y = Math.max(0,Math.min(by,getHeight()-autoScrollBounds.height));
      autoScrollBounds.setLocation(x,y);
      scrollRectToVisible(autoScrollBounds);
   }

   /**
    * Each inset puts the autoscroll zone 10 pixels inside the edge of the visible area, measured
    * from the component's own edges. With the visible y=100 and height=200 in a tree 1000 high,
    * top=110 and bottom=1000-300+10=710.
    */
   public Insets getAutoscrollInsets() {
      computeVisibleRect(autoScrollVisible);
      autoScrollInsets.top=(autoScrollVisible.y+AUTOSCROLL_MARGIN);
      autoScrollInsets.left=(autoScrollVisible.x+AUTOSCROLL_MARGIN);
      autoScrollInsets.bottom=(getHeight()-(autoScrollVisible.y+autoScrollVisible.height)+AUTOSCROLL_MARGIN);
      autoScrollInsets.right=(getWidth()-(autoScrollVisible.x+autoScrollVisible.width)+AUTOSCROLL_MARGIN);
      return autoScrollInsets;
   }

   /**
    * Delete is on whenever anything is selected. Paste and new folder need exactly one selected
    * node, and that node must allow children. A selected object that is not a TreeNode leaves them
    * enabled. The fields used here are null until getActions has run.
    */
   protected void updateActions() {
      unassignAction.setEnabled(getSelectionCount() > 0);
      boolean canCreateFolder = getSelectionCount() == 1;
      if (canCreateFolder) {
         final TreePath selectionPath = getSelectionPath();
         final Object lastPathComponent = selectionPath.getLastPathComponent();
         if (lastPathComponent instanceof TreeNode) {
            final TreeNode node = (TreeNode) lastPathComponent;
            canCreateFolder = node.getAllowsChildren();
         }
      }
      pasteAction.setEnabled(canCreateFolder);
      folderAction.setEnabled(canCreateFolder);
   }

   /**
    * The dialog is posted to the event thread, so this may be called from any thread.
    */
   protected void errorNotify(final Object message) {
      final Runnable notifyTask = new Runnable() {
         public void run() {
            JOptionPane.showMessageDialog(HomeDirectoryAssignments.this,message,ERROR_TITLE,JOptionPane.ERROR_MESSAGE);
         }
      };
      SwingUtilities.invokeLater(notifyTask);
   }

   /**
    * Building a DropTarget for this component makes it the component's active drop target, so the
    * object does not need to be kept.
    */
   protected void initDragAndDrop() {
      final DropHandler handler = new MyDropHandler(this);

      final BasicDropTargetListener listener = new BasicDropTargetListener(
                                              handler,
                                              ACCEPTABLE_DROP_ACTIONS,
                                              ACCEPTABLE_DROP_FLAVORS,
                                              PREFERRED_LOCAL_FLAVORS);

      new DropTarget(
                                    this,
                                    ACCEPTABLE_DROP_ACTIONS,
                                    listener,
                                    true);
   }

   /**
    * The selection is cleared first so that paths from the previous root do not stay selected.
    * With no root, the default renderer is used on an empty, hidden root.
    */
   protected void rebuildModel() {
      clearSelection();
      if (rootNode == null) {
         setRootVisible(false);
         setCellRenderer(emptyRenderer);
         model.setRoot(null);
      } else {
         setRootVisible(true);
         model.setRoot(rootNode);
         setCellRenderer(renderer);
      }
   }

   public void addEntries(final TreePath[] newChildren) {
      //ignore
   }

   /**
    * Built lazily and only once: paste, a null separator, delete, another null separator, then new
    * folder. EditListener turns each null entry into a popup separator. Later calls return the
    * same array.
    */
   public Action[] getActions() {
      if (actions == null) {
         int i = 0;
         actions = new Action[5];

         pasteAction = new DirPasteAction(actionComponent,"Paste",IconCache.getIcon("paste.gif"));
         actions[i++] = pasteAction;
         actions[i++] = null;

         unassignAction = new DirDeleteAction(actionComponent,"Delete",IconCache.getIcon("delete-22.gif"));
         actions[i++] = unassignAction;
         actions[i++] = null;

         folderAction = new NewFolderAction(actionComponent,"New Folder",
                                            IconCache.getIcon("folder-add.gif"));
         actions[i++] = folderAction;
      }
      return actions;
   }

   /**
    * Any reference that is not a TreeNode, null included, leaves the tree empty.
    */
   public void setReference(final Object reference) {
      rootNode = null;
      if (reference instanceof TreeNode) {
         rootNode = (TreeNode) reference;
      }
      rebuildModel();
   }

   public Component getComponent() {
      return this;
   }

   /**
    * Only userService is checked, and it is not stored. The customization is ignored, and the call
    * just rebuilds the model.
    */
   public void setServices(final UserService userService,
                           final UserCustomization customization) {
      if (userService == null) {
         throw new IllegalArgumentException("UserService may not be null");
      }
      rebuildModel();
   }

   /**
    * The order matters here. The model is installed before EditListener is created, EditListener
    * calls getActions, and so the action fields exist by the time updateActions runs at the end.
    */
   public HomeDirectoryAssignments(DirectoryService dirService,
                                   UserService userService,
                                   TreeModel directoryModel,
                                   TreeCellRenderer renderer,
                                   IActionComponent actionComponent) {
      super();
      this.actionComponent = actionComponent;
      this.model = new SubTreeModel(directoryModel);
      this.renderer = renderer;
      emptyRenderer = new DefaultTreeCellRenderer();
      setModel(model);
      setRootVisible(true);
      setShowsRootHandles(false);
      putClientProperty("JTree.lineStyle", "Angled");
      setDoubleBuffered(true);
      // Discontiguous selection lets Delete act on several nodes at once.
      getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

      addMouseListener(new EditListener(this));

      addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(final TreeSelectionEvent e) {
            updateActions();
         }
      });

      initDragAndDrop();
      m_dirService = dirService;

      setServices(userService, null);
      updateActions();
   }

/**
 * The popup is built once, from the owner's action array, when the listener is constructed.
 */
class EditListener extends MouseAdapter {
  private JPopupMenu popup = new JPopupMenuBugWorkaround();

  /**
   * If the clicked node is not selected, it replaces the selection, so the actions apply to it.
   * Clicking inside an existing multi-selection keeps that selection.
   */
  private void showPopup(MouseEvent e) {
    JTree tree = (JTree) e.getSource();
    TreePath path = tree.getPathForLocation(e.getX(), e.getY());

    // Don't display a popup menu if there is no node under the cursor
    if (path == null) {
      return;
    }

    if (!tree.isPathSelected(path)) {
      tree.setSelectionPath(path);
    }

    popup.show(tree, e.getX(), e.getY());
  }

  /**
   * The popup trigger fires on press on some platforms and on release on others, so both handlers
   * check it.
   */
  public void mousePressed(MouseEvent e) {
    if (!e.isPopupTrigger()) {
      return;
    }
    showPopup(e);
  }
  public void mouseReleased(MouseEvent e) {
    if (!e.isPopupTrigger()) {
      return;
    }
    showPopup(e);
  }

  public EditListener(HomeDirectoryAssignments tree) {
    Action[] actions = tree.getActions();
    if (actions != null) {
      for (int i = 0; i < actions.length; i++) {
        if (actions[i] == null) {
          popup.addSeparator();
        } else {
          popup.add(actions[i]);
        }
      }
    }
  }
}

   /**
    * The exception field is shared between add, which records a failure, and dropCompleted, which
    * reports and clears it.
    */
   class MyDropHandler implements DropHandler {
      private JTree tree;
      private Exception exception;

      /**
       * A failure is reported only when the result equals ACTION_COPY. The message waits one
       * second on a background thread, is then posted to the event thread, and errorNotify posts
       * the dialog once more. The exception is cleared after every drop, reported or not.
       */
      public void dropCompleted(final int result) {
         if (result == DnDConstants.ACTION_COPY && exception != null) {
            final String message = exception.getMessage();
            new Thread() {
               public void run() {
                  try {
                     sleep(1000);
                  } catch (final InterruptedException ignore) {
                     //ignore
                  }
                  final Runnable notifyTask = new Runnable() {
                     public void run() {
                        errorNotify(message);
                     }
                  };
                  SwingUtilities.invokeLater(notifyTask);
               }
            }.start();
         }
         exception = null;
      }

      /**
       * The destination is the node under the drop point, and it may be null. In that case convert
       * throws, the exception is stored, and false is returned. Data that is not a TreePath is
       * refused without recording an error.
       */
      public boolean add(final Object data, final DropTargetDropEvent event,
                         final DataFlavor flavor) {
         if (data instanceof TreePath) {
            final TreePath srcTree = (TreePath) data;
            final Point point = event.getLocation();
            final TreePath destTree = tree.getPathForLocation(point.x,point.y);
            try {
               DNDUtility dndUtility = new DNDUtility();
               dndUtility.copy(srcTree,destTree);
            } catch (final Exception e) {
               exception = e;
               return false;
            }
            return true;
         }
         return false;
      }

      public void undoDragUnderFeedback() {
         tree.clearSelection();
      }

      /**
       * During a drag, the node under the cursor is selected and any collapsed node is expanded so
       * that folders open as the user hovers. Each selection change here also calls updateActions.
       */
      public void doDragUnderFeedback(final boolean droppable,
                                      final DropTargetDragEvent event) {
         final Point point = event.getLocation();
         final TreePath path = tree.getPathForLocation(point.x,point.y);
         if (path == null) {
            tree.clearSelection();
         } else {
            tree.setSelectionPath(path);
            if (tree.isExpanded(path)) {
               return;
            }
            tree.expandPath(path);
         }
      }

      /**
       * A drop spot is valid only over a TreeNode that allows children. Any edit in progress is
       * stopped as soon as the cursor is over a node.
       */
      public boolean isDropPositionOkay(final DropTargetDragEvent event) {
         final Point point = event.getLocation();
         final TreePath path = tree.getPathForLocation(point.x,point.y);
         if (path != null) {
            final Object lastNode = path.getLastPathComponent();
            if (tree.isEditing()) {
               tree.stopEditing();
            }
            if (lastNode instanceof TreeNode) {
               final TreeNode node = (TreeNode) lastNode;
               if (node.getAllowsChildren()) {
                  return true;
               }
            }
         }
         return false;
      }

      /**
       * A null tree is refused at once, so the handler methods never see a null tree.
       */
      public MyDropHandler(final JTree tree) {
         if (tree != null) {
            this.tree = tree;
         } else {
            throw new IllegalArgumentException("JTree may not be null");
         }
      }

   }

   /**
    * Turns tree paths into directory nodes and runs copy or share operations through the outer
    * m_dirService.
    */
   class DNDUtility {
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
       * A linear scan returns the first child whose name equals the given name. If either argument
       * is null, it returns null. Elements are cast to ISDSContextNode unchecked.
       */
      public ISDSContextNode getSiblingWithSameName(Collection sjiblings,
                                                    String name) {
         if (sjiblings != null && name != null) {
            for (ISDSContextNode sibling : (Collection<ISDSContextNode>)sjiblings) {
               if (name.equals(sibling.getName())) {
                  return sibling;
               }
            }
         }
         return null;
      }

      /**
       * Returns true only for a non-leaf source that equals one of the elements of the
       * destination's absolute location path. A leaf can never contain the destination, so it
       * short-circuits to false.
       */
      public boolean isSrcASubFolderOfDest(
            ISDSContextNode src, ISDSContextNode dst) {
         if (src == null || dst == null) {
            return false;
         }
         if (src.isLeaf()) {
            return false;
         }
         Object[] path = dst.getAbsoluteLocation().getPath();
         for (int i = 0; i < path.length; i++) {
            if (path[i].equals(src)) {
               return true;
            }
         }
         return false;
      }

      /**
       * The protocol string prefixes the error text, so a null source path gives "Source path may
       * not be null." The last component must be an SDSContextNodeWrapper that holds a non-null
       * context node.
       */
      public ISDSContextNode convert(final TreePath path, final String protocol)
         throws Exception {

         if (path == null) {
            throw new IllegalArgumentException(protocol+NULL_PATH_ERROR);
         }
         ISDSContextNode Node = null;
         final Object lastNode = path.getLastPathComponent();
         if (lastNode instanceof SDSContextNodeWrapper) {
            final SDSContextNodeWrapper primaryNode =
                  (SDSContextNodeWrapper) lastNode;
            Node = primaryNode.getContextNode();
         }
         if (Node == null) {  //Check for null
            throw new Exception(protocol+IMPROPER_TYPE_ERROR);
         }
         return Node;
      }

      /**
       * Runs the same subfolder check as copy, but not the root or name-collision checks, before
       * sharing the source at the destination.
       */
      public void share(final TreePath src, final TreePath dest) throws Exception {
         final ISDSContextNode srcSDSNode = convert(src, SOURCE_PREFIX);
         final ISDSContextNode destSDSNode = convert(dest, DESTINATION_PREFIX);
         //Reject if destination is subfolder of source
         if (isSrcASubFolderOfDest(srcSDSNode,destSDSNode)) {
            throw new Exception(SUBFOLDER_ERROR);
         }
         m_dirService.shareNode(srcSDSNode.getAbsoluteLocation(), destSDSNode.getAbsoluteLocation());
      }

      /**
       * A source with no parent is a root folder and is rejected before any other check.
       */
      public void copy(final TreePath src, final TreePath dest) throws Exception {
         final ISDSContextNode srcSDSNode = convert(src, SOURCE_PREFIX);
         final ISDSContextNode destSDSNode = convert(dest, DESTINATION_PREFIX);
         if (srcSDSNode.getParentNode() == null) {
            throw new Exception(ROOT_FOLDER_ERROR);
         }
         //Reject if destination is subfolder of source
         if (isSrcASubFolderOfDest(srcSDSNode,destSDSNode)) {
            throw new Exception(SUBFOLDER_ERROR);
         }
         final String srcName = srcSDSNode.getName();
         final List children = destSDSNode.getChildren();
         ISDSContextNode collision = getSiblingWithSameName(children, srcName);
         // Dropping "Reports" onto its own parent when a child named "Reports" exists creates
         // "Copy of Reports". Any existing "Copy of Reports" is deleted first, once the user
         // confirms, so it is gone even if the copy then fails.
         if (collision != null && srcSDSNode.getParentNode().equals(destSDSNode)) {
            final String newName = COPY_STRING + srcName;
            collision = getSiblingWithSameName(children,newName);
            if (collision != null) {
               final int answer = JOptionPane.showConfirmDialog(HomeDirectoryAssignments.this,
                     ALREADY_EXISTS_ERROR + newName + ". Replace it?", "Confirm",
                     JOptionPane.YES_NO_OPTION);
               if (answer != JOptionPane.YES_OPTION) {
                  throw new Exception(ALREADY_EXISTS_ERROR + newName);
               }
               m_dirService.deleteNode(collision.getAbsoluteLocation());
            }
            m_dirService.copyNode(srcSDSNode.getAbsoluteLocation(), srcSDSNode.getParentNode().getAbsoluteLocation(), newName);
            return;
         }
         // If the drop target is a different folder that already has a child with this name, an
         // UnsupportedOperationException is thrown. add catches it like any other Exception.
         if (collision != null) {
            throw new UnsupportedOperationException(ALREADY_EXISTS_ERROR + srcName);
         }
         // When there is no collision, the node is copied under its own name into the destination.
         m_dirService.copyNode(srcSDSNode.getAbsoluteLocation(), destSDSNode.getAbsoluteLocation());
      }

   }
}
