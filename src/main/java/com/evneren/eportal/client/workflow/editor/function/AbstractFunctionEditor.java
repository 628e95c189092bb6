package com.evneren.eportal.client.workflow.editor.function;

import com.evneren.eportal.client.workflow.editor.AbstractEditor;
import com.evneren.eportal.client.workflow.editor.EditorModel;
import com.evneren.eportal.client.workflow.editor.FunctionOperator;
import com.evneren.eportal.client.workflow.editor.PropertiesEdit;
import com.evneren.eportal.client.workflow.editor.function.actions.ReceiveEdit;
import com.evneren.eportal.client.workflow.editor.function.actions.SendEdit;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableColumnModel;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableListModel;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableTable;
import com.evneren.eportal.client.workflow.editor.function.variable.VariableTableModel;
import com.evneren.eportal.client.workflow.editor.function.variable.actions.VariableEdit;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.eportal.component.workflow.WFDTVariableDeclaration;
import com.evneren.swing.IconCache;
import com.evneren.swing.JPopupMenuBugWorkaround;
import com.evneren.swing.LatchBarPanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotRedoException;

/**
 * An abstract editor for a Function and its variables.
 *
 */
public abstract class AbstractFunctionEditor extends AbstractEditor {
  /**
   * A cached <code>List</code> of <code>Actions</code> containing 
   * all the <code>Actions</code> associated with the 
   * <code>VariableTable</code>.
   */
  private List variableActions = null;

  /**
   * Returns an ordered <code>List</code> of <code>Actions</code>
   * associated with the variables table.
   * @return An ordered <code>List</code> of <code>Actions</code>
   * associated with the variables table.
   */
  protected List getVariableActions() {
    // Built once and cached, so every caller gets the same list. Its order, add then remove, is
    // the order of the popup items. If this runs before createActions, the cache keeps two nulls,
    // which createPopupMenu draws as separators.
    if(variableActions == null) {
      variableActions = new ArrayList();
      variableActions.add(addVariableAction);
      variableActions.add(removeVariableAction);
    }
    return variableActions;
  }

  /**
   * Enables or disables the actions associated with this editor based on the 
   * current model and the variable selection.
   */
  protected void updateActions() {
		// With no model both actions are off. Add is on whenever a model is set, and remove is
		// on only while at least one row is selected.
		if(getModel() != null) {
			addVariableAction.setEnabled(true);
      removeVariableAction.setEnabled(variableTable.getSelectedRowCount() > 0);
		} else {
			addVariableAction.setEnabled(false);
			removeVariableAction.setEnabled(false);
		}
  }

  /**
   * The <code>Action</code> that adds variables to the Function.
   */
  private Action addVariableAction;
  /**
   * The <code>Action</code> that removes variables from the Function.
   */
  private Action removeVariableAction;

  /**
   * Must run before getVariableActions or updateActions, because both read these fields.
   */
  protected void createActions() {
	  addVariableAction = new AddVariableAction();
    removeVariableAction = new RemoveVariableAction();
  }

  /**
   * Creates a popup menu from a <code>List</code> of <code>Action</code>s. Elements within the <code>List</code>
   * that have a <code>null</code> value will be treated as separators.
   * @return A popup menu.
   */
  protected static JPopupMenu createPopupMenu(List actions) {
    // A null list gives an empty popup. Null entries become separators instead of items.
    JPopupMenu popup = new JPopupMenuBugWorkaround();

    if(actions != null) {
      for(Iterator i = actions.iterator();i.hasNext();) {
        Action a = (Action)i.next();

        if(a == null) {
          popup.addSeparator();
        } else {
          JMenuItem menuItem = new JMenuItem(a);
          popup.add(menuItem);
        }
      }
    }

    return popup;
  }

  /**
   * The <code>VariableTable</code> used to display all VariableDeclarations within a Function.
   */
  private VariableTable variableTable;

  /**
   * The <code>TableModel</code> for the <code>variableTable</code>
   */
  private VariableTableModel variableTableModel;

  protected VariableTable getVariableTable() {
    return variableTable;
  }

  protected PropertiesEdit createPropertiesEdit() {
    return new FunctionPropertiesEdit();
  }

  protected TableColumnModel createVariableTableColumnModel() {
    return new VariableColumnModel();
  }

