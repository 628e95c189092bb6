/*
 * Shows the Users and Domains assigned to the currently selected Role in a sortable table and lets
 * an administrator assign or unassign them. setReference picks the Role, and rebuildModel refills
 * the shared list and ownedSet from the UserService. Entries assigned directly to the Role appear
 * in the normal font; inherited ones appear in italics and cannot be removed. Tree nodes or paths
 * dropped on the table, or passed to addEntries, go through assignToRole. Problems are collected
 * into one message and shown later through warningNotify or errorNotify. The popup listener must
 * be created before updateActions runs, because building it is what creates the actions.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.awt.dnd.BasicDropTargetListener;
import com.evneren.awt.dnd.DropHandler;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.actions.IActionComponent;
import com.evneren.eportal.client.admin.actions.RenameAction;
import com.evneren.eportal.client.admin.usermgr.actions.UserActionTableComponent;
import com.evneren.eportal.client.admin.util.PeopleComparator;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

public class PeopleAssignments extends JTable implements Autoscroll,
        Assignment {
    /**
     * A fixed 30x30 rectangle that autoscroll moves around the drag point and then scrolls into
     * view.
     */
    private Rectangle autoScrollBounds;

    /**
     * Reused scratch objects for getAutoscrollInsets, so no new objects are made on each drag
     * event.
     */
    private Rectangle autoScrollVisible = new Rectangle();

    private Insets autoScrollInsets = new Insets(0, 0, 0, 0);

    private final static int AUTOSCROLL_HALFSIZE = 15;

    private final static int AUTOSCROLL_SIZE = AUTOSCROLL_HALFSIZE * 2;

    private final static int AUTOSCROLL_MARGIN = 10;

    /**
     * Popup entries built together with actions by getActions; a null entry here would become a
     * separator in EditListener.
     */
    private Action[] m_popupMenuActions;

    private IAdminManager m_adminMgr;

    private Action viewActorPropertiesAction;

    private Action unassignAction;

    private Action[] actions;

    protected UserCustomization userCustomization;

    protected UserService userServices;

    protected Role currentRole;

    /**
     * Scratch set used only inside rebuildModel to merge direct and inherited entries without
     * duplicates; it is cleared before rebuildModel returns.
     */
    protected Set buildSet;

    /**
     * Entries assigned directly to currentRole. Only these may be unassigned, and only these are
     * drawn in the normal font.
     */
    protected Set ownedSet;

    protected List list;

    protected PeopleTableModel model;

    /**
     * Centres the 30x30 bounds on the drag point and clamps them inside the table. For example,
     * p=(5,100) gives left=-10, which is clamped to 0, and top=85; the table then scrolls until
     * that square is visible.
     */
    public void autoscroll(Point p) {
        int left = p.x - AUTOSCROLL_HALFSIZE;
        int top = p.y - AUTOSCROLL_HALFSIZE;

        left = Math.max(0, Math.min(left, getWidth() - autoScrollBounds.width));

        top = Math.max(0, Math.min(top, getHeight() - autoScrollBounds.height));

        autoScrollBounds.setLocation(left, top);
        scrollRectToVisible(autoScrollBounds);
    }

    /**
     * Each inset is the distance from the table's full edge to 10 px inside the visible edge, so
     * the autoscroll band is a 10 px strip just inside the viewport. Example: visible y=200,
     * height=300, table height 1000 gives top=210 and bottom=1000-500+10=510.
     */
    public Insets getAutoscrollInsets() {
        computeVisibleRect(autoScrollVisible);
        autoScrollInsets.top = autoScrollVisible.y + AUTOSCROLL_MARGIN;
        autoScrollInsets.left = autoScrollVisible.x + AUTOSCROLL_MARGIN;
        autoScrollInsets.bottom = getHeight() - (autoScrollVisible.y + autoScrollVisible.height) + AUTOSCROLL_MARGIN;
        autoScrollInsets.right = getWidth() - (autoScrollVisible.x + autoScrollVisible.width) + AUTOSCROLL_MARGIN;
        return autoScrollInsets;
    }

    private IActionComponent m_userActionComponent;

    private Action m_modifyUserAction;

    private class SelectionChangeListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            updateActions();
        }
    }

    /**
     * Called on every selection change and once at the end of the constructor. All three actions
     * must already exist by then.
     */
    protected void updateActions() {
        unassignAction.setEnabled(getSelectedRowCount() > 0);

        // Properties and Modify User need exactly one row, and that row must hold a User; Domain
        // rows and multi-row selections disable both.
        if (getSelectedRowCount() == 1) {

            // Column -1 is passed to get the row's entry itself, which is then tested as a User or
            // Domain.
            Object selectedItem = getModel().getValueAt(getSelectedRow(), -1);
            viewActorPropertiesAction.setEnabled(selectedItem instanceof User);
            m_modifyUserAction.setEnabled(selectedItem instanceof User);
        } else {
            viewActorPropertiesAction.setEnabled(false);
            m_modifyUserAction.setEnabled(false);
        }
    }

    /**
     * Tries each selected row on its own. Rows not owned by the Role go into one warning list, and
     * rows whose removal throws go into a second. An owned row that is neither a User nor a Domain
     * is skipped without a message.
     */
    private void removeSelectedFromRole() {
        if (currentRole == null) {
            errorNotify(NO_ROLE_DEFINED_MESSAGE);
            return;
        }
        StringBuffer buf = null;
        StringBuffer notOwned = null;

        int[] selectedRows = getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            Object selectedItem = getModel().getValueAt(selectedRows[i], -1);
            if (!isInOwnedSet(selectedItem)) {
                if (notOwned == null) {
                    notOwned = new StringBuffer(NOT_OWNED_MESSAGE);
                }
                notOwned.append('\n').append(selectedItem);
                continue;
            }
            try {
                if (selectedItem instanceof User) {
                    userServices.removeUserFromRole((User) selectedItem,
                            currentRole);
                } else if (selectedItem instanceof Domain) {
                    userServices.removeDomainFromRole((Domain) selectedItem,
                            currentRole);
                }
            } catch (UserException e) {
                // Only the first exception's message is put in the header; later failures add just
                // the entry name.
                if (buf == null) {
                    buf = new StringBuffer(REMOVALS_IGNORED_MESSAGE);
                    buf.append(e.getMessage());
                }
                buf.append('\n').append(selectedItem);
            }
        }
        if (notOwned != null) {
            warningNotify(notOwned.toString());
        }
        if (buf == null)
            return;
        warningNotify(buf.toString());
    }

    /**
     * Checks run in a fixed order: role, then null entry, then direct duplicate, then type. Each
     * failure is thrown with the message shown to the user. Because the duplicate check looks only
     * at ownedSet, an entry that is only inherited can still be assigned directly.
     */
    private void assignToRole(Object selectedItem) throws Exception {
        if (currentRole == null)
            throw new Exception(NO_ROLE_DEFINED_MESSAGE);
        if (selectedItem == null)
            throw new Exception(NO_ENTRY_TO_ADD_MESSAGE);
        if (ownedSet.contains(selectedItem))
            throw new Exception(DUPLICATED_PERSON);
        if (selectedItem instanceof User) {
            try {
                userServices.assignUserToRole((User) selectedItem, currentRole);
            } catch (UserException e) {
                // The UserException text is wrapped in a plain Exception so callers can treat
                // every failure the same way.
                throw new Exception(USER_EXCEPTION + e.getMessage());
            }
            return;
        }
        if (selectedItem instanceof Domain) {
            try {
                userServices.assignDomainToRole((Domain) selectedItem,
                        currentRole);
            } catch (UserException e) {
                throw new Exception(DOMAIN_EXCEPTION + e.getMessage());
            }
            return;
        }
        throw new Exception(ENTRY_NOT_DOMAIN_OR_USER_MESSAGE);
    }

    /**
     * Opens the shared popup on right-click. The trigger is checked on both press and release
     * because platforms differ in which event is the popup trigger.
     */
    private class EditListener extends MouseAdapter {
        private JPopupMenu m_popup;

        private void showPopup(MouseEvent e) {
            JTable table = (JTable) e.getSource();
            int row = table.rowAtPoint(e.getPoint());
            // A click below the last row hits no row and opens nothing.
            if (row == -1)
                return;
            // Right-clicking an unselected row selects only that row. Right-clicking inside an
            // existing selection keeps the whole selection, so Unassign acts on all of it.
            if (!table.isRowSelected(row))
                table.setRowSelectionInterval(row, row);
            m_popup.show(table, e.getX(), e.getY());
        }

        public void mouseReleased(MouseEvent e) {
            if (!e.isPopupTrigger())
                return;
            showPopup(e);
        }

        public void mousePressed(MouseEvent e) {
            if (!e.isPopupTrigger())
                return;
            showPopup(e);
        }

        /**
         * Calling getPopupMenuActions here builds every action as a side effect, which the
         * constructor relies on.
         */
        public EditListener() {
            m_popup = new JPopupMenuBugWorkaround();
            Action[] items = getPopupMenuActions();
            if (items == null)
                return;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null)
                    m_popup.add(items[i]);
                else
                    m_popup.addSeparator();
            }
        }
    }

    private class UnassignAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            removeSelectedFromRole();
        }

        public UnassignAction(String name, Icon icon) {
            super(name, icon);
        }
    }

    /**
     * Shows the domain icon for any non-null value. Owned rows get the table's plain font and
     * inherited rows get italics.
     */
    private class DomainCellRenderer extends DefaultTableCellRenderer {
        private Font normalFont;

        private Font italicFont;

        protected Icon icon = IconCache.getIcon("domain.gif");

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            Component comp = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            Font f = table.getFont();
            // The fonts are rebuilt only when the table font changes. If the table font is italic,
            // the plain version is derived from it instead, so both fonts always exist.
            if (f != null && !f.equals(normalFont)) {
                if (f.getStyle() != Font.ITALIC) {
                    normalFont = f;
                    italicFont = new Font(f.getName(), Font.ITALIC, f.getSize());
                } else {
                    normalFont = new Font(f.getName(), Font.PLAIN, f.getSize());
                    italicFont = f;
                }
            }
            setIcon(value == null ? null : icon);
            // row is a view row, and getModel() is the sorting model, so the owned test reads the
            // same entry that is being drawn.
            comp.setFont(isInOwnedSet(row) ? normalFont : italicFont);
            return comp;
        }
    }

    /**
     * Uses the same font rules with the user icon, but shows the User's ID as text. Any non-null
     * value it gets is cast to User.
     */
    private class UserCellRenderer extends DomainCellRenderer {

        public void setValue(Object value) {
            setText(value == null ? "" : ((User) value).getID());
        }

        public UserCellRenderer() {
            super();
            icon = IconCache.getIcon("user.gif");
        }
    }

    private class ActorPropertiesAction extends AbstractAction {
        /**
         * One panel is made and reused for every dialog; setReference points it at the Actor for
         * the current selection before each display.
         */
        private ActorPropertiesPanel actorPanel;

        private final Object[] options = { "Close" };

        public ActorPropertiesAction(UserService user,
                UserCustomization custom, IAdminManager adminMgr) {
            super("View Actor Properties", IconCache
                    .getIcon("actor-properties.gif"));
            actorPanel = new ActorPropertiesPanel(user, custom, adminMgr);
        }

        /**
         * Does nothing when no Role is set or the single selected row is not a User. The modal
         * dialog has only a Close button.
         */
        public void actionPerformed(ActionEvent e) {
            if (currentRole == null)
                return;
            Object selectedItem = getModel().getValueAt(getSelectedRow(), -1);
            if (!(selectedItem instanceof User))
                return;
            User user = (User) selectedItem;
            final Actor actor = new Actor(currentRole, user);

            actorPanel.setReference(actor);

            JOptionPane.showOptionDialog(SwingUtilities.getRoot(PeopleAssignments.this),
                    actorPanel.getComponent(), "Actor Properties for " + actor,
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                    null, options, options[0]);
        }
    }

    /**
     * Deferred with invokeLater so that callers inside event or drop handlers return before any
     * dialog opens.
     */
    protected void warningNotify(Object msg) {
        SwingUtilities.invokeLater(new WarningNotifier(this, msg));
    }

    protected void errorNotify(Object msg) {
        SwingUtilities.invokeLater(new ErrorNotifier(this, msg));
    }

    private static final DataFlavor[] PREFERRED_LOCAL_FLAVORS = new DataFlavor[] {
            TreePathTransferable.localTreePathFlavor,
            TreeTransferable.localTreeNodeFlavor };
    private static final DataFlavor[] ACCEPTABLE_DROP_FLAVORS = new DataFlavor[] {
            TreePathTransferable.localTreePathFlavor,
            TreeTransferable.localTreeNodeFlavor };

    private static final int ACCEPTABLE_DROP_ACTIONS = DnDConstants.ACTION_COPY
            | DnDConstants.ACTION_MOVE;

    private static final String DUPLICATED_PERSON = "Domain/User already directly assigned to Role.";

    private static final String DOMAIN_EXCEPTION = "The following exception was thrown when attempting to assign a Domain to the Role:\n";

    private static final String USER_EXCEPTION = "The following exception was thrown when attempting to assign a User to the Role:\n";

    private static final String ENTRY_NOT_DOMAIN_OR_USER_MESSAGE = "Selected entry must be a Domain or User";

    private static final String REMOVALS_IGNORED_MESSAGE = "The entries that follow were not able to be disassociated from the Role because of the following exception:\n";

    private static final String NOT_OWNED_MESSAGE = "The following entries are not owned by this Role and can not be removed:";

    private static final String ADDS_IGNORED_MESSAGE = "The entries that follow were not able to be associated with the Role because of the following reason:\n";

    private static final String NO_ENTRY_TO_ADD_MESSAGE = "No User or Domain was provided to associate with the Role";

    private static final String NO_ROLE_DEFINED_MESSAGE = "No Role is currently associated with this assignment window";

    private static final String WARNING_TITLE = "Warning";

    private static final String ERROR_TITLE = "Error";

    /**
     * Turns dropped tree nodes or tree paths into role assignments. The position is always
     * accepted and no drag-under feedback is drawn.
     */
    private class MyDropHandler implements DropHandler {
        /**
         * Holds the failure from add until dropCompleted. If several drops fail before that call,
         * only the last one is kept.
         */
        private Exception exception;

        public void doDragUnderFeedback(boolean acceptable, DropTargetDragEvent e) {
        }

        public boolean isDropPositionOkay(DropTargetDragEvent e) {
            return true;
        }

        public void undoDragUnderFeedback() {
        }

        /**
         * Returns true only when the entry was assigned. Other dropped types are refused with no
         * error recorded.
         */
        public boolean add(Object dropped, DropTargetDropEvent e, DataFlavor flavor) {
            if (dropped instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) dropped;
                try {
                    assignToRole(node.getUserObject());

                    return true;
                } catch (Exception e1) {
                    exception = e1;
                    return false;
                }
            } else if (dropped instanceof TreePath) {
                TreePath path = (TreePath) dropped;
                try {
                    assignToRole(TreeUtilities
                            .extractUserObject(path));
                    return true;
                } catch (Exception e1) {
                    exception = e1;
                    return false;
                }
            }
            return false;
        }

        /**
         * Reports a failure only when the drop finished as a copy. The message is shown from a new
         * thread that sleeps 1000 ms and then hands off to the event thread, so the dialog opens
         * after drop processing has returned. The exception is cleared in every case, so each
         * failure is reported at most once.
         */
        public void dropCompleted(int success) {
            if (success == DnDConstants.ACTION_COPY && exception != null) {
                final String message = exception.getMessage();
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                errorNotify(message);
                            }
                        });

                    }
                }.start();
            }
            exception = null;
        }
    }

    protected void initDragAndDrop() {
        DropHandler dropHandler = new MyDropHandler();

        // Accepts copy or move drags that carry a local tree path or tree node.
        BasicDropTargetListener dropTargetListener = new BasicDropTargetListener(
                dropHandler, ACCEPTABLE_DROP_ACTIONS,
                ACCEPTABLE_DROP_FLAVORS, PREFERRED_LOCAL_FLAVORS);

        // Constructing a DropTarget for a component attaches it to that component, so no reference
        // needs to be kept.
        new DropTarget(this,
                ACCEPTABLE_DROP_ACTIONS, dropTargetListener, true);
    }

    /**
     * Used by the renderers; the row is looked up through getModel(), the sorting model.
     */
    protected boolean isInOwnedSet(int row) {
        Object selectedItem = getModel().getValueAt(row, -1);

        return isInOwnedSet(selectedItem);
    }

    protected boolean isInOwnedSet(Object selectedItem) {
        return ownedSet.contains(selectedItem);
    }

    /**
     * Clears the list, the owned set and the selection before refilling. With no Role, an empty
     * list is pushed to the model. Otherwise direct Domains and Users fill ownedSet, and direct
     * plus inherited ones are merged in buildSet, so an entry found by both queries appears once.
     * A null or empty result from any query is skipped.
     */
    protected void rebuildModel() {
        list.clear();
        ownedSet.clear();
        clearSelection();
        if (currentRole == null) {
            model.setList(list);
            return;
        }
        Collection things = userServices
                .getDomainsAssignedDirectlyToRole(currentRole);
        if (things != null && !things.isEmpty()) {
            ownedSet.addAll(things);
            buildSet.addAll(things);
        }
        things = userServices.getDomainsAssignedToRole(currentRole);
        if (things != null && !things.isEmpty()) {
            buildSet.addAll(things);
        }
        things = userServices.getUsersAssignedDirectlyToRole(currentRole);
        if (things != null && !things.isEmpty()) {
            ownedSet.addAll(things);
            buildSet.addAll(things);
        }
        things = userServices.getUsersAssignedToRole(currentRole);
        if (things != null && !things.isEmpty()) {
            buildSet.addAll(things);
        }
        if (!buildSet.isEmpty()) {
            list.addAll(buildSet);
        }
        // buildSet is emptied here so the next rebuild starts fresh; list keeps the rows and is
        // handed to the model.
        buildSet.clear();
        model.setList(list);
    }

    /**
     * Stretches the table to fill a taller viewport, so drops and clicks on the empty space below
     * the rows still reach the table.
     */
    public boolean getScrollableTracksViewportHeight() {
        if (getParent() instanceof JViewport) {
            return ((JViewport) getParent()).getHeight() > getPreferredSize().height;
        }
        return false;
    }

    /**
     * Same assignment path as a drop, but every path is tried. Failures are gathered into one
     * warning whose header carries the first failure's reason, followed by each failed entry.
     */
    public void addEntries(TreePath[] paths) {
        if (currentRole == null) {
            errorNotify(NO_ROLE_DEFINED_MESSAGE);
            return;
        }
        if (paths == null || paths.length == 0) {
            errorNotify(NO_ENTRY_TO_ADD_MESSAGE);
            return;
        }
        StringBuffer buf = null;
        for (int i = 0; i < paths.length; i++) {
            Object selectedItem = TreeUtilities.extractUserObject(paths[i]);
            try {
                assignToRole(selectedItem);
            } catch (Exception e) {
                if (buf == null) {
                    buf = new StringBuffer(ADDS_IGNORED_MESSAGE);
                    buf.append(e.getMessage());
                }
                buf.append('\n').append(selectedItem);
            }
        }
        if (buf == null)
            return;
        warningNotify(buf.toString());

    }

    /**
     * Built once, on the first call. The returned array holds Unassign and Properties; the popup
     * array also holds Modify User, which works on this table through a UserActionTableComponent.
     */
    public Action[] getActions() {
        if (actions == null) {
            m_userActionComponent = new UserActionTableComponent(m_adminMgr,
                    this);

            int index = 0;
            int index2 = 0;

            actions = new Action[2];
            m_popupMenuActions = new Action[3];

            unassignAction = new UnassignAction("Unassign User/Domain", IconCache
                    .getIcon("domain-unassign.gif"));
            actions[index++] = unassignAction;
            
            m_popupMenuActions[index2++] = unassignAction;

            viewActorPropertiesAction = new ActorPropertiesAction(userServices, userCustomization, m_adminMgr);
            actions[index++] = viewActorPropertiesAction;

            m_popupMenuActions[index2++] = viewActorPropertiesAction;

            m_modifyUserAction = new RenameAction(m_userActionComponent, "Modify User",
                    IconCache.getIcon("user-change.gif"));
            m_popupMenuActions[index2++] = m_modifyUserAction;
        }
        return actions;
    }

    protected Action[] getPopupMenuActions() {
        getActions();
        return m_popupMenuActions;
    }

    /**
     * Any reference that is not a Role clears the Role, which empties the table.
     */
    public void setReference(Object reference) {
        currentRole = null;
        if (reference instanceof Role)
            currentRole = (Role) reference;
        rebuildModel();
    }

    public Component getComponent() {
        return PeopleAssignments.this;
    }

    /**
     * Both arguments are required, and the table is rebuilt at once with the new service.
     */
    public void setServices(UserService service, UserCustomization custom) {
        if (service == null)
            throw new IllegalArgumentException("UserService may not be null");
        userServices = service;
        if (custom == null)
            throw new IllegalArgumentException(
                    "UserCustomization may not be null");
        userCustomization = custom;
        rebuildModel();
    }

    /**
     * Order matters here. The sets, list and model must exist before setServices calls
     * rebuildModel. EditListener must be added before updateActions, since it creates the actions.
     * The selection listener is attached last, so the first rebuild does not trigger action
     * updates.
     */
    public PeopleAssignments(UserService service, UserCustomization custom, IAdminManager adminMgr) {
        autoScrollBounds = new Rectangle(0, 0, AUTOSCROLL_SIZE, AUTOSCROLL_SIZE);

        m_adminMgr = adminMgr;

        ownedSet = new HashSet();
        buildSet = new HashSet();
        list = new ArrayList();

        model = new PeopleTableModel();

        setServices(service, custom);

        DefaultSortedTableModel sortModel = new DefaultSortedTableModel(model);

        // Column 0 is compared with the locale Collator and column 1 with a PeopleComparator.
        sortModel.setComparator(0, Collator.getInstance());

        sortModel.setComparator(1, new PeopleComparator(false));

        sortModel.setSortColumn(1, true);

        sortModel.setSortColumn(0, true);

        setModel(sortModel);

        getTableHeader().addMouseListener(sortModel.getTableHeaderListener());
        getTableHeader().setDefaultRenderer(
                sortModel.getTableHeaderRenderer());

        setDoubleBuffered(true);

        // String cells get the domain look; all other cells use the user renderer.
        setDefaultRenderer(String.class,
                new DomainCellRenderer());

        setDefaultRenderer(Object.class,
                new UserCellRenderer());

        addMouseListener(new EditListener());

        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        initDragAndDrop();
        getSelectionModel().addListSelectionListener(
                new SelectionChangeListener());
        updateActions();
    }

}
