/*
 * Swing table that shows the views of one AdminViewSet and lets an administrator add, remove,
 * reorder and mark views required. Each change is saved through
 * UserCustomization.updateAdminViewSet, and the returned viewset is kept. setReference chooses the
 * viewset and setServices the service; both rebuild the table model from the viewset's view list.
 * The renderers, popup listener, selection model and drag and drop handlers all read row state
 * back through the isIn and isRequired methods, so those methods decide how each row looks and
 * what it allows. Errors and warnings go to dialogs queued on the event thread.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.awt.dnd.BasicDragGestureListener;
import com.evneren.awt.dnd.BasicDropTargetListener;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.dirmgr.PathUtility;
import com.evneren.eportal.client.admin.util.SDSPathTransferable;
import com.evneren.eportal.client.admin.util.Troolean;
import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.dnd.tree.TreePathTransferable;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ViewSetAssignments extends JTable implements Autoscroll, Assignment {

    /**
     * Lazily filled Class objects for the column types; loadClass fills each one on first use, and
     * EditListener shares trooleanClass.
     */
    static Class sdsPathClass;
    static Class booleanClass;
    static Class trooleanClass;
    static Class stringClass;

    /**
     * Scroll target of 30 by 30 pixels, created in the constructor and moved around the cursor by
     * autoscroll.
     */
    private Rectangle autoScrollBounds;
    /**
     * Reused buffers for getAutoscrollInsets, so each drag-over call allocates nothing.
     */
    private Rectangle autoScrollVisible = new Rectangle();
    private Insets autoScrollInsets = new Insets(0, 0, 0, 0);
    private static final int AUTOSCROLL_HALFSIZE = 15;
    private static final int AUTOSCROLL_SIZE = 30;
    private static final int AUTOSCROLL_MARGIN = 10;

    private Action unassignAction;
    private Action moveDownAction;
    private Action moveUpAction;
    private ToggleAction requiredAction;
    /**
     * Built lazily by getActions, with null entries standing for separators; updateActions needs
     * the four named actions to exist.
     */
    private Action[] actions;

    protected UserCustomization userCustomization;
    protected AdminViewSet viewset;
    /**
     * Holds the rows shown; renderers and handlers read row objects from it with getRow.
     */
    protected ViewSetTableModel model;

    private static final DataFlavor[] PREFERRED_LOCAL_FLAVORS = new DataFlavor[] {
        TreePathTransferable.localTreePathFlavor,
        SDSPathTransferable.localSDSPathFlavor
    };

    private static final DataFlavor[] ACCEPTABLE_DROP_FLAVORS = new DataFlavor[] {
        TreePathTransferable.localTreePathFlavor,
        SDSPathTransferable.localSDSPathFlavor
    };
    private static final int ACCEPTABLE_DROP_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE;

    private static final String UPDATE_EXCEPTION = "The following exception was thrown when attempting to update the ViewSet assignments:\n";
 
    private static final String REMOVALS_IGNORED_MESSAGE =
        "The following entries were not removed from the ViewSet because they are not Views:";
    private static final String ENTRY_NOT_VIEW_MESSAGE =
        "Selected entry must not be a folder or non-View item";
    private static final String ADDS_IGNORED_MESSAGE =
        "The following entries were not added to the ViewSet because they are either a folder or a non-View item:";
    private static final String ADDS_REJECTED_MESSAGE =
        "The entries that follow were not able to be added to the ViewSet (because, perhaps, they are duplicate entries):";
    private static final String ENTRY_NOT_PATH_MESSAGE =
        "Selected entry may only be a View";
    private static final String NO_ENTRY_TO_ADD_MESSAGE =
        "No View data was provided to associate with the ViewSet";
    private static final String NO_VIEWSET_DEFINED_MESSAGE =
        "Select a role, domain, or user before assigning a view to the ViewSet";

    private static final String WARNING_TITLE = "Warning";
    private static final String ERROR_TITLE = "Error";


    /**
     * Removes each selected view from the viewset and then saves once. Owned paths leave the owned
     * set, and other paths go through removeFromViewSet. Rows whose object is not an SDSPath are
     * skipped and listed together in one warning. Nothing is saved when no path was removed.
     */
    void unassignSelected() {
        if (viewset == null) {
            errorNotify(NO_VIEWSET_DEFINED_MESSAGE);
            return;
        }

        StringBuffer warnings = null;
        boolean removed = false;
        int[] rows = getSelectedRows();

        for (int i = rows.length - 1; i >= 0; i--) {
            Object o = model.getRow(rows[i]);
            if (o instanceof SDSPath) {
                SDSPath path = (SDSPath) o;
                removed = true;

                if (isInOwnedSet(path)) {
                    viewset.removeFromOwnedViewSet(path);
                }
                else {
                    viewset.removeFromViewSet(path);
                }
            }
            else {
                if (warnings == null) {
                    warnings = new StringBuffer(REMOVALS_IGNORED_MESSAGE);
                }
                warnings.append('\n').append(o);
            }
        }

        if (warnings != null) {
            warningNotify(warnings.toString());
        }

        // The save returns a new viewset that replaces the field; if the save fails, the field
        // keeps the locally changed viewset and an error is shown.
        if (removed) {
            try {
                viewset = userCustomization.updateAdminViewSet(viewset);
            }
            catch (UserException e) {
                errorNotify(UPDATE_EXCEPTION + e.getMessage());
            }
        }
    }

    /**
     * Adds the leaf at the end of view as a view at index and saves; the drop handler calls it.
     * Each failure throws a plain Exception carrying a user message: no viewset, a null path, a
     * folder or other non-leaf, a rejected add, or a failed save. The caller shows that message.
     */
    void addView(TreePath view, int index) throws Exception {
        if (viewset == null) {
            throw new Exception(NO_VIEWSET_DEFINED_MESSAGE);
        }
        else if (view == null) {
            throw new Exception(NO_ENTRY_TO_ADD_MESSAGE);
        }

        Object o = view.getLastPathComponent();
        SDSPath path = null;
    
        if (o instanceof TreeNode && ((TreeNode) o).isLeaf()) {
            path = PathUtility.convertToSDSPath(view);
        }
        else {
            throw new Exception(ENTRY_NOT_VIEW_MESSAGE);
        }

        // A null result from convertToSDSPath also lands in the rejection branch, and the message
        // then lists null.
        if (path != null && viewset.addToViewSet(path, index)) {
            try {
                viewset = userCustomization.updateAdminViewSet(viewset);
            }
            catch (UserException e) {
                throw new Exception(UPDATE_EXCEPTION + e.getMessage());
            }
        }
        else {
            StringBuffer msg = new StringBuffer(ADDS_REJECTED_MESSAGE);
            msg.append('\n').append(path);
            throw new Exception(msg.toString());
        }
    }

    /**
     * Swapping the row below with the selected row moves the selection down. For example, selected
     * row 2 swaps list entries 3 and 2. On the last row nothing happens, because moveRowUp rejects
     * a row equal to the size.
     */
    void moveSelectedDown() {
        int row = getSelectedRow();
        if (row == -1) {
            return;
        }

        moveRowUp(row + 1);
    }

    void moveSelectedUp() {
        int row = getSelectedRow();
        if (row == -1) {
            return;
        }

        moveRowUp(row);
    }

    /**
     * Swaps list entries row and row - 1, and saves if setViewOrder accepts the new order; row 0,
     * a row past the end and a missing viewset are ignored.
     */
    private void moveRowUp(int row) {
        List viewList = getViewList();
        if (viewList == null || row <= 0 || row >= viewList.size()) {
            return;
        }

        Object tmp = viewList.get(row);
        viewList.set(row, viewList.get(row - 1));
        viewList.set(row - 1, tmp);

        if (viewset.setViewOrder(viewList)) {
            try {
                viewset = userCustomization.updateAdminViewSet(viewset);
            }
            catch (UserException e) {
                errorNotify(UPDATE_EXCEPTION + e.getMessage());
            }
        }
    }

    /**
     * Moves an existing view to toRow when a path dragged inside the table is dropped. A drop
     * below the last row arrives as toRow equal to the size and is clamped to the last index; for
     * example, with 5 views row 5 becomes 4. Unknown paths and moves onto the same row do nothing.
     */
    void moveViewTo(SDSPath from, int toRow) {
        if (from == null) {
            return;
        }
 
        List viewList = getViewList();

        if (viewList != null && toRow == viewList.size()) {
            toRow = viewList.size() - 1;
        }
 
        if (viewList == null || toRow < 0 || toRow >= viewList.size()) {
            return;
        }

        int fromRow = viewList.indexOf(from);
        if (fromRow == -1 || fromRow == toRow) {
            return;
        }

        // Removing first shifts the later entries; for fromRow 1 and toRow 3, [a, b, c, d, e]
        // becomes [a, c, d, b, e].
        viewList.add(toRow, viewList.remove(fromRow));

        if (viewset.setViewOrder(viewList)) {
            try {
                viewset = userCustomization.updateAdminViewSet(viewset);
            }
            catch (UserException e) {
                errorNotify(UPDATE_EXCEPTION + e.getMessage());
            }
        }
    }

    private List reorderViewList(int fromRow, int toRow) {
        List viewList = getViewList();
        if (viewList == null) {
            return null;
        }

        if (fromRow < 0 || fromRow >= viewList.size()) {
            return null;
        }

        if (toRow < 0 || toRow >= viewList.size() || toRow == fromRow) {
            return null;
        }

        viewList.add(toRow, viewList.remove(fromRow));
        return viewList;
    }

    /**
     * Maps the Troolean shown in a cell to the new required flag: SET turns into not required, and
     * UNSET or IMPLIED turn into required. Any other value, including null, is left as is and so
     * clears the flag. A row of -1 is ignored, after the mapping.
     */
    void cycleRowState(int row, Troolean value) {
        if (Troolean.SET.equals(value)) {
            value = Troolean.UNSET;
        }
        else if (Troolean.UNSET.equals(value)) {
            value = Troolean.SET;
        }
        else if (Troolean.IMPLIED.equals(value)) {
            value = Troolean.SET;
        }
            
        if (row == -1) {
            return;
        }

        setRowRequired(row, Troolean.SET.equals(value));
    }

    /**
     * Sets or clears the owner's required mark for the path in row, then saves. A missing viewset
     * or a non-path row only shows an error. If the save fails, the changed viewset is kept and an
     * error is shown.
     */
    private void setRowRequired(int row, boolean value) {
        if (viewset == null) {
            errorNotify(NO_VIEWSET_DEFINED_MESSAGE);
            return;
        }

        Object o = model.getRow(row);
        if (!(o instanceof SDSPath)) {
            errorNotify(ENTRY_NOT_PATH_MESSAGE);
            return;
        }
   
        if (value) {
            viewset.setRequiredByOwner((SDSPath) o);
        }
        else {
            viewset.unSetRequiredByOwner((SDSPath) o);
        }

        try {
            viewset = userCustomization.updateAdminViewSet(viewset);
        }
        catch (UserException e) {
            errorNotify(UPDATE_EXCEPTION + e.getMessage());
        }
    }
 
    /**
     * Used by the Required View toggle; it applies to the first selected row only.
     */
    void setSelectedRequired(boolean value) {
        setRowRequired(getSelectedRow(), value);
    }

    /**
     * The row queries below all answer false when no viewset is set or when the row's object is
     * not an SDSPath.
     */
    protected boolean isRequiredByOwner(int row) {
        Object o = model.getRow(row);
        return (viewset != null && o instanceof SDSPath) ?
            viewset.isRequiredByOwner((SDSPath) o) : false;
    }

    /**
     * A path row is in the removed set when the viewset no longer lists it; the renderers grey
     * such rows and the selection model treats them as unselected.
     */
    protected boolean isInRemovedSet(int row) {
        Object o = model.getRow(row);
        return (viewset != null && o instanceof SDSPath) ?
            !viewset.isInViewSet((SDSPath) o) : false;
    }

    protected boolean isInOwnedSet(int row) {
        Object o = model.getRow(row);
        return (viewset != null && o instanceof SDSPath) ?
            viewset.isInOwnedSet((SDSPath) o) : false;
    }

    protected boolean isInOwnedSet(SDSPath path) {
        return (viewset != null && path != null) ?
            viewset.isInOwnedSet(path) : false;
    }

    protected boolean isRequiredByParent(int row) {
        Object o = model.getRow(row);
        return (viewset != null && o instanceof SDSPath) ?
            viewset.isRequiredByParent((SDSPath) o) : false;
    }

    /**
     * Unassign needs at least one selected row, while the toggle and the move actions need exactly
     * one. A single removed row disables everything; otherwise Move Up is off on the first row and
     * Move Down on the last. getActions must have run first, which the EditListener constructor
     * ensures.
     */
    protected void updateActions() {
        unassignAction.setEnabled(getSelectedRowCount() > 0);
        if (getSelectedRowCount() == 1) {
            int row = getSelectedRow(); 
            if (isInRemovedSet(row)) {
                requiredAction.setEnabled(false);
                requiredAction.setSelected(isRequiredByOwner(row));
                moveUpAction.setEnabled(false);
                moveDownAction.setEnabled(false);
                unassignAction.setEnabled(false);
            }
            else {
                requiredAction.setEnabled(true);
                requiredAction.setSelected(isRequiredByOwner(row));
                moveUpAction.setEnabled(row > 0);
                moveDownAction.setEnabled(row < getRowCount() - 1);
            }
        }
        else {
            requiredAction.setEnabled(false);
            requiredAction.setSelected(false);
            moveUpAction.setEnabled(false);
            moveDownAction.setEnabled(false);
        }
    }

    /**
     * Both notifiers queue the dialog on the event thread, so they can be called from any thread
     * and return before the dialog closes.
     */
    protected void warningNotify(final Object o) {
        SwingUtilities.invokeLater(new ViewSetAssignments$8(this, o));
    }

    protected void errorNotify(final Object o) {
        SwingUtilities.invokeLater(new ViewSetAssignments$7(this, o));
    }

    /**
     * The table is both drag source and drop target; the drop listener gets the accepted actions
     * and flavors from the constants above, and the last DropTarget argument makes the target
     * active at once.
     */
    protected void initDragAndDrop() {
        // Create drag source and set drag source listener to handle event
        BasicDragGestureListener.createDragSource(this, new ViewSetAssignments$MyDragHandler(this));

        // Create drop target and set drop target listener to handle event
        ViewSetAssignments$MyDropHandler handler = new ViewSetAssignments$MyDropHandler(this, this);
        new DropTarget(this,
             DnDConstants.ACTION_COPY_OR_MOVE,  
             new BasicDropTargetListener(
                 handler, ACCEPTABLE_DROP_ACTIONS,
                 ACCEPTABLE_DROP_FLAVORS,
                 PREFERRED_LOCAL_FLAVORS
                 ),
             true); 
    }

    /**
     * The selection is cleared first so that no selected index refers to a row of the list being
     * replaced.
     */
    protected void rebuildModel() {
        clearSelection();
        model.setModel(viewset, getViewList());
    }
 
    protected List getViewList() {
        return (viewset != null) ? viewset.getViews() : null;
    }

    /**
     * Lets the table fill the viewport when it is shorter than the viewport, so the empty area
     * below the rows still belongs to the table, where a drop lands at the end.
     */
    public boolean getScrollableTracksViewportHeight() {
            if (getParent() instanceof JViewport) {
                    return (((JViewport)getParent()).getHeight() > getPreferredSize().height);
            }
            return false;
    }

    /**
     * Adds each leaf path in paths to the viewset and saves once if any add succeeded. Folders and
     * other non-leaf entries are listed in one warning, and rejected adds in another warning that
     * is shown first. With no viewset or no paths, it only shows an error.
     */
    public void addEntries(TreePath[] paths) {
        if (viewset == null) {
            errorNotify(NO_VIEWSET_DEFINED_MESSAGE);
            return;
        }

        if (paths == null || paths.length == 0) { 
            errorNotify(NO_ENTRY_TO_ADD_MESSAGE);
            return;
        } 

        boolean modified = false;
        StringBuffer warnings = null;
        StringBuffer rejections = null;

        for (int i = 0; i < paths.length; i++) {
            Object o = paths[i].getLastPathComponent();
            SDSPath path = null;

            if (o instanceof TreeNode && ((TreeNode) o).isLeaf()) {
                path = PathUtility.convertToSDSPath(paths[i]);
                if (viewset.addToViewSet(path, Integer.MAX_VALUE)) {
                    modified = true;
                }
                else {
                    if (rejections == null) {
                        rejections = new StringBuffer(ADDS_REJECTED_MESSAGE);
                    }
                    rejections.append('\n').append(path);
                }
            }
            else {
                if (warnings == null) {
                    warnings = new StringBuffer(ADDS_IGNORED_MESSAGE);
                }
                warnings.append('\n').append(o);
            }
        }

        if (rejections != null) {
            warningNotify(rejections.toString());
        }

        if (warnings != null) {
            warningNotify(warnings.toString());
        }

        if (modified) {
            try {
                viewset = userCustomization.updateAdminViewSet(viewset);
            }
            catch (UserException e) {
                errorNotify(UPDATE_EXCEPTION + e.getMessage());
            }
        }
    }

    /**
     * Builds the six-slot action array on the first call and returns the same array afterwards.
     * The order is Required View, separator, Move Up, Move Down, separator, Unassign View.
     */
    public Action[] getActions() {
        if (actions == null) {
            int count = 0;
            actions = new Action[6];

            requiredAction = new ViewSetAssignments$3(this, "Required View",
                    IconCache.getIcon("view-required.gif"));
            actions[count++] = requiredAction;
            actions[count++] = null;

            moveUpAction = new ViewSetAssignments$4(this, "Move Up",
                    IconCache.getIcon("arrow-up.gif"));
            actions[count++] = moveUpAction;

            moveDownAction = new ViewSetAssignments$5(this, "Move Down",
                    IconCache.getIcon("arrow-down.gif"));
            actions[count++] = moveDownAction;
            actions[count++] = null;

            unassignAction = new ViewSetAssignments$6(this, "Unassign View",
                    IconCache.getIcon("view-unassign.gif"));
            actions[count++] = unassignAction;
        }

        return actions; 
    }

    /**
     * Any reference that is not an AdminViewSet, including null, clears the viewset before the
     * model is rebuilt.
     */
    public void setReference(Object ref) {
        viewset = null;
        if (ref instanceof AdminViewSet) {
            viewset = (AdminViewSet) ref;
        }
        rebuildModel();
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Both services must be non-null, but only the UserCustomization is kept; every save goes
     * through it.
     */
    public void setServices(UserService us, UserCustomization uc) {
        if (us == null) {
            throw new IllegalArgumentException("UserService may not be null");
        }
        else if (uc == null) {
            throw new IllegalArgumentException("UserCustomization may not be null");
        }

        userCustomization = uc;
        rebuildModel();
    }

    /**
     * Scrolls a 30 by 30 box centered on the cursor into view, clamped inside the table. Example:
     * in a 400-high table a cursor at y 395 gives 380, which is clamped to 370, so the box touches
     * the bottom edge.
     */
    public void autoscroll(Point location){
        int x = location.x - AUTOSCROLL_HALFSIZE;
        x = Math.max(0, Math.min(x, getWidth() - autoScrollBounds.width));

        int y = location.y - AUTOSCROLL_HALFSIZE;
        y = Math.max(0, Math.min(y, getHeight() - autoScrollBounds.height));

        autoScrollBounds.setLocation(x, y);

        scrollRectToVisible(autoScrollBounds);
    }

    /**
     * Each call returns the same Insets object, reused. For example, a 400 high table with a
     * visible area at y = 0 and 200 high gives top 10 and bottom 210.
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
     * Order matters here. The model is set before the renderers. The custom selection model
     * replaces the default before the mode is set and the listener is added, so both apply to it.
     * The EditListener, which creates the actions through getActions, is built before anything can
     * call updateActions.
     */
    public ViewSetAssignments(UserService us, UserCustomization uc) {

        super();

        model = new ViewSetTableModel();
        this.setModel(model);

        this.setDoubleBuffered(true);

        /**
         * Set a custom TableCellRenderers for the table's columns.
         */
        setDefaultRenderer(stringClass == null ?
                (stringClass = loadClass("java.lang.String")) :
                stringClass,
                new ViewSetAssignments$NameCellRenderer(this));
        setDefaultRenderer((trooleanClass == null ?
                (trooleanClass = loadClass("com.evneren.eportal.client.admin.util.Troolean")) :
                trooleanClass),
                new ViewSetAssignments$TrooleanCellRenderer(this));
        setDefaultRenderer((booleanClass == null ?
                (booleanClass = loadClass("java.lang.Boolean")) :
                booleanClass),
                new ViewSetAssignments$BooleanCellRenderer(this));
        setDefaultRenderer((sdsPathClass == null ?
                (sdsPathClass = loadClass("com.evneren.eportal.directory.SDSPath")) :
                sdsPathClass),
                new ViewSetAssignments$PathCellRenderer(this));

        addMouseListener(new ViewSetAssignments$EditListener(this));
        setSelectionModel(new ViewSetAssignments$1(this));
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        initDragAndDrop();

        autoScrollBounds = new Rectangle(0, 0, AUTOSCROLL_SIZE, AUTOSCROLL_SIZE);

        getSelectionModel().addListSelectionListener(new ViewSetAssignments$2(this));

        // setServices rebuilds the model, which clears the selection and can fire the selection
        // listener; the actions already exist at that point.
        setServices(us, uc);
        updateActions();
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so the lazy Class fields need no checked
     * exception handling where they are filled.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
