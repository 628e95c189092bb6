/*
 * A JTable that lists the roles assigned to one user or domain, assigns roles dropped from a tree,
 * and unassigns selected roles through a popup menu. setReference picks the user (and that user's
 * domain) or a domain alone, and rebuildModel fills the shared list from the user service and
 * records the directly owned roles. Rows outside that owned set render in italics, and for a user
 * they are refused on unassign. Assign and unassign go through the user service, and failures are
 * gathered into one message shown later on the event thread.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.awt.dnd.BasicDropTargetListener;
import com.evneren.awt.dnd.DropHandler;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.util.RoleComparator;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.JPopupMenuBugWorkaround;
import com.evneren.swing.dnd.tree.TreePathTransferable;
import com.evneren.swing.dnd.tree.TreeTransferable;
import com.evneren.swing.table.DefaultSortedTableModel;
import com.evneren.swing.tree.TreeUtilities;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class RoleAssignments extends JTable implements Autoscroll, Assignment {
  // autoscroll values
  private Rectangle autoScrollVisible;
  private Rectangle autoScrollBounds;
  /**
   * Refilled and returned by each getAutoscrollInsets call, so callers share this one instance.
   */
  private Insets autoScrollInsets = new Insets(0, 0, 0, 0);
  private static final int AUTOSCROLL_HALFSIZE = 15;
  private static final int AUTOSCROLL_SIZE = 30;
  private static final int AUTOSCROLL_MARGIN = 10;

  private IAdminManager m_adminMgr;
  private Action viewActorPropertiesAction;
  private Action unassignAction;
  private Action[] actions;

  protected UserCustomization userCustomization;
  protected UserService userServices;
  protected User currentUser;
  protected Domain currentDomain;
  /**
   * Roles directly assigned to the current user, or to the domain when no user is set; null when
   * neither is set. Only rows in this set count as removable.
   */
  protected Collection owned; // Roles
  /**
   * The union of user and domain roles with duplicates dropped; handed to the table model on each
   * rebuild.
   */
  protected List list; // Roles
  protected RoleTableModel model;

  private static final DataFlavor[] PREFERRED_LOCAL_FLAVORS = new DataFlavor[] {
    TreePathTransferable.localTreePathFlavor,
    TreeTransferable.localTreeNodeFlavor
  };

  private static final DataFlavor[] ACCEPTABLE_DROP_FLAVORS = new DataFlavor[] {
    TreePathTransferable.localTreePathFlavor,
    TreeTransferable.localTreeNodeFlavor
  };

  //the acceptable actions for this drop target
  private static final int ACCEPTABLE_DROP_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE;

  /**
   * Centres a 30x30 square on the cursor and scrolls it into view, clamped to the table. Example:
   * cursor (5, 200) in a 400x600 table gives x = max(0, min(-10, 370)) = 0 and y = min(185, 570) =
   * 185.
   */
  public void autoscroll(Point location) {
    int x = location.x - AUTOSCROLL_HALFSIZE;
    int y = location.y - AUTOSCROLL_HALFSIZE;

    // keep the scroll rectangle inside the table, never at a negative position
    x = Math.max(0, Math.min(x, getWidth() - autoScrollBounds.width));
    y = Math.max(0, Math.min(y, getHeight() - autoScrollBounds.height));
    autoScrollBounds.setLocation(x, y);
    scrollRectToVisible(autoScrollBounds);
  }

  /**
   * The insets put the autoscroll zone 10 pixels inside each edge of the visible area. Example:
   * visible y = 100, height 200, table height 600 gives top 110 and bottom 600 - 300 + 10 = 310.
   */
  public Insets getAutoscrollInsets() {
    computeVisibleRect(autoScrollVisible);
    autoScrollInsets.top = autoScrollVisible.y + AUTOSCROLL_MARGIN;
    autoScrollInsets.left = autoScrollVisible.x + AUTOSCROLL_MARGIN;
    autoScrollInsets.bottom = getHeight() - (autoScrollVisible.y + autoScrollVisible.height) + AUTOSCROLL_MARGIN;
    autoScrollInsets.right = getWidth() - (autoScrollVisible.x + autoScrollVisible.width) + AUTOSCROLL_MARGIN;
    return autoScrollInsets;
  }

  /**
   * Both actions must already exist, because getActions creates them. The constructor builds the
   * EditListener, which calls getActions, before the first call here and before the selection
   * listener is added.
   */
  protected void updateActions() {
    int count = getSelectedRowCount();
    unassignAction.setEnabled(count > 0);
    // Actor properties need a single role and a user, because the action builds an Actor from the
    // role and currentUser.
    viewActorPropertiesAction.setEnabled(currentUser != null && count == 1);
  }

  class EditListener extends MouseAdapter {

    private JPopupMenu popup = new JPopupMenuBugWorkaround();

    /**
     * Right-clicking an unselected row selects only that row, so the popup acts on the row under
     * the cursor. Clicks below the last row show no menu.
     */
    private void showPopupMenu(MouseEvent e) {
      JTable source = (JTable) e.getSource();
      int row = source.rowAtPoint(e.getPoint());

      if (row == -1)
        return;

      if (!source.isRowSelected(row))
        source.setRowSelectionInterval(row, row);

      popup.show(source, e.getX(), e.getY());
    }

    public void mouseReleased(MouseEvent e) {
      if (!e.isPopupTrigger())
        return;

      showPopupMenu(e);
    }

    public void mousePressed(MouseEvent e) {
      if (!e.isPopupTrigger())
        return;

      showPopupMenu(e);
    }

    /**
     * A null entry in the action array becomes a separator. The menu is filled once, so later
     * changes to the array are not reflected.
     */
    public EditListener() {
      super();
      Action[] actions = getActions();
      if (actions != null) {
        for (int i = 0; i < actions.length; i++) {
          if (actions[i] != null)
            popup.add(actions[i]);
          else
            popup.addSeparator();
        }
      }
    }
  }

  /**
   * Each selected row is handled separately, and problems fall into three messages: non-role
   * entries, service failures, and rows outside the owned set.
   */
  final void unassignSelectedRoles() {
    if (currentUser == null && currentDomain == null) {
      errorNotify(NO_USER_DEFINED_MESSAGE);
      return;
    }

    StringBuffer message = null;
    StringBuffer errors = null;
    StringBuffer inherited = null;
    int[] selected = getSelectedRows();

    for (int i = 0; i < selected.length; i++) {
      // Rows are view indices of the sorted model, so the entry is read through getModel() rather
      // than the unsorted RoleTableModel.
      Object entry = getModel().getValueAt(selected[i], -1);

      if (entry instanceof Role) {
        try {

          if (currentUser != null) {
            // For a user, only directly owned roles are removed; other rows, such as roles from
            // the user's domain, are only reported.
            if (isInOwnedSet(selected[i]))
              userServices.removeUserFromRole(currentUser, (Role) entry);
            else {
              if (inherited == null)
                inherited = new StringBuffer(CAN_NOT_REMOVE_INHERITED);

              inherited.append('\n').append(entry);
            }
          } else if (currentDomain != null)
            userServices.removeDomainFromRole(currentDomain, (Role) entry);

        } catch (UserException e) {
          // Only the first exception's text goes into the message; later failures add just their
          // entry.
          if (message == null) {
            message = new StringBuffer(REMOVALS_IGNORED_MESSAGE);
            message.append(e.getMessage());
          }
          message.append('\n').append(entry);
        }
      } else {
        if (errors == null) {
          errors = new StringBuffer(NOT_A_ROLE_MESSAGE);
        }
        errors.append('\n').append(entry);
      }
    }

    if (errors != null)
      warningNotify(errors.toString());

    if (message != null)
      warningNotify(message.toString());

    if (inherited != null)
      warningNotify(inherited.toString());
  }

  class ActorPropertiesAction extends AbstractAction {

    private ActorPropertiesPanel actorPanel;
    private final Object[] options = new Object[] {"Close"};

    /**
     * The row is read at click time and not checked; updateActions enables this only when exactly
     * one row is selected.
     */
    public void actionPerformed(ActionEvent e) {
      // Get selected actor
      if (currentUser == null) return;
      int row = getSelectedRow();
      Object entry = getModel().getValueAt(row, -1);
      if (entry instanceof Role) {
        Role role = (Role) entry;
        Actor actor = new Actor(role, currentUser);

        // One panel is built per action and reused, so each dialog shows the latest reference set
        // here.
        actorPanel.setReference(actor);
        JOptionPane.showOptionDialog(
          SwingUtilities.getRoot(RoleAssignments.this), 
          actorPanel.getComponent(), 
          "Actor Properties for " + actor, 
          JOptionPane.CANCEL_OPTION, 
          JOptionPane.PLAIN_MESSAGE, 
          null, 
          options, 
          options[0]);
      }
    }

    public ActorPropertiesAction(UserService userService, UserCustomization userCustomization, IAdminManager adminMgr) {
      super("View Actor Properties", IconCache.getIcon("actor-properties.gif"));
      actorPanel = new ActorPropertiesPanel(userService, userCustomization, adminMgr);
    }
  }

  /**
   * Throws with a readable message instead of reporting, so drop and paste callers can collect or
   * defer the text. Does not rebuild the model itself.
   */
  final void assignRole(Object entry) throws Exception {
    if (currentUser == null && currentDomain == null) {
      throw new Exception(NO_USER_DEFINED_MESSAGE);
    }

    if (entry == null) {
      throw new Exception(NO_ENTRY_TO_ADD_MESSAGE);
    }

    if (!(entry instanceof Role)) {
      throw new Exception(ENTRY_NOT_ROLE_MESSAGE);
    }

    // The first check guarantees a user or domain, so any entry already owned throws here. For a
    // user only direct roles are owned, so a role held just by the domain passes on to the
    // service.
    if (owned != null && owned.contains(entry)) {
      if (currentUser != null) {
        throw new Exception(DUPLICATED_ROLE);
      } else if (currentDomain != null) {
        throw new Exception(DUPLICATED_ROLE);
      }
    }

    // assign user or domain, based on which one is not null
    if (currentUser != null) {
      try {
        userServices.assignUserToRole(currentUser, (Role) entry);
        return;
      } catch (UserException e) {
        throw new Exception(USER_EXCEPTION + e.getMessage());
      }
    } else if (currentDomain != null) {
      try {
        userServices.assignDomainToRole(currentDomain, (Role) entry);
        return;
      } catch (UserException e) {
        throw new Exception(DOMAIN_EXCEPTION + e.getMessage());
      }
    }
  }

  /**
   * Turns dropped tree nodes or paths into role assignments. The last failure is kept until
   * dropCompleted reports it.
   */
  class MyDropHandler implements DropHandler {
    private Exception exception;

    public boolean isDropPositionOkay(DropTargetDragEvent e) {
      //we may implement a domain specific check here if needed.
      //It may either prevent the drag-feedback or the drop
      return true;
    }

    public void doDragUnderFeedback(boolean drawFeedback, DropTargetDragEvent e) {
      //we may implement a domain specific feedback here.  It may be called every
      //time the cursor moves whithin the drop target
    }

    public void undoDragUnderFeedback() {
      //we may remove the feedbacks here that are drawn still after a drop has been
      //performed
    }

    /**
     * Returns false for other entry types without recording an exception, so such drops fail
     * silently.
     */
    public boolean add(Object entry, DropTargetDropEvent e, DataFlavor flavor) {
      if (entry instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) entry;
        try {
          assignRole(node.getUserObject());
          return true;
        } catch (Exception ex) {
          exception = ex;
          return false;
        }
      } else if (entry instanceof TreePath) {
        TreePath path = (TreePath) entry;
        try {
          assignRole(TreeUtilities.extractUserObject(path));
          return true;
        } catch (Exception ex) {
          exception = ex;
          return false;
        }
      }
      return false;
    }

    /**
     * Only a copy drop reports its error; the stored exception is cleared in every case so the
     * next drop starts clean.
     */
    public void dropCompleted(final int action) {
      if (action == DnDConstants.ACTION_COPY && exception != null) {
        final String message = exception.getMessage();
        //notify the user of the problem from a separate thread after a short delay
        Thread notify = new Thread() {
          public void run() {
            try {
              // The one-second wait runs off the event thread so the drop can finish first. The
              // dialog is then posted back with invokeLater, because Swing dialogs belong on the
              // event thread.
              sleep(1000);
            } catch (InterruptedException e) {
            }
            Runnable prompt = new Runnable() {
              public void run() {
                errorNotify(message);
              }
            };
            SwingUtilities.invokeLater(prompt);
          }
        };
        notify.start();
      }
      exception = null;
    }
  }

  /**
   * Posted with invokeLater so callers on any thread, or in the middle of handling an event, do
   * not block on the modal dialog.
   */
  protected void warningNotify(final Object message) {
    Runnable prompt = new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(
          RoleAssignments.this,
          message,
          WARNING_TITLE,
          JOptionPane.WARNING_MESSAGE);
      }
    };
    SwingUtilities.invokeLater(prompt);
  }

  protected void errorNotify(final Object message) {
    Runnable prompt = new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(
          RoleAssignments.this,
          message,
          ERROR_TITLE,
          JOptionPane.ERROR_MESSAGE);
      }
    };
    SwingUtilities.invokeLater(prompt);
  }

  /**
   * Renders names with the role icon, in plain type for owned rows and italics for the rest.
   */
  class NameCellRenderer extends DefaultTableCellRenderer {

    private Icon roleIcon = IconCache.getIcon("roles.gif");
    private Font italicFont;
    private Font normalFont;

    public Component getTableCellRendererComponent(
      JTable table,
      Object entry,
      boolean selected,
      boolean focus,
      int row,
      int column) {

      Component c = super.getTableCellRendererComponent(table, entry, selected, focus, row, column);

      Font font = table.getFont();
      // Fonts are rebuilt only when the table font changes, not on every cell. An italic table
      // font supplies the italic face, and a plain one is derived from it.
      if (font != null && !font.equals(normalFont)) {
        if (font.getStyle() != Font.ITALIC) {
          normalFont = font;
          italicFont =
            new Font(
              font.getName(),
              Font.ITALIC,
              font.getSize());
        } else {
          normalFont =
            new Font(
              font.getName(),
              Font.PLAIN,
              font.getSize());
          italicFont = font;
        }
      }

      if (entry != null) {
        setIcon(roleIcon);
      } else {
        setIcon(null);
      }
      // isInOwnedSet takes the view row, matching how it reads through the sorted model.
      c.setFont(isInOwnedSet(row) ? normalFont : italicFont);
      return c;
    }
  }

  class PathCellRenderer extends DefaultTableCellRenderer {

    private Font italicFont;
    private Font normalFont;

    protected void setValue(Object entry) {
      // Any non-null value must be a Role, or the cast throws; null shows an empty cell.
      String value = entry == null ? "" : ((Role) entry).getStringRef();
      setText(value);
    }

    public Component getTableCellRendererComponent(
      JTable table,
      Object entry,
      boolean selected,
      boolean focus,
      int row,
      int column) {

      Component c = super.getTableCellRendererComponent(table, entry, selected, focus, row, column);

      Font font = table.getFont();
      if (font != null && !font.equals(normalFont)) {
        if (font.getStyle() != Font.ITALIC) {
          normalFont = font;
          italicFont =
            new Font(
              font.getName(),
              Font.ITALIC,
              font.getSize());
        } else {
          normalFont =
            new Font(
              font.getName(),
              Font.PLAIN,
              font.getSize());
          italicFont = font;
        }
      }
      // Same plain/italic rule as the name column, so both cells of a row match.
      c.setFont(isInOwnedSet(row) ? normalFont : italicFont);
      return c;
    }
  }

  /**
   * Accepts only the local tree path and tree node flavors, for copy or move.
   */
  protected void initDragAndDrop() {
    MyDropHandler drop = new MyDropHandler();

    BasicDropTargetListener listener =
      new BasicDropTargetListener(
        drop,
        ACCEPTABLE_DROP_ACTIONS,
        ACCEPTABLE_DROP_FLAVORS,
        PREFERRED_LOCAL_FLAVORS);

    // The DropTarget constructor registers itself on this table, so no reference needs
    // to be kept.
    new DropTarget(this, ACCEPTABLE_DROP_ACTIONS, listener, true);
  }

  /**
   * Compares the entry the code expects from column -1 with the owned collection; with no owned
   * set every row counts as not owned.
   */
  protected boolean isInOwnedSet(int row) {
    Object entry = getModel().getValueAt(row, -1);
    return (owned != null) ? owned.contains(entry) : false;
  }

  /**
   * Example: user roles {A, B} and domain roles {B, C} give list [A, B, C] and owned {A, B}, so C
   * renders in italics and cannot be unassigned.
   */
  protected void rebuildModel() {
    list.clear();
    owned = null;
    if (currentUser != null) {
      Collection c = userServices.getRolesAssignedDirectlyToUser(currentUser);
      if (c != null && !c.isEmpty()) {
        for (Iterator iter = c.iterator(); iter.hasNext();) {
          Object entry = iter.next();
          if (!list.contains(entry))
            list.add(entry);
        }
      }
      // Assigned even when null or empty, so an empty result means nothing is owned.
      owned = c;
    }

    // build roles list for the Domain in this case too
    if (currentDomain != null) {
      Collection c = userServices.getRolesAssignedDirectlyToDomain(currentDomain);
      if (c != null && !c.isEmpty()) {
        for (Iterator iter = c.iterator(); iter.hasNext();) {
          Object entry = iter.next();
          if (!list.contains(entry)) {
            list.add(entry);
          }
        }
      }
      // The domain's roles count as owned only when no user is selected.
      if (currentUser == null) {
        owned = c;
      }
    }

    // Selection is cleared before the new list is installed, so old row indices cannot point at
    // different roles.
    clearSelection();
    model.setList(list);
  }

  /**
   * Stretches the table to fill a taller viewport, so the drop target, which is the table, also
   * covers the empty space below the rows.
   */
  public boolean getScrollableTracksViewportHeight() {
    if (getParent() instanceof JViewport) {
      return ((JViewport) getParent()).getHeight() > getPreferredSize().height;
    }
    return false;
  }

  /**
   * Each path is tried on its own; failures are gathered into one warning, led by the first
   * exception's text.
   */
  public void addEntries(TreePath[] paths) {
    if (currentUser == null && currentDomain == null) {
      errorNotify(NO_USER_DEFINED_MESSAGE);
      return;
    }

    if (paths == null || paths.length == 0) {
      errorNotify(NO_ENTRY_TO_ADD_MESSAGE);
      return;
    }

    StringBuffer buff = null;
    for (int i = 0; i < paths.length; i++) {
      Object entry = TreeUtilities.extractUserObject(paths[i]);
      try {
        assignRole(entry);
      } catch (Exception e) {
        if (buff == null) {
          buff = new StringBuffer(ADDS_IGNORED_MESSAGE);
          buff.append(e.getMessage());
        }
        buff.append('\n').append(entry);
      }
    }

    if (buff != null)
      warningNotify(buff.toString());
  }

  /**
   * Built lazily on the first call, because EditListener needs the actions during construction;
   * the same array is returned afterwards.
   */
  public Action[] getActions() {
    if (actions == null) {
      int i = 0;
      actions = new Action[2];
      unassignAction =
        new AbstractAction("Unassign Role", IconCache.getIcon("roles-unassign.gif")) {
          public void actionPerformed(ActionEvent event) {
            unassignSelectedRoles();
          }
        };
      actions[i++] = unassignAction;
      viewActorPropertiesAction = new ActorPropertiesAction(userServices, userCustomization, m_adminMgr);
      actions[i++] = viewActorPropertiesAction;
    }
    return actions;
  }

  /**
   * Both fields are cleared first so an unknown entry, including null, leaves an empty table. A
   * user also brings in its domain, whose roles are then listed as well.
   */
  public void setReference(Object entry) {
    currentUser = null;
    currentDomain = null;

    if (entry instanceof User) {
      currentUser = (User) entry;
      currentDomain = currentUser.getDomain();
    } else if (entry instanceof Domain) {
      currentDomain = (Domain) entry;
    }

    rebuildModel();
  }

  public Component getComponent() {
    return this;
  }

  /**
   * Each argument is checked just before it is stored. The model is rebuilt at once with the new
   * service.
   */
  public void setServices(UserService userService, UserCustomization userCustomization) {
    if (userService == null)
      throw new IllegalArgumentException("UserService may not be null");
    this.userServices = userService;
    if (userCustomization == null)
      throw new IllegalArgumentException("UserCustomization may not be null");
    this.userCustomization = userCustomization;
    rebuildModel();
  }

  public RoleAssignments(
    UserService userService,
    UserCustomization userCustomization,
    IAdminManager adminMgr) {
    m_adminMgr = adminMgr;

    autoScrollVisible = new Rectangle();
    autoScrollBounds = new Rectangle(0, 0, AUTOSCROLL_SIZE, AUTOSCROLL_SIZE);

    // The list and model must exist before setServices, because it runs rebuildModel.
    list = new ArrayList();
    model = new RoleTableModel();
    setServices(userService, userCustomization);

    // The sorter wraps the role model and becomes the table model, so getModel() returns sorted
    // rows from here on.
    DefaultSortedTableModel sorter = new DefaultSortedTableModel(model);
    Collator collator = Collator.getInstance();
    sorter.setComparator(0, collator);
    RoleComparator roleComparator = new RoleComparator(true);
    sorter.setComparator(1, roleComparator);
    sorter.setSortColumn(1, true);
    sorter.setSortColumn(0, true);
    setModel(sorter);
    getTableHeader().addMouseListener(sorter.getTableHeaderListener());
    getTableHeader().setDefaultRenderer(sorter.getTableHeaderRenderer());

    setDoubleBuffered(true);
    // Columns reporting String use the name renderer; all others fall back to the path renderer.
    setDefaultRenderer(String.class, new NameCellRenderer());
    setDefaultRenderer(Object.class, new PathCellRenderer());

    addMouseListener(new EditListener());
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // Drop support is set up after the model, so drops go through the sorted model the rest of the
    // class reads.
    initDragAndDrop();

    // we will update the context sensitive actions
    // whenever there is a change in the table selection
    getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        updateActions();
      }
    });

    // Sets the initial enabled state, since no selection event has fired yet.
    updateActions();
  }

  /**
   * Shown when a user's row is outside the owned set; each refused role is appended on its own
   * line.
   */
  private static final String CAN_NOT_REMOVE_INHERITED = 
    "The Roles that follow were not unassigned because they were inherited from the Role:";

  private static final String DUPLICATED_ROLE = 
    "Role already directly assigned to Domain/User.";

  private static final String DOMAIN_EXCEPTION = 
    "The following exception was thrown when attempting to assign a Domain to the Role:\n";

  private static final String USER_EXCEPTION = 
    "The following exception was thrown when attempting to assign a User to the Role:\n";

  private static final String REMOVALS_IGNORED_MESSAGE = 
    "The entries that follow were not able to be deassigned from the Role because of the following exception:\n";

  private static final String NOT_A_ROLE_MESSAGE = 
    "The following entries are not Roles and can not be deassigned:";

  private static final String ENTRY_NOT_ROLE_MESSAGE = 
    "Selected entry must be a Role";

  private static final String ADDS_IGNORED_MESSAGE = 
    "The Roles that follow were not able to be assigned to the Domain/User because of the following reason:\n";

  private static final String NO_ENTRY_TO_ADD_MESSAGE = 
    "No Role was provided to assign to the Domain/User";

  private static final String NO_USER_DEFINED_MESSAGE = 
    "No Domain or User is currently associated with this assignment window";

  private static final String WARNING_TITLE = "Warning";
  private static final String ERROR_TITLE = "Error";
}
