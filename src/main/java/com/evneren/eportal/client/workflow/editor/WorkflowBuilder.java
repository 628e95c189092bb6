/*
 * Keeps a stack of open workflows (procedures) and tasks in a DefaultComboBoxModel that drives a
 * selector combo box, and edits them in one shared ProcedureEditor and one shared TaskEditor
 * placed on a card panel. Entries form a tree through getParent, and addEntry and reorderChildren
 * keep each entry's descendants in one run directly after it in the stack. Saving goes depth
 * first: child entries copy their edited copy back into the original held by the parent's
 * function, and only root entries are written to the server through ContentUtilities. Server
 * changes reach open entries through handleFunctionRemoved and handleFunctionChanged, which may
 * prompt, close, replace or detach entries. The constructor must register the listener and create
 * the stack and function operator before initLayout, which in turn must run before the first
 * procedure is opened.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.util.ComponentTypeTreeComparator;
import com.evneren.eportal.client.workflow.ContentUtilities;
import com.evneren.eportal.client.workflow.FunctionUtility;
import com.evneren.eportal.client.workflow.editor.function.FunctionModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureStackEntry;
import com.evneren.eportal.client.workflow.editor.function.task.TaskEditor;
import com.evneren.eportal.client.workflow.editor.function.task.TaskStackEntry;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.swing.IconCache;
import com.evneren.swing.tree.TreePathChooser;
import com.evneren.swing.tree.TreePathSaveAs;
import com.evneren.swing.tree.filter.DefaultFilteredTreeModel;
import com.evneren.swing.tree.filter.TreeFilter;
import com.evneren.swing.undo.UndoEditManager;
import com.evneren.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class WorkflowBuilder {

	/**
	 * Built lazily by getFileActions; a null element stands for a separator in both the menu and
	 * the tool bar.
	 */
	private List fileActions = null;

	/**
	 * Kept in a field so that exit can detach the same listener instance from the shared content
	 * model.
	 */
	private TreeModelListener contentModelListener;

	private EditPropertiesAction editPropertiesAction;

	private ValidationAction validationAction;

	private FunctionOperator functionOperator;

	/**
	 * Built in initChoosers; both choosers share one filtered content model that uses the function
	 * comparator.
	 */
	TreePathSaveAs saveAsChooser;

	private TreePathChooser openChooser;

	ContentUtilities contentUtilities = ContentUtilities.getInstance();

	private TaskEditor tEditor;

	ProcedureEditor pEditor;

	/**
	 * italicFont and normalFont are a cached pair derived from the combo box font by
	 * updateComboFont; italic marks an entry with unsaved changes.
	 */
	private Font italicFont;

	private Font normalFont;

	JComboBox comboBox;

	JPanel cardPanel;

	private JPanel mainPanel;

	/**
	 * Holds every open StackEntry; its selected item is the entry shown in the card panel, and
	 * each entry's descendants sit right after it.
	 */
	DefaultComboBoxModel stack;

	/**
	 * Action property key: updateActions enables or disables only those file actions that hold any
	 * value for this key.
	 */
	final static String NEEDS_FUNCTION = "F-Yes";

	private static final String NO_TYPE_ERROR_MESSAGE = "The type of the item saved has an invalid type";
	private static final String NO_TYPE_ERROR_TITLE = "No Valid Type Error";

	private static final String UNKNOWN_REF_ERROR_MESSAGE = "The item you are attempting to reference can not be found\n"
			+ "on the system.  This may be due to an incorrectly specified path.";
	private static final String UNKNOWN_REF_ERROR_TITLE = "Unknown Reference Error";

	private static final String SAVE_SECURITY_ERROR_MESSAGE = "There was a security violation while attempting to save the requested item.\n"
			+ "You probably do not have write permission in the destination folder.";
	private static final String OPEN_SECURITY_ERROR_MESSAGE = "There was a security violation while attempting to\n"
			+ "open the requested item";
	private static final String SECURITY_ERROR_TITLE = "Security Error";

	private static final String SAVE_CHANGES_WORKFLOW = "\nSaving this Workflow will also automatically save any\n"
			+ "private Workflows or Tasks that are being edited.";
	private static final String SAVE_CHANGES_MESSAGE = "Do you want to save the changes you made to ";
	private static final String SAVE_CHANGES_TITLE = "Unsaved Changes";

	private static final String SAVE_AS_TITLE = "Save As";
	private static final String SAVE_AS_LABEL = "Save";

	private static final String OPEN_LABEL = "Open";

	private static final String EMPTY_LABEL = " ";

	/**
	 *
	 * Synchronize the combo box's font with the selected entry's modification
	 * state.
	 *
	 */
	void updateComboFont() {
		// Nothing is selected when the stack is empty, so the font is left unchanged.
		StackEntry entry = (StackEntry) stack.getSelectedItem();
		if (entry == null)
			return;
		Font font = comboBox.getFont();
		// When the current font matches neither cached variant, as on the first call, the pair is
		// derived again from it. For example, a plain 12 point font becomes normalFont, and the
		// same font with the ITALIC bit set becomes italicFont; an italic font is split the other
		// way, by clearing the bit.
		if (font != null && !font.equals(normalFont) && !font.equals(italicFont))
			if (font.isItalic()) {
				font = new Font(font.getName(), font.getStyle() & ~Font.ITALIC, font.getSize());
				normalFont = font;
				italicFont = comboBox.getFont();
			} else {
				font = new Font(font.getName(), font.getStyle() | Font.ITALIC, font.getSize());
				normalFont = comboBox.getFont();
				italicFont = font;
			}
		// The selected entry's own flag decides the style; modified descendants do not make the
		// combo box italic.
		comboBox.setFont(entry.isModified() ? italicFont : normalFont);
	}

	/**
	 *
	 * Display a notification dialog if a function referenced in a workflow was
	 * externally changed or removed.
	 *
	 * @param wkflowName java.lang.String Workflow name.
	 * @param funcName java.lang.String Function name.
	 * @param isChange boolean If true, function was changed, otherwise it was removed.
	 */
	private void showReferenceChangedDialog(String wkflowName, String funcName, boolean isChange) {

		// Builds a warning that names the function that changed or was removed and the workflow
		// whose steps will be adjusted. The body is passed through StringUtil.breakupString
		// together with the length of the header already in the buffer.
		String subject = "Steps of " + wkflowName + " Updated";
		StringBuffer text = new StringBuffer();

		text.append(funcName);

		if (isChange) {
			text.append(" was changed by an external application.\n\n");

			String message = "The steps in " + wkflowName
					+ " that reference " + funcName
					+ " will be updated by adding and/or removing input and output assignments for the steps,"
					+ " as necessary.";
			text.append(StringUtil.breakupString(message, text.length()));
		} else {
			text.append(" was removed by an external application.\n\n");

			String message = "The steps in " + wkflowName
					+ " that reference " + funcName
					+ " will be updated by removing the reference to "
					+ funcName + ".";
			text.append(StringUtil.breakupString(message, text.length()));
		}

		JOptionPane.showMessageDialog(this.getUI(), text.toString(), subject, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Asks whether an open workflow or task that was changed or deleted on the server should be
	 * reloaded or closed. It returns true only for Yes; No and closing the dialog both give false.
	 */
	private boolean confirmExternalChange(String funcName, boolean isWorkflow, boolean isRemoved) {
		StringBuffer text = new StringBuffer();

		String title;

		if (isRemoved) {
			text.append(funcName);
			text.append(" was deleted by an external application.\n\n");

			// The header length is taken before the question is appended and is passed to
			// breakupString for both the Yes and the No explanation.
			int length = text.length();
			if (isWorkflow)
				title = "Workflow Removed";
			else
				title = "Task Removed";

			String question = "Do you want to close " + funcName + "?\n\n";
			String yes = "Select \"Yes\" to close " + funcName + ".\n";
			String no = "Select \"No\" to leave " + funcName
					+ " open, but the next time " + funcName
					+ " is saved you will be required to select a new"
					+ " storage location and name.";

			text.append(question);
			text.append(StringUtil.breakupString(yes, length));
			text.append(StringUtil.breakupString(no, length));
		} else {
			text.append(funcName);
			text.append(" was changed by an external application.\n\n");

			int length = text.length();
			String question = "Do you want to update " + funcName + "?\n\n";
			String yes;
			String no;

			if (isWorkflow) {
				title = "Workflow Changed";
				yes = "Select \"Yes\" to update "
						+ funcName
						+ ".  Important: Any private workflows or tasks of "
						+ funcName + " will be closed and "
						+ funcName
						+ " will be reloaded from the server. "
						+ " You will lose all unsaved changes you have made to"
						+ " this workflow and its private workflows and tasks.\n";
				no = "Select \"No\" to not update " + funcName
						+ ", but the next time " + funcName
						+ " is saved, you will be required to select a new"
						+ " storage location and name.";

			} else {
				title = "Task Changed";
				yes = "Select \"Yes\" to update " + funcName
						+ ".  Important: " + funcName
						+ " will be reloaded from the server.  You will lose all"
						+ " unsaved changes you have made to this task.\n";
				no = "Select \"No\" to not update " + funcName
						+ ", but the next time " + funcName
						+ " is saved, you will be required to select a new"
						+ " storage location and name.";
			}

			text.append(question);
			text.append(StringUtil.breakupString(yes, length));
			text.append(StringUtil.breakupString(no, length));
		}

		return (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(
			this.getUI(),
			text.toString(),
			title,
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE));
	}

	/**
	 * Returns only the direct children of parent, gathered by scanning from the end, so they come
	 * back in reverse stack order. A null parent, or one that is no longer in the stack, yields an
	 * empty collection.
	 */
	private Collection getChildEntries(StackEntry parent) {
		Collection data = new ArrayList(stack.getSize());

		if (parent == null || stack.getIndexOf(parent) == -1)
			return data;

		StackEntry entry = null;
		for (int i = stack.getSize() - 1; i >= 0; i--) {
			entry = (StackEntry) stack.getElementAt(i);

			if (parent.equals(entry.getParent()))
				data.add(entry);
		}

		return data;
	}

	/**
	 * Returns a snapshot list of parentless entries in stack order; callers can then close or
	 * insert entries while they iterate over it.
	 */
	private Collection getRootEntries() {
		ArrayList data = new ArrayList(stack.getSize());
		StackEntry entry;

		for (int i = 0; i < stack.getSize(); i++) {
			entry = (StackEntry) stack.getElementAt(i);
			if (entry.getParent() == null)
				data.add(entry);
		}

		return data;
	}

	/**
	 *
	 * A function was removed from the server.  Check if any entry in the
	 * builder corresponds to a function or task that references the one that was
	 * removed.  Update the entry accordingly.
	 *
	 * @param name java.lang.String Name of the function that was removed.
	 */
	void handleFunctionRemoved(String name) {
		// Null or blank names are ignored; the trimmed name is compared with each root node's
		// names path string.
		if (name == null)
			return;

		name = name.trim();
		if (name.length() < 1)
			return;

		for (Iterator i = getRootEntries().iterator(); i.hasNext(); ) {
			StackEntry entry = (StackEntry) i.next();

			// check if StackEntry is open and corresponds to the
			// function/task that was removed.
			ISDSContextNode node = entry.getNode();

			if (node != null) {

				String path = node.getAbsoluteLocation().toNamesPathString();

				// A root entry whose node lies at the removed path is the removed function itself,
				// open in the builder.
				if (path != null && name.equals(path)) {

					boolean remove = true;
					boolean isWorkflow = entry.getModel() instanceof ProcedureModel;

					// confirm from user
					remove =
						confirmExternalChange(path, isWorkflow, true);

					// Yes closes the entry and its children without any save prompt. No keeps it
					// open but clears its node, so that the next saveEntry on this root is routed
					// to saveEntryAs.
					if (remove)
						// remove entry
						closeEntry(entry, false);
					else
						// reference remains, but DB node is not valid
						// next save will prompt user for location
						entry.setNode(null);

				}
			}
			// check if any of the procedure steps refer to the
			// function/task that was removed.
			if (entry instanceof ProcedureStackEntry && entry.getModel() != null) {

				// Breadth first walk over the entry and all of its descendants. Each procedure
				// whose steps use the removed name gets a dialog, loses those references and has
				// its modified state increased.
				ArrayList list = new ArrayList();
				list.add(entry);

				while (!list.isEmpty()) {
					StackEntry parent = (StackEntry) list.remove(0);

					if (parent instanceof ProcedureStackEntry) {

						ProcedureModel pModel =
							(ProcedureModel) parent.getModel();

						// remove steps that refer to removed function/task
						if (pModel.willRemovalAffectSteps(name)) {
							showReferenceChangedDialog(parent.getName(), name, false);
							pModel.removeFunctionFromSteps(name);
							parent.increaseModifiedState();
						}
					}
					list.addAll(getChildEntries(parent));
				}

				// The root's own model is also told about the removal, and the entry counts as
				// modified only when functionRemoved reports a change.
				ProcedureModel pModel = (ProcedureModel) entry.getModel();

				if (pModel.functionRemoved(name)) {
					entry.increaseModifiedState();
				}
			}
		}
	}

	/**
	 *
	 * A function was changed on the server.  Check if any entry in the
	 * builder corresponds to a function or task that references the one that was
	 * changed.  Update the entry accordingly.
	 *
	 * @param name java.lang.String Name of the function that was changed.
	 */
	void handleFunctionChanged(String name, IWFDTFunction rFunction) {
		// A null function or a null or blank name is ignored, because the replacement content is
		// needed to update anything.
		if (name == null || rFunction == null)
			return;

		name = name.trim();
		if (name.length() < 1)
			return;

		for (Iterator i = getRootEntries().iterator(); i.hasNext(); ) {
			StackEntry entry = (StackEntry) i.next();

			// check if StackEntry is open and corresponds to the
			// function/task that was changed.
			ISDSContextNode node = entry.getNode();

			if (node != null) {

				String path = node.getAbsoluteLocation().toNamesPathString();

				if (path != null && name.equals(path)) {

					// only prompt the user if the current function
					// differs from the changed one

					if (entry.getModel() instanceof FunctionModel
						&& !FunctionUtility.equals(
							((FunctionModel) entry.getModel()).getFunction(),
							rFunction)) {
						boolean change = true;
						boolean isWorkflow = rFunction instanceof IWFDTProcedure;

						// confirm from user
						change = confirmExternalChange(path, isWorkflow, false);

						if (change) {
							// replace entry
							StackEntry newEntry = null;
							// The replacement entry wraps the server function with the old editor
							// and node. It is inserted at the old entry's index and selected
							// before the old entry, and with it all of the old entry's children,
							// is closed without a save prompt.
							if (rFunction instanceof IWFDTProcedure)
								newEntry = new ProcedureStackEntry(

									(ProcedureEditor) entry.getEditor(),
									(IWFDTProcedure) rFunction,
									node);
							else if (rFunction instanceof IWFDTTask)
								newEntry = new TaskStackEntry(

									(TaskEditor) entry.getEditor(),
									(IWFDTTask) rFunction,
									node);

							if (newEntry != null) {
								stack.insertElementAt(newEntry, stack.getIndexOf(entry));
								stack.setSelectedItem(newEntry);
							}

							closeEntry(entry, false);

							// continue with the replacement entry
							entry = newEntry;

						} else
							// reference does not change, but DB node is not valid
							// next save will prompt user for location
							entry.setNode(null);
					}
				}
			}
			// check if any of the procedure steps refer to the
			// function/task that was changed.
			if (entry instanceof ProcedureStackEntry && entry.getModel() != null) {
				ProcedureStackEntry pEntry = (ProcedureStackEntry) entry;

				// it could refer to StackEntry itself
				ProcedureModel pModel = (ProcedureModel) pEntry.getModel();
				// The root model is updated first, because the changed function can be referenced
				// by the entry itself.
				if (pModel.functionChanged(rFunction, name))
					pEntry.increaseModifiedState();

				// Same breadth first walk as in handleFunctionRemoved: every procedure among the
				// entry's descendants whose steps reference the name shows a dialog, has its steps
				// updated and is marked modified.
				ArrayList list = new ArrayList();
				list.add(pEntry);

				while (!list.isEmpty()) {
					StackEntry parent = (StackEntry) list.remove(0);

					if (parent instanceof ProcedureStackEntry) {

						pModel = (ProcedureModel) parent.getModel();

						if (pModel.willChangeAffectSteps(name)) {
							showReferenceChangedDialog(parent.getName(), name, true);
							pModel.updateSteps(name);
							parent.increaseModifiedState();
						}
					}
					list.addAll(getChildEntries(parent));
				}
			}
		}
	}

	/**
	 * Invoke the new procedure action.
	 *
	 */
	private void invokeNewProcedure() {

		// Fires the first NewProcedureAction in the file actions with a null event; the
		// constructor uses it so that the builder opens with an empty workflow.
		for (Iterator i = getFileActions().iterator(); i.hasNext(); ) {
			Action action = (Action) i.next();
			if (action instanceof NewProcedureAction) {
				action.actionPerformed(null);
				break;
			}
		}
	}

	/**
	 * Initialize the open and save as choosers.
	 *
	 */
	private void initChoosers() {
		// getUI must already return the main panel here, because both choosers take it as their
		// parent component.
		ComponentTypeTreeComparator c = ComponentTypeTreeComparator.createFunctionComparator();
		TreeModel model = contentUtilities.getContentModel();
		TreeCellRenderer renderer = contentUtilities.getContentTreeRenderer();

		DefaultFilteredTreeModel filteredModel = new DefaultFilteredTreeModel(model);

		filteredModel.setFilter(new TreeFilter(null, c, 0));
		openChooser = new TreePathChooser(filteredModel, renderer);
		openChooser.setParentComponent(getUI());

		saveAsChooser =
			new TreePathSaveAs(
				filteredModel,
				renderer,
				new NewFolderDelegate(this));

		saveAsChooser.setParentComponent(getUI());
	}

	/**
	 * Returns whether the specified name is unique as a name
	 * for any entry on the stack.
	 *
	 * @param name java.lang.String Function name.
	 * @return boolean If true, name is unique, otherwise false.
	 */
	protected boolean isFunctionNameUnique(String name) {
		// A null name counts as unique. Otherwise the name is compared, case sensitively, with the
		// name of every entry, including child entries.
		if (name == null)
			return true;

		for (int i = stack.getSize() - 1; i >= 0; --i)
			if (name.equals(((StackEntry) stack.getElementAt(i)).getName()))
				return false;

		return true;
	}

	/**
	 * Returns the {@link Action} that invokes the validation executor.
	 *
	 * @return javax.swing.Action
	 */
	protected Action getValidationAction() {
		// Created once, so the menu item and the tool bar button share one instance and its
		// enabled state.
		if (validationAction == null)
			validationAction = new ValidationAction(this);

		return validationAction;
	}

	/**
	 * Returns the {@link Action} that invokes administrative properties
	 * dialog.
	 *
	 * @return javax.swing.Action
	 */
	protected Action getEditPropertiesAction() {
		// Shared in the same way as the validation action.
		if (editPropertiesAction == null)
			editPropertiesAction = new EditPropertiesAction(this);

		return editPropertiesAction;
	}

	/**
	 * Returns a list of the {@link Action}s that be shared between the
	 * menu bar and tool bar.
	 *
	 * @return java.util.List
	 */
	protected List getFileActions() {
		// The order matters: createToolBar stops after SaveAction, and invokeNewProcedure searches
		// this list for NewProcedureAction.
		if (fileActions == null) {
			fileActions = new ArrayList();

			// new procedure
			fileActions.add(new NewProcedureAction(this));

			// new task
			fileActions.add(new NewTaskAction(this));

			// separator
			fileActions.add(null);

			// open ...
			fileActions.add(new OpenFunctionAction(this));

			// separator
			fileActions.add(null);

			// save
			fileActions.add(new SaveAction(this));

			// save all
			fileActions.add(new SaveAllAction(this));

			// save as ...
			fileActions.add(new SaveAsAction(this));

			// separator
			fileActions.add(null);

			// close
			fileActions.add(new CloseAction(this));

			// close all
			fileActions.add(new CloseAllAction(this));
		}

		return fileActions;
	}

	/**
	 * Called with whether a function is available for editing. Actions without a NEEDS_FUNCTION
	 * value, and the null separators, keep their current state.
	 */
	protected void updateActions(boolean enabled) {
		Action action;

		for (Iterator i = getFileActions().iterator(); i.hasNext(); ) {
			action = (Action) i.next();

			// Only actions holding a value for NEEDS_FUNCTION follow it. Separators are null
			// and are skipped.
			if (action != null && action.getValue(NEEDS_FUNCTION) != null)
				action.setEnabled(enabled);
		}

		// The properties and validation actions always follow the flag, because they act on the
		// selected entry.
		getEditPropertiesAction().setEnabled(enabled);
		getValidationAction().setEnabled(enabled);
	}

	/**
	 * The File menu mirrors the whole file action list, turning nulls into separators. The Edit
	 * menu holds the shared undo and redo actions and then the properties and validation actions.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		Action action;
		JMenu menu = new JMenu("File");
		menuBar.add(menu);

		for (Iterator i = getFileActions().iterator(); i.hasNext(); ) {
			action = (Action) i.next();
			if (action == null)
				menu.addSeparator();
			else
				menu.add(new JMenuItem(action));
		}

		menu = new JMenu("Edit");
		menuBar.add(menu);
		JMenuItem mi;

		action = UndoEditManager.getInstance().getUndoAction();
		mi = new JMenuItem(action);
		// Each accelerator is taken from the key stroke stored under ACCELERATOR_KEY on the shared
		// undo or redo action.
		mi.setAccelerator((KeyStroke) action.getValue(Action.ACCELERATOR_KEY));
		menu.add(mi);

		action = UndoEditManager.getInstance().getRedoAction();
		mi = new JMenuItem(action);
		mi.setAccelerator((KeyStroke) action.getValue(Action.ACCELERATOR_KEY));
		menu.add(mi);

		menu.addSeparator();
		menu.add(new JMenuItem(getEditPropertiesAction()));
		menu.add(new JMenuItem(getValidationAction()));

		return menuBar;
	}

	/**
	 * Only the file actions up to and including Save go on the tool bar, for example New
	 * Procedure, New Task, a separator, Open, a separator and Save. Save All, Save As, Close and
	 * Close All appear only in the File menu.
	 */
	private JComponent createToolBar() {
		Action action;
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);

		for (Iterator i = getFileActions().iterator(); i.hasNext(); ) {
			action = (Action) i.next();

			if (action == null)
				tb.addSeparator();
			else {
				JButton b = tb.add(action);

				// Buttons that have an icon show only the icon; actions without one keep their
				// text label.
				if (b.getIcon() != null)
					b.setText(null);
			}

			// The check follows the add, so the Save button itself is still placed on the tool
			// bar.
			if (action instanceof SaveAction)
				break;
		}

		// now add everything beyond save
		tb.addSeparator();

		tb.add(new IconOnlyButton(this, getEditPropertiesAction()));
		tb.add(new IconOnlyButton(this, getValidationAction()));

		tb.addSeparator();

		action = UndoEditManager.getInstance().getUndoAction();
		tb.add(new IconOnlyButton(this, action));

		action = UndoEditManager.getInstance().getRedoAction();
		tb.add(new IconOnlyButton(this, action));

		return tb;
	}

	/**
	 * Initialize the swing components.
	 *
	 */
	private void initLayout() {
		// mainPanel is assigned first, because initChoosers, called at the end, uses getUI as the
		// parent component.
		JPanel panel = mainPanel = new JPanel();
		panel.setLayout(new BorderLayout());
		JComponent c = createMenuBar();
		panel.add(c, BorderLayout.NORTH);

		JPanel mPanel = new JPanel();
		mPanel.setLayout(new BorderLayout());
		panel.add(mPanel, BorderLayout.CENTER);

		c = Box.createHorizontalBox();
		mPanel.add(c, BorderLayout.NORTH);

		((Box) c).add(createToolBar());
		((Box) c).add(Box.createHorizontalGlue());

		// The combo box uses the stack itself as its model, so selecting an entry anywhere changes
		// the combo box selection, and the reverse. It starts disabled.
		comboBox = new JComboBox(stack);
		comboBox.setEnabled(false);
		comboBox.setRenderer(new StackRenderer(this));
		((Box) c).add(comboBox);

		cardPanel = new JPanel();
		cardPanel.setLayout(new CardLayout());

		Component editor;

		cardPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		mPanel.add(cardPanel, BorderLayout.CENTER);

		// One editor of each kind serves every entry. Each editor is registered as a card under
		// its class name, and both feed the shared undo manager. functionOperator must already be
		// set when this runs.
		pEditor = new ProcedureEditor();
		pEditor.setFunctionOperator(functionOperator);
		pEditor.addUndoableEditListener(UndoEditManager.getInstance().getUndoableEditListener());
		editor = pEditor.getEditor();
		cardPanel.add(editor, pEditor.getClass().getName());

		tEditor = new TaskEditor();
		tEditor.setFunctionOperator(functionOperator);
		tEditor.addUndoableEditListener(UndoEditManager.getInstance().getUndoableEditListener());
		editor = tEditor.getEditor();
		cardPanel.add(editor, tEditor.getClass().getName());

		initChoosers();
	}

	/**
	 * Moves the entry and its run of descendants to the end of the stack. If the selection lies
	 * inside that run, the entries after it are moved in front of it instead, so the selected item
	 * is never removed from the model. Example: [A, B, B1, C] with B at 1 and its child B1 gives
	 * i=1, last=2, and either branch yields [A, C, B, B1].
	 */
	private synchronized void reorderChildren(StackEntry entry) {
		if (entry == null)
			return;

		int i = stack.getIndexOf(entry);

		if (i == -1)
			return;

		int s = stack.getSize();
		int last = i;

		// Extends last across the consecutive entries that are descendants of entry, at any depth,
		// stopping at the first entry that is not.
		for (int m = i + 1; m < s; m++)
			if (isChildOf(entry, (StackEntry) stack.getElementAt(m)))
				last = m;
			else
				break;

		// With no selection, getIndexOf returns -1, so the first branch is skipped. Nothing moves
		// when the run already ends the stack.
		int si = stack.getIndexOf(stack.getSelectedItem());

		if (i <= si && si <= last)
			// selection is the entry or one of its children:
			// move the following entries in front of them
			for (int j = last + 1; j < s; j++) {
				StackEntry se = (StackEntry) stack.getElementAt(j);
				stack.removeElementAt(j);
				stack.insertElementAt(se, i++);
			}
		else if (last < s - 1) {
			int q = s - 1;
			// otherwise move the entry and its children to the end
			for (int j = last; j >= i; j--) {
				StackEntry se = (StackEntry) stack.getElementAt(j);
				stack.removeElementAt(j);
				stack.insertElementAt(se, q--);
			}
		}
	}

	/**
	 * Returns false only when the user cancels or a requested save fails. A null entry counts as
	 * already closed.
	 */
	protected boolean closeEntry(StackEntry entry, boolean checkForChanges) {
		if (entry == null)
			return true;

		// Pending editor input is committed before asking, so that it counts as a change.
		// isModified also looks at descendants.
		stopEditing(entry);

		if (checkForChanges && isModified(entry)) {
			StringBuffer text = new StringBuffer(SAVE_CHANGES_MESSAGE);
			text.append(entry.getName());

			if (entry.getNode() != null) {
				text.append('\n');
				text.append('(');
				text.append(entry.getNode().getAbsoluteLocation().toNamesPathString());
				text.append(')');
			}

			text.append('?');

			// The extra note about private workflows and tasks is added only for entries that use
			// the procedure editor.
			if (pEditor.equals(entry.getEditor()))
				text.append(SAVE_CHANGES_WORKFLOW);

			int response =
				JOptionPane.showConfirmDialog(
					this.getUI(),
					text.toString(),
					SAVE_CHANGES_TITLE,
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);

			// Yes saves, and a failed save keeps the entry open. Cancel keeps it open. No and
			// closing the dialog fall to default and discard the changes.
			switch (response) {
				case JOptionPane.YES_OPTION :
					if (!saveEntry(entry))
						return false;
					break;

				case JOptionPane.CANCEL_OPTION :
					return false;

				default :
					break;
			}
		}

		// Children are closed without prompting, because the prompt above already covered their
		// changes. The downward scan is unaffected by removals, since descendants follow their
		// parent.
		for (int i = stack.getSize() - 1; i >= 0; i--) {
			StackEntry se = (StackEntry) stack.getElementAt(i);

			if (entry.equals(se.getParent()))
				closeEntry(se, false);
		}

		// The entry is removed from the stack before entry.close runs, and after its children, so
		// no child is left pointing to a removed parent.
		stack.removeElement(entry);
		entry.close();
		return true;
	}

	/**
	 * Returns false on cancel, on a missing name or path, or on a server error; the entry then
	 * stays modified.
	 */
	protected boolean saveEntryAs(StackEntry entry) {
		if (entry == null)
			return false;

		stopEditing(entry);
		saveAsChooser.setName(entry.getName());
		int i = saveAsChooser.showChooser(SAVE_AS_LABEL, SAVE_AS_TITLE);

		// Any result other than OK_OPTION counts as a cancel.
		if (i != TreePathChooser.OK_OPTION)
			return false;

		String name = saveAsChooser.getName();
		TreePath path = saveAsChooser.getPath();
		SDSPath sdsPath = ContentUtilities.convertToSDSPath(path);

		if (name == null || sdsPath == null)
			return false;

		// save the child entries first
		StackEntry elem;

		// Children are saved first, through saveEntry, which copies their edits into this entry's
		// function. A child that had changes increases this entry's modified state, so that this
		// save writes those edits too.
		for (i = stack.getSize() - 1; i >= 0; i--) {
			elem = (StackEntry) stack.getElementAt(i);

			if (entry.equals(elem.getParent())) {
				boolean isModified = isModified(elem);
				saveEntry(elem);

				if (isModified)
					entry.increaseModifiedState();
			}
		}

		Object f;

		try {
			// The edited model's reference is stored at the chosen folder and name. A null node
			// means nothing was stored.
			f = entry.getModel().getReference();
			ISDSContextNode node = contentUtilities.saveAs(sdsPath, name, f);

			if (node == null)
				return false;

			// Whether the entry has a parent is read before the node is set. A child entry saved
			// to its own location is then moved, with its descendants, by reorderChildren.
			boolean reorder = entry.getParent() != null;
			entry.setNode(node);
			clearModifiedState(entry);

			if (reorder)
				reorderChildren(entry);

			getUI().repaint();
		} catch (SDSSecurityException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this.getUI(), SAVE_SECURITY_ERROR_MESSAGE, SECURITY_ERROR_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		} catch (UnknownReferenceException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this.getUI(), UNKNOWN_REF_ERROR_MESSAGE, UNKNOWN_REF_ERROR_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		} catch (UnsupportedTypeException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this.getUI(), NO_TYPE_ERROR_MESSAGE, NO_TYPE_ERROR_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * A root without a node, because it is new or was detached after an external change, is routed
	 * to saveEntryAs.
	 */
	protected boolean saveEntry(StackEntry entry) {
		if (entry == null)
			return false;

		if (entry.getParent() == null && entry.getNode() == null)
			return saveEntryAs(entry);

		stopEditing(entry);

		// save the child entries first
		StackEntry elem;

		// The same depth first child pass as in saveEntryAs, so every modified descendant is
		// merged before this entry itself.
		for (int i = stack.getSize() - 1; i >= 0; i--) {
			elem = (StackEntry) stack.getElementAt(i);

			if (entry.equals(elem.getParent())) {
				boolean isModified = isModified(elem);
				saveEntry(elem);

				if (isModified)
					entry.increaseModifiedState();
			}
		}

		// Child entries are never written to the server directly. The edited copy k is copied over
		// the original f held inside the parent's function, and the parent is marked modified, so
		// the change reaches the server when the root is saved.
		if (entry.getParent() != null) {
			Object f = entry.getReference(); // the original function
			Object k = entry.getModel().getReference(); // the edited function

			if (f == null)
				return false;

			if (f instanceof IWFDTProcedure && k instanceof IWFDTProcedure)
				FunctionUtility.copy((IWFDTProcedure) k, (IWFDTProcedure) f);
			else if (f instanceof IWFDTTask && k instanceof IWFDTTask)
				FunctionUtility.copy((IWFDTTask) k, (IWFDTTask) f);

			// The entry's modified state is read before it is cleared, so that the parent learns
			// of the change.
			if (isModified(entry))
				entry.getParent().increaseModifiedState();

			clearModifiedState(entry);
			// The parent model is refreshed with the updated function under a null name, and then
			// the parent's steps that use this function's name are updated.
			ProcedureModel pModel = (ProcedureModel) entry.getParent().getModel();

			// update parent function
			pModel.functionChanged((IWFDTFunction) f, null);

			// update parent steps
			pModel.updateSteps(((IWFDTFunction) f).getName());

			return true;
		}

		// A root with a node is saved back to that node.
		Object o = entry.getModel().getReference();

		try {
			contentUtilities.save(entry.getNode(), o);
			clearModifiedState(entry);
		} catch (SDSSecurityException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this.getUI(), SAVE_SECURITY_ERROR_MESSAGE, SECURITY_ERROR_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		} catch (UnknownReferenceException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this.getUI(), UNKNOWN_REF_ERROR_MESSAGE, UNKNOWN_REF_ERROR_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		} catch (UnsupportedTypeException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this.getUI(), NO_TYPE_ERROR_MESSAGE, NO_TYPE_ERROR_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * An entry that is already in the stack is only selected. A new entry with a parent goes after
	 * the parent's run of descendants; for example, adding T2 with parent W to [W, T1, X] scans
	 * past T1 and gives [W, T1, T2, X]. A new entry without a parent goes at the end.
	 */
	protected synchronized void addEntry(StackEntry entry) {
		if (entry == null)
			return;

		if (stack.getIndexOf(entry) == -1) {
			int i = stack.getSize(); // same as adding at the end

			StackEntry parent = entry.getParent();

			if (parent != null) {
				// insert after the parent's last child
				i = stack.getIndexOf(parent) + 1;

				while (i < stack.getSize()) {
					StackEntry se = (StackEntry) stack.getElementAt(i);

					if (!isChildOf(parent, se))
						break;

					i++;
				}
			}

			stack.insertElementAt(entry, i);
		}

		stack.setSelectedItem(entry);
	}

	/**
	 * True when parent is any ancestor of child, not only the direct parent. An entry is never its
	 * own child.
	 */
	protected boolean isChildOf(StackEntry parent, StackEntry child) {
		if (parent == null || child == null)
			return false;

		StackEntry x = child.getParent();

		while (x != null)
			if (x.equals(parent))
				return true;
			else
				x = x.getParent();

		return false;
	}

	/**
	 * True if the entry or any descendant is modified. Each level scans the whole stack for direct
	 * children and then recurses.
	 */
	protected boolean isModified(StackEntry entry) {
		if (entry == null)
			return false;

		// check if entry has children that are modified
		StackEntry parent;

		if (entry.isModified())
			return true;

		for (int i = stack.getSize() - 1; i >= 0; --i) {
			parent = (StackEntry) stack.getElementAt(i);

			if (entry.equals(parent.getParent()))
				if (isModified(parent))
					return true;
		}

		return false;
	}

	/**
	 * Follows the parent chain to its top. A null entry returns null.
	 */
	protected StackEntry getRootEntry(StackEntry entry) {
		if (entry != null) {
			StackEntry parent = entry.getParent();

			while (parent != null) {
				entry = parent;
				parent = entry.getParent();
			}
		}

		return entry;
	}

	/**
	 * Only the selected entry also resets the shared undo history and refreshes the combo box
	 * font; for other entries, only their flag is cleared.
	 */
	protected void clearModifiedState(StackEntry entry) {
		if (entry == null)
			return;

		entry.clearModifiedState();

		if (!entry.equals(stack.getSelectedItem()))
			return;

		UndoEditManager.getInstance().resetEdits();
		updateComboFont();
	}

	protected void stopEditing(StackEntry entry) {
		if (entry == null)
			return;

		// Only the selected entry's content is in a shared editor, so other entries have nothing
		// pending to commit.
		if (!entry.equals(stack.getSelectedItem()))
			return;

		Editor editor = entry.getEditor();
		editor.stopEditing();
	}

	/**
	 * Roots are closed from the end of the stack. Each repeated root and the selected entry's root
	 * are skipped, and the selected root is closed last. The first cancelled close stops the loop
	 * and returns false.
	 */
	protected boolean closeAll() {
		int size = stack.getSize();
		StackEntry selectedRoot = getRootEntry((StackEntry) stack.getSelectedItem());
		StackEntry lastRoot = null;
		StackEntry root;

		while (size-- > 0) {
			// Closing a root removes its whole run, so the index is clamped to the new last
			// position. For example, in [W, T1, V] with W selected, V is closed, T1 and W are
			// skipped because their root is W, and then W is closed.
			if (size > stack.getSize() - 1)
				size = stack.getSize() - 1;

			root = getRootEntry((StackEntry) stack.getElementAt(size));

			if (root.equals(lastRoot) || root.equals(selectedRoot)) {
				continue;
			}

			lastRoot = root;

			if (!closeEntry(lastRoot, true))
				return false;
		}

		if (selectedRoot != null)
			return closeEntry(selectedRoot, true);

		return true;
	}

	protected void closeCurrent() {
		closeEntry((StackEntry) stack.getSelectedItem(), true);
	}

	protected void editCurrentProperties() {
		StackEntry selectedEntry = (StackEntry) stack.getSelectedItem();

		if (selectedEntry == null)
			return;

		stopEditing(selectedEntry);
		selectedEntry.getEditor().editProperties();
		getUI().repaint();
	}

	protected void saveCurrentAs() {
		saveEntryAs((StackEntry) stack.getSelectedItem());
	}

	/**
	 * Saves each root once, going from the end of the stack. Consecutive entries that share a root
	 * are skipped, and a failed save does not stop the loop.
	 */
	protected void saveAll() {
		int size = stack.getSize();
		StackEntry firstRoot = null;
		StackEntry root;

		while (size-- > 0) {
			root = getRootEntry((StackEntry) stack.getElementAt(size));

			if (root.equals(firstRoot))
				continue;

			firstRoot = root;
			saveEntry(firstRoot);
		}
	}

	protected void saveCurrent() {
		saveEntry((StackEntry) stack.getSelectedItem());
	}

	/**
	 * Saves the first entry, searching from the end, that manages the given function. Nothing
	 * happens when no entry manages it.
	 */
	public void save(IWFDTFunction function) {
		if (function == null)
			return;

		StackEntry entry;
		for (int i = stack.getSize() - 1; i >= 0; --i) {
			entry = (StackEntry) stack.getElementAt(i);

			if (entry.manages(function)) {
				saveEntry(entry);
				return;
			}
		}
	}

	/**
	 * Loads the function at the chosen tree path and opens it bound to its node. Security and
	 * missing reference errors are reported in dialogs.
	 */
	protected void open() {
		int result = openChooser.showChooser(OPEN_LABEL);
		if (TreePathChooser.OK_OPTION == result) {
			TreePath path = openChooser.getPath();

			if (path != null) {
				try {

					ISDSContextNode node = contentUtilities.getNode(path);
					String pathName = contentUtilities.getLocation(path);
					IWFDTFunction function = contentUtilities.getFunction(pathName);

					if (function != null)
						open(function, node);

				} catch (SDSSecurityException ex) {
					JOptionPane.showMessageDialog(
						getUI(),
						OPEN_SECURITY_ERROR_MESSAGE,
						SECURITY_ERROR_TITLE,
						JOptionPane.WARNING_MESSAGE);
				} catch (UnknownReferenceException ex) {
					JOptionPane.showMessageDialog(
						getUI(),
						UNKNOWN_REF_ERROR_MESSAGE,
						UNKNOWN_REF_ERROR_TITLE,
						JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}

	/**
	 * Opens the function as a child of parent, or as a root when the parent is no longer in the
	 * stack. If the function is already open, that entry is selected instead.
	 */
	public void open(IWFDTFunction function, StackEntry parent) {
		if (function == null || isOpened(function))
			return;

		if (parent == null || stack.getIndexOf(parent) == -1) {
			open(function);
			return;
		}

		StackEntry entry = null;

		// The entry edits a deep copy and keeps the original, which saveEntry later overwrites
		// with the copy. Types other than procedure and task are ignored.
		if (function instanceof IWFDTProcedure) { // working on a deep copy of
												  // function
			IWFDTProcedure copy = (IWFDTProcedure) FunctionUtility.copy(function);
			entry = new ProcedureStackEntry(pEditor, copy, parent, (IWFDTProcedure) function);
		} else if (function instanceof IWFDTTask) {
			IWFDTTask copy = (IWFDTTask) FunctionUtility.copy(function);
			entry = new TaskStackEntry(tEditor, copy, parent, (IWFDTTask) function);
		} else
			return;

		addEntry(entry);
	}

	public void open(IWFDTFunction function, ISDSContextNode node) {
		// Duplicate detection here uses the node, not the function. With a null node, the function
		// is opened as an unsaved root, which open(function) checks by function.
		if (function == null || isOpened(node))
			return;

		if (node == null) {
			open(function);
			return;
		}

		StackEntry entry = null;

		if (function instanceof IWFDTProcedure)
			entry = new ProcedureStackEntry(pEditor, (IWFDTProcedure) function, node);
		else if (function instanceof IWFDTTask)
			entry = new TaskStackEntry(tEditor, (IWFDTTask) function, node);
		else
			return;

		addEntry(entry);
	}

	public void open(IWFDTFunction function) {
		if (function == null || isOpened(function))
			return;

		StackEntry entry;

		// The new root has no node, so its first save goes through saveEntryAs.
		if (function instanceof IWFDTProcedure)
			entry = new ProcedureStackEntry(pEditor, (IWFDTProcedure) function);
		else if (function instanceof IWFDTTask)
			entry = new TaskStackEntry(tEditor, (IWFDTTask) function);
		else
			return;

		addEntry(entry);
	}

	/**
	 * Besides reporting a match, it selects the matching entry, so the open methods bring an entry
	 * that is already open to the front.
	 */
	protected boolean isOpened(ISDSContextNode node) {
		if (node == null)
			return false;

		ISDSContextNode k;
		StackEntry entry;

		for (int i = stack.getSize() - 1; i >= 0; --i) {
			entry = (StackEntry) stack.getElementAt(i);
			k = entry.getNode();

			if (node.equals(k)) {
				stack.setSelectedItem(entry);
				return true;
			}
		}

		return false;
	}

	/**
	 * Same as the node form but matches through entry.manages, and it also selects the match.
	 */
	protected boolean isOpened(IWFDTFunction f) {
		if (f == null)
			return false;

		StackEntry entry;

		for (int i = stack.getSize() - 1; i >= 0; --i) {
			entry = (StackEntry) stack.getElementAt(i);

			if (entry.manages(f)) {
				stack.setSelectedItem(entry);
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the main user interface for inserting in a container.
	 *
	 * @return javax.swing.JComponent
	 */
	public JComponent getUI() {
		// Null until initLayout has run in the constructor.
		return mainPanel;
	}

	/**
	 * Returns the icon displayed along with the title.
	 *
	 * @return javax.swing.Icon
	 */
	public Icon getDisplayIcon() {
		return IconCache.getIcon(ProcedureEditor.class, "procedure.gif");
	}

	public void exit() {
		// Detaches the listener that the constructor registered on the shared content model.
		contentUtilities.getContentModel().removeTreeModelListener(contentModelListener);
	}

	public boolean isExitOkay() {
		// May prompt for each modified root; false means the user cancelled a close or a save
		// failed.
		return closeAll();
	}

	/**
	 * Constructor.
	 *
	 */
	public WorkflowBuilder(IAdminManager adminManager) {
		// The admin manager is set on the shared ContentUtilities before anything reads the
		// content model from it.
		contentUtilities.setAdminManager(adminManager);
		contentModelListener = new ContentModelListener(this);
		contentUtilities.getContentModel().addTreeModelListener(contentModelListener);

		// The stack must exist before initLayout builds the combo box on it. The function operator
		// must exist before the editors receive it.
		stack = new DefaultComboBoxModel();
		stack.addListDataListener(new ListModelHandler(this));

		functionOperator = new WorkflowFunctionOperator(this);
		initLayout();
		// Runs last, after the editors and choosers exist, so the builder opens with a new
		// workflow selected.
		invokeNewProcedure();
	}

}