  protected void createUI() {
		variableTable = new VariableTable();
    // Set before setModel. Otherwise JTable rebuilds default columns from the model and discards
    // the custom column model.
    variableTable.setAutoCreateColumnsFromModel(false);
		variableTable.setColumnModel(createVariableTableColumnModel());
		variableTableModel = new VariableTableModel();
    // Cell edits made in the table reach the editor's undo handling.
    variableTableModel.addUndoableEditListener(getUndoDelegate());
		variableTable.setModel(variableTableModel);
		// Needs createActions to have run first, so the popup holds real actions.
		variableTable.addMouseListener(new TablePopupHandler(createPopupMenu(getVariableActions())));
    // Each selection change re-evaluates which actions are enabled.
    variableTable.getSelectionModel().addListSelectionListener(new VariableSelectionListener());
  }

  private class VariableSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      updateActions();
    }
  }

  /**
   * Returns a <code>List</code> of <code>Receive</code>s
   * associated with the passed in <code>VariableDeclaration</code>.
   * @param variable The <code>VariableDeclaration</code> to fetch
   * the <code>Receive</code>s for.
   * @return A <code>List</code> of <code>Receive</code>s
   * associated with the passed in <code>VariableDeclaration</code>.
   */
  protected abstract List getReceives(IWFDTVariableDeclaration variable);

  /**
   * Returns a <code>List</code> of <code>Send</code>s
   * associated with the passed in <code>VariableDeclaration</code>.
   * @param variable The <code>VariableDeclaration</code> to fetch
   * the <code>Send</code>s for.
   * @return A <code>List</code> of <code>Send</code>s
   * associated with the passed in <code>VariableDeclaration</code>.
   */
  protected abstract List getSends(IWFDTVariableDeclaration variable);

	/**
	 * Assigns an <code>Receive</code> an associated <code>VariableDeclaration</code>.
   * @param receive The <code>Receive</code> to change.
   * @param declaration The <code>VariableDeclaration</code> to associate with the <code>Receive</code>.
	 */
  public void setTo(Receive receive, IWFDTVariableDeclaration declaration) {
    // A null receive is ignored and no edit is fired.
    if(receive == null) {
      return;
    }

    ReceiveEdit receiveEdit = new ReceiveEdit(getFunctionModel(), receive, declaration);
    
    try {
      // A CannotRedoException is printed and swallowed, and the edit is still fired to undo
      // listeners below.
      receiveEdit.apply();
    } catch(CannotRedoException e) {
      e.printStackTrace();
    }

    fireUndoEdit(receiveEdit);
  }

	/**
	 * Assigns an <code>Send</code> an associated string representation of a value.
	 * @param send The <code>Send</code> to change.
   * @param value The value to assign to the <code>Send</code>.
	 */
  public void setFrom(Send send, String value) {
    if(send == null) {
      return;
    }

    // Same pattern as setTo: a failed apply is printed and the edit is still fired.
    SendEdit sendEdit = new SendEdit(getFunctionModel(), send, value);

    try {
      sendEdit.apply();
    } catch(CannotRedoException e) {
      e.printStackTrace();
    }
    
    fireUndoEdit(sendEdit);
  }

	/**
	 * Assigns an <code>Send</code> an associated <code>VariableDeclaration</code>.
   * @param send The <code>Send</code> to change.
	 * @param declaration The <code>VariableDeclaration</code> to associate with the <code>Send</code>.
	 */
  public void setFrom(Send send, IWFDTVariableDeclaration declaration) {
    if(send == null) {
      return;
    }

    SendEdit sendEdit = new SendEdit(getFunctionModel(), send, declaration);

    try {
      sendEdit.apply();
    } catch(CannotRedoException e) {
      e.printStackTrace();
    }
    
    fireUndoEdit(sendEdit);
  }

  /**
   * The <code>FunctionOperator</code> to be changed when
   * a different <code>Editor</code> is selected.
   */
  private FunctionOperator functionOperator;

  /**
   * Returns the <code>FunctionOperator</code> to be changed when
   * a different <code>Editor</code> is selected.
   * @return The <code>FunctionOperator</code> to be changed when
   * a different <code>Editor</code> is selected.
   */
  public FunctionOperator getFunctionOperator() {
    return functionOperator;
  }

  /**
   * Sets the <code>FunctionOperator</code> to be changed when
   * a different <code>Editor</code> is selected.
   * @param functionOperator The <code>FunctionOperator</code> to be changed when
   * a different <code>Editor</code> is selected.
   */
  public void setFunctionOperator(FunctionOperator functionOperator) {
    this.functionOperator = functionOperator;
  }

  /**
   * Removes a variable from the Function.
   * @param declaration The variable to remove.
   */
  public void removeVariable(IWFDTVariableDeclaration declaration) {
    // With no declaration or no model, nothing is changed or fired.
    if(declaration == null || getFunctionModel() == null) {
      return;
    }

    List sends = getSends(declaration);
    List receives = getReceives(declaration);

    boolean significant = false;

    // A group is opened only when sends or receives refer to the variable. The detach edits and
    // the removal are then recorded together. An unreferenced variable produces a single edit.
    if(sends.size() + receives.size() > 0) {
      significant = true;
      beginGroupEdit();
    }

    for(Iterator i = sends.iterator();i.hasNext();) {
      Send send = (Send)i.next();

      // The cast picks the declaration overload. A bare null would be ambiguous against
      // setFrom(Send, String).
      setFrom(send, (IWFDTVariableDeclaration)null);
    }

    for(Iterator i = receives.iterator();i.hasNext();) {
      Receive receive = (Receive)i.next();

      setTo(receive, null);
    }

    // true marks a removal, and addVariable passes false. References are detached above before the
    // declaration itself goes.
    VariableEdit variableEdit = new VariableEdit(getFunctionModel(), declaration, true);

    try {
      variableEdit.apply();
    } catch(CannotRedoException e) {
      e.printStackTrace();
    }

    fireUndoEdit(variableEdit);

    if(significant) {
      endGroupEdit();
    }
  }

  /**
   * Adds a variable to the Function.
   * @param declaration The variable to add.
   */
  public void addVariable(IWFDTVariableDeclaration declaration) {
    if(declaration == null || getFunctionModel() == null) {
      return;
    }

    // A duplicate name is dropped silently, with no edit and no notice.
    if(!isVariableNameUnique(declaration.getName())) {
      return;
    }

    VariableEdit variableEdit = new VariableEdit(getFunctionModel(), declaration, false);

    try {
      variableEdit.apply();
    } catch(CannotRedoException e) {
      e.printStackTrace();
    }

    fireUndoEdit(variableEdit);
  }

  protected void removeSelectedVariables() {
    if(getFunctionModel() == null) {
      return;
    }
    
    // Table row indexes are used unchanged as indexes into the variable list model.
    int[] selection = getVariableTable().getSelectedRows();
    List variables = new ArrayList(selection.length);

    if(selection.length > 0) {
      VariableListModel model = getFunctionModel().getVariableModel();

      // Collected from the highest selected row down, so removals run in that order.
      for(int i = selection.length - 1;i >= 0;i--) {
        // A row beyond the end of the list is skipped.
        try {
          Object object = model.getElementAt(selection[i]);

          if(object instanceof IWFDTVariableDeclaration) {
            variables.add(object);
          }
        } catch(IndexOutOfBoundsException e) {
          //it doesn't exist.
        }
      }
    }

    boolean significant = false;

    // If nothing was selected or resolved, no group is opened and nothing is fired.
    if(variables.isEmpty()) {
      return;
    }

    // A single removal is not wrapped here. removeVariable opens its own group if the variable has
    // references.
    if(variables.size() > 1) {
      significant = true;
      beginGroupEdit();
    }

    for(Iterator i = variables.iterator();i.hasNext();) {
      IWFDTVariableDeclaration declaration = (IWFDTVariableDeclaration)i.next();

      removeVariable(declaration);
    }

    variables.clear();
    variables = null;

    if(significant) {
      endGroupEdit();
    }
  }

  /**
   * Checks to see if the passed in var name is unique.
   * @param name The name to check
   * @return <code>true</code> if the var name is unique, <code>false</code> otherwise.
   */
  protected boolean isVariableNameUnique(String name) {
    // With no model every name counts as unique.
    if(getFunctionModel() != null) {
	    return getFunctionModel().getVariableModel().isNameUnique(name, -1);
    }
    return true;
  }

  /**
   * The <code>Action</code> that adds Variables to the Function.
   */
  public class AddVariableAction extends AbstractAction {
    /**
     * The default variable name.
     */
    private static final String VARIABLE_NAME = "Var";

    /**
     * The counter to append to the variable name to create a unique variable name.
     */
    private int counter;

    /**
     * The name displayed in the Action.
     */
    private static final String ACTION_NAME = "New Variable";

    /**
     * Creates an Action for adding Variables.
     */
    public AddVariableAction() {
      super(ACTION_NAME, IconCache.getIcon(AbstractFunctionEditor.class, "newvariable.gif"));

      putValue(Action.SHORT_DESCRIPTION, ACTION_NAME);

      // The counter lives in this action instance and is never reset, so numbering continues
      // across uses.
      counter = 1;
    }

    /**
     * Adds a Variable to the Function.
     */
    public void actionPerformed(ActionEvent e) {
      // Taken names are skipped. With counter 1 and "Var1" existing, "Var1" is rejected, "Var2" is
      // used, and the counter ends at 3.
      String name = VARIABLE_NAME + counter++;

      while(!isVariableNameUnique(name)) {
        name = VARIABLE_NAME + counter++;
      }

      // addVariable checks the name again and returns without adding when there is no model. The
      // counter has still advanced.
      addVariable(new WFDTVariableDeclaration(name));
    }
  }

  /**
   * The <code>Action</code> that deletes a Variable from the function.
   */
  public class RemoveVariableAction extends AbstractAction {
    /**
     * The name of the action.
     */
    private static final String ACTION_NAME = "Delete Variable";

    /**
     * Creates the <code>RemoveVariableAction</code>.
     */
    public RemoveVariableAction() {
      super(ACTION_NAME, IconCache.getIcon(AbstractFunctionEditor.class, "deletevariable.gif"));

      putValue(Action.SHORT_DESCRIPTION, ACTION_NAME);
    }

    /**
     * Remove the selected variable.
     */
    public void actionPerformed(ActionEvent e) {
      removeSelectedVariables();
    }
  }

  public void stopEditing() {
    // The open cell editor stores its value first. If the value cannot be stored, the editor is dropped.
    if(getVariableTable().isEditing() && !getVariableTable().getCellEditor().stopCellEditing()) {
      getVariableTable().removeEditor();
    }
  }

  public void setModel(EditorModel model) {
    // The table is detached from the old variable model before the editor's model changes.
    if(getFunctionModel() != null) {
      variableTableModel.setModel(null);
    }

    super.setModel(model);

    FunctionModel functionModel = getFunctionModel();

    // With a null model the table stays detached and shows no rows.
    if(functionModel == null) {
      return;
    }

    variableTableModel.setModel(functionModel.getVariableModel());
  }

  protected FunctionModel getFunctionModel() {
    // Throws ClassCastException if the model set is not a FunctionModel.
    return (FunctionModel)getModel();
  }

  /**
   * A Listener that listens for popup mouse events to occur on the
   * VariableTable. A popup will be displayed if a valid popup mouse event
   * occurs over the table.
   */
  public class TablePopupHandler extends MouseAdapter {
    /**
     * Determines whether a popup should be shown when the user
     * clicks over a non-row portion of the table.
     */
    private boolean showOverBackground;

    /**
     * The popup menu being shown for this table.
     */
    private JPopupMenu popup;

    /**
     * Creates a new <code>TablePopupHandler</code> with the given
     * popup menu and the given over-background determiner.
     * @param popup The popup menu being shown for this table.
     * @param showOverBackground Determines whether a popup should be shown
     * when the user clicks over a non-row portion of the table.
     */
    public TablePopupHandler(JPopupMenu popup, boolean showOverBackground) {
      super();

      this.showOverBackground = showOverBackground;
      this.popup = popup;
    }

    /**
     * Creates a new <code>TablePopupHandler</code> with the given
     * popup menu shown over any part of the table.
     * @param popup The popup menu being shown for this table.
     */
    public TablePopupHandler(JPopupMenu popup) {
      this(popup, true);
    }

    /**
     * Determines if the mouse event is a valid popup trigger and shows the popup
     * on it's source accordingly.
     * @param e The <code>MouseEvent</code> that happened.
     */
    private void showPopup(MouseEvent e) {
      JTable table = (JTable)e.getSource();
      // rowAtPoint returns -1 when the click is below the last row.
      int point = table.rowAtPoint(e.getPoint());

      if(point == -1 && !showOverBackground) {
        return;
      }

      // Right-clicking an unselected row replaces the selection with that row. Clicking inside an
      // existing multi-row selection keeps it, so Delete acts on all of it.
      if(point != -1 && !table.isRowSelected(point)) {
        table.setRowSelectionInterval(point, point);
      }

      popup.show(table, e.getX(), e.getY());
    }

    /**
     * Checks for a valid popup trigger on mouse release.
     * @param e The <code>MouseEvent</code> that happened.
     */
    public void mouseReleased(MouseEvent e) {
      // Checked on both press and release because platforms differ in which of the two is the
      // popup trigger.
      if(!e.isPopupTrigger()) {
        return;
      }

      showPopup(e);
    }

    /**
     * Checks for a valid popup trigger on mouse press.
     * @param e The <code>MouseEvent</code> that happened.
     */
    public void mousePressed(MouseEvent e) {
      if(!e.isPopupTrigger()) {
        return;
      }

      showPopup(e);
    }
  }

	/**
	 * A Listener that listens for popup mouse events to occur on the
	 * tree. A popup will be displayed if a valid popup mouse event
	 * occurs over the tree.
	 */
	public class TreePopupHandler extends MouseAdapter {
		/**
     * Determines whether a popup should be shown when the user
     * clicks over a non-node portion of the tree.
     */
    private boolean showOverBackground;

    /**
     * The popup menu being shown for this tree.
     */
    private JPopupMenu popup;

    /**
     * Creates a new <code>TreePopupHandler</code> with the given
     * popup menu and the given over-background determiner.
     * @param popup The popup menu being shown for this tree.
     * @param showOverBackground Determines whether a popup should be shown
     * when the user clicks over a non-node portion of the tree.
     */
    public TreePopupHandler(JPopupMenu popup, boolean showOverBackground) {
      super();

      this.showOverBackground = showOverBackground;
      this.popup = popup;
    }

    /**
     * Creates a new <code>TreePopupHandler</code> with the given
     * popup menu shown over any part of the tree.
     * @param popup The popup menu being shown for this tree.
     */
    public TreePopupHandler(JPopupMenu popup) {
      this(popup, true);
    }

    /**
		 * Determines if the mouse event is a valid popup trigger and shows the popup
		 * on it's source accordingly.
     * @param e The <code>MouseEvent</code> that happened.
		 */
		private void showPopup(MouseEvent e) {
			JTree tree = (JTree)e.getSource();
			// The path is null when the click is not over a node.
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());

			if(path == null && !showOverBackground) {
				return;
			}

			// Right-clicking an unselected node makes it the only selection, so the popup acts on
			// the node under the cursor.
			if(path != null && !tree.isPathSelected(path)) {
				tree.setSelectionPath(path);
			}

			popup.show(tree, e.getX(), e.getY());
		}

		/**
		 * Checks for a valid popup trigger on mouse release.
     * @param e The <code>MouseEvent</code> that happened.
		 */
		public void mouseReleased(MouseEvent e) {
			if(!e.isPopupTrigger()) {
				return;
			}

			showPopup(e);
		}

		/**
		 * Checks for a valid popup trigger on mouse press.
     * @param e The <code>MouseEvent</code> that happened.
		 */
		public void mousePressed(MouseEvent e) {
			if(!e.isPopupTrigger()) {
				return;
			}

			showPopup(e);
		}
	}

  /**
   * Creates a <code>JComponent</code> that contains a
   * floatable, dockable <code>JToolBar</code> with the given actions and the separator in
   * proper positions.
   * @return A <code>JComponent</code> that contains a
   * floatable, dockable <code>JToolBar</code> with the given actions and the separator in
   * proper positions.
   */
  protected static JComponent createToolBar(List actions) {
    LatchBarPanel bar = new LatchBarPanel();

    if(actions != null) {
      // The cast requires the bar's content pane to be a JToolBar.
      JToolBar toolBar = (JToolBar)bar.getContentPane();

      for(Iterator i = actions.iterator();i.hasNext();) {
        Action action = (Action)i.next();

        if(action == null) {
          toolBar.addSeparator();
        } else {
          JButton button = toolBar.add(action);

          // Buttons with an icon show no text. Actions without an icon keep their name as the
          // label.
          if(button.getIcon() != null) {
            button.setText(null);
          }
        }
      }
    }

    return bar;
  }
}
