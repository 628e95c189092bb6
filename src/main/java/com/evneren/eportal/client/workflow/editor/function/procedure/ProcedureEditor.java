/*
 * Editor for a workflow procedure. It combines a graph of steps and links, a table of private
 * functions, a tree of public content, a variable table and a panel of each step's sends and
 * receives. Each mutating method wraps its change in an edit object, applies it and passes it to
 * fireUndoEdit. Changes that touch several things are bracketed by beginGroupEdit and endGroupEdit
 * so they undo as one. setModel moves every listener and view from the old model to the new one.
 * The helper action and listener classes reach private fields through the static accessors at the
 * end.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.admin.util.ComponentTypeTreeComparator;
import com.evneren.eportal.client.workflow.ContentUtilities;
import com.evneren.eportal.client.workflow.editor.ColorManager;
import com.evneren.eportal.client.workflow.editor.EditorModel;
import com.evneren.eportal.client.workflow.editor.FunctionOperator;
import com.evneren.eportal.client.workflow.editor.function.AbstractFunctionEditor;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.FunctionEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.GraphLayoutEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.LinkEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.StartStepEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.StepDescriptionEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.StepEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.StepFunctionEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.StepHTMLDescriptionEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.StepNameEdit;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.swing.JGraph;
import com.evneren.swing.tree.TreeUtilities;
import com.evneren.swing.tree.filter.DefaultFilteredTreeModel;
import com.evneren.swing.tree.filter.TreeFilter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotRedoException;

public class ProcedureEditor extends AbstractFunctionEditor {
	/**
	 * Filled on first use by the action constructors with this class, found by name through
	 * classForName, and then reused by every icon lookup.
	 */
	static Class procedureEditorClass;
	private StepEditPanel stepEditPanel;

	/**
	 * Built on first call to getGraphActions, then reused for the toolbar.
	 */
	private List graphActions;
	/**
	 * Built on first call to getContentActions, which createUI makes for the tree popup;
	 * buildMainUI then reuses the same list for the toolbar.
	 */
	private List contentActions;

	private List functionActions = null;
	private TableModelListener privateTableHandler;
	private ListDataListener modelListDataListener;
	private ChangeListener modelChangeListener;

	private Action layoutGraphAction;
	private Action removeStepAction;
	private Action editStepAction;
	private Action newStepAction;
	private Action addStepFromContentAction;
	private Action editContentFunctionAction;
	private Action addFunctionAsStepAction;
	private Action editFunctionAction;
	private Action removeFunctionAction;
	private Action addProcedureAction;
	private Action addTaskAction;

	private GraphPopupHandler graphPopupHandler;
	private StepAndLinkHandler stepAndLinkHandler;
	private StepCircuit stepCircuit;

	private JTree contentTree;

	private PrivateFunctionTable functionTable;
	private StepRenderer stepRenderer;
	private LinkRenderer linkRenderer;
	private UndoableSelectionModel selectionModel;

	private JGraph graph;
	private JComponent editor;

	private static final String UNKNOWN_REFERENCE_ERROR_MESSAGE = "One or more of the content items\nselected has an unknown reference.";
	private static final String SECURITY_ERROR_MESSAGE = "You do not have permission to access\nsome or all of the content selected.";

	private static final String ERROR_TITLE = "Error";
	/**
	 * Prefix for generated step names; addStep appends the first free number, giving S0, S1 and so
	 * on.
	 */
	private static final String STEP_REF = "S";

	/**
	 * Shared placeholder given to the function table when a model is detached, so the table stops
	 * showing and editing the old model's rows.
	 */
	private static final TableModel EMPTY_MODEL = new DefaultTableModel();

	public ProcedureEditor() {
		contentActions = null;
		graphActions = null;
		modelChangeListener = new ModelChangeListener(this);
		modelListDataListener = new ModelListDataListener(this);
		privateTableHandler = new PrivateTableHandler(this);

		// The order matters. createUI builds popup menus from the action lists, so the actions
		// must exist first. updateActions reads the function table and graph that createUI makes.
		// buildUI arranges components that by then already exist.
		createActions();
		createUI();
		updateActions();
		buildUI();
	}

	protected ProcedureModel getProcedureModel() {
		// Assumes whatever was passed to setModel is a ProcedureModel.
		return (ProcedureModel) getModel();
	}

	public JComponent getEditor() {
		return editor;
	}

	public void setModel(final EditorModel model) {
		// Read before super.setModel replaces it, because the old model is needed to remove the
		// listeners this editor added.
		final ProcedureModel oldModel = getProcedureModel();

		if (oldModel != null) {
			// The graph drops the old graph model and its selection before the superclass switches
			// models.
			graph.setGraphModel(null);
			graph.clearSelection();
			oldModel.getPrivateFunctionModel().removeTableModelListener(privateTableHandler);
			oldModel.getPrivateFunctionModel().removeUndoableEditListener(getUndoDelegate());
			oldModel.removeChangeListener(modelChangeListener);
			oldModel.getVariableModel().removeListDataListener(modelListDataListener);
			// Swapping in EMPTY_MODEL keeps the table's columns, because createUI turned off
			// automatic column creation.
			getFunctionTable().setModel(EMPTY_MODEL);
			stepCircuit.setListModel(null, null);
		}

		super.setModel(model);
		final ProcedureModel curModel = getProcedureModel();

		if (curModel != null) {
			// One color manager is shared by both renderers and the circuit panel, so a variable
			// has the same color everywhere.
			final ColorManager colorManager = curModel.getVariableModel().getColorManager();

			linkRenderer.setColorManager(colorManager);
			stepRenderer.setColorManager(colorManager);
			graph.setGraphModel(curModel.getGraphModel());
			curModel.getPrivateFunctionModel().addTableModelListener(privateTableHandler);
			curModel.getPrivateFunctionModel().addUndoableEditListener(getUndoDelegate());
			curModel.addChangeListener(modelChangeListener);
			curModel.getVariableModel().addListDataListener(modelListDataListener);
			getFunctionTable().setModel(curModel.getPrivateFunctionModel());
			stepCircuit.setListModel(curModel.getVariableModel(), colorManager);
		}

		// Clearing the content selection and recomputing the actions brings every action in line
		// with the new model, or with having no model.
		contentTree.clearSelection();
		updateActions();
	}

	public void stopEditing() {
		super.stopEditing();
		// If the table's cell editor refuses to stop, for example because the value is invalid,
		// removeEditor throws away the pending cell edit so no editor stays open.
		if(getFunctionTable().isEditing() && !getFunctionTable().getCellEditor().stopCellEditing())
			getFunctionTable().removeEditor();
	}

	public void setFunctionOperator(final FunctionOperator fo) {
		super.setFunctionOperator(fo);
		// The popup handler is given the operator the superclass now holds.
		graphPopupHandler.setFunctionOperator(getFunctionOperator());
	}

	public JGraph getGraph() {
		return graph;
	}

	/**
	 * Returns null, with no edit, when the step or the model is missing. Otherwise it applies a
	 * StepEdit with the remove flag false and fires it. A CannotRedoException from apply is only
	 * printed; the edit is passed to fireUndoEdit either way.
	 */
	public Step addStep(final Step step) {
		if ((step == null) || (getProcedureModel() == null)) {
			return null;
		}

		final StepEdit newEdit = new StepEdit(getProcedureModel(), step, false);

		try {
			newEdit.apply();
		} catch (CannotRedoException cre) {
			cre.printStackTrace();
		}

		fireUndoEdit(newEdit);

		return step;
	}

	/**
	 * Picks the first name S0, S1, … that no existing step's function call uses. Example: with
	 * steps S0 and S2 present, S0 is taken and S1 is free, so the new step is S1. Returns null
	 * when no model is loaded.
	 */
	public Step addStep(final IWFDTFunction function, final String ref, final boolean wasContent) {
		Step step = null;

		if (getProcedureModel() != null) {
			int i = 0;
			String name = STEP_REF + i;

			while (!isStepNameUnique(name)) {
				i++;
				name = STEP_REF + i;
			}

			step = new DefaultStep(name, function, ref, wasContent);
			step = addStep(step);
		}

		return step;
	}

	/**
	 * Removes a step together with whatever depends on it. If it is the start step, the start is
	 * cleared first. Every link whose head or tail is the step is removed before the step itself.
	 * A group edit is opened only when such a related change exists, so undo restores the start
	 * step, the links and the step together. A plain removal stays a single edit.
	 */
	public void removeStep(final Step step) {
		if ((step == null) || (getProcedureModel() == null)) {
			return;
		}

		boolean isGrouped = false;

		if (step.equals(getProcedureModel().getStartStep())) {
			isGrouped = true;
			beginGroupEdit();
			setStartStep(null);
		}

		Link link;
		List badLinks = null;

		// Matching links are collected first and removed afterwards, so the model's link
		// collection is not changed while its iterator is in use.
		for (Iterator links = getProcedureModel().getLinks().iterator(); links.hasNext();) {
			link = (Link) links.next();

			if ((link != null) && (step.equals(link.getHead()) || step.equals(link.getTail()))) {
				if (badLinks == null) {
					badLinks = new ArrayList();
				}

				badLinks.add(link);
			}
		}

		if (badLinks != null) {
			// The group may already be open from the start-step branch; it is opened only once so
			// that begin and end calls stay balanced.
			if (!isGrouped) {
				isGrouped = true;
				beginGroupEdit();
			}

			for (int i = 0, n = badLinks.size(); i < n; i++) {
				link = (Link) badLinks.get(i);
				removeLink(link);
			}

			badLinks.clear();
			badLinks = null;
		}

		// The remove flag true distinguishes this StepEdit from the one addStep creates.
		final StepEdit newEdit = new StepEdit(getProcedureModel(), step, true);

		try {
			newEdit.apply();
		} catch (CannotRedoException cre) {
			cre.printStackTrace();
		}

		fireUndoEdit(newEdit);

		// endGroupEdit runs only when one of the branches above began a group.
		if (isGrouped) {
			endGroupEdit();
		}
	}

	/**
	 * Passing null clears the start step, as removeStep does. The edit is created before the model
	 * changes and ended after. Unlike the add and remove methods it is not applied, because the
	 * model is changed directly here.
	 */
	public void setStartStep(final Step newStart) {
		if (getProcedureModel() == null) {
			return;
		}

		final StartStepEdit newEdit = new StartStepEdit(getProcedureModel());

		getProcedureModel().setStartStep(newStart);
		newEdit.end();
		fireUndoEdit(newEdit);
	}

	/**
	 * Adds a link as an applied LinkEdit with the remove flag false. A null link or a missing
	 * model does nothing.
	 */
	public void addLink(final Link link) {
		if ((link == null) || (getProcedureModel() == null)) {
			return;
		}

		final LinkEdit newEdit = new LinkEdit(getProcedureModel(), link, false);

		try {
			newEdit.apply();
		} catch (CannotRedoException cre) {
			cre.printStackTrace();
		}

		fireUndoEdit(newEdit);
	}

	/**
	 * Counterpart of addLink using the remove flag true. removeStep relies on it to drop each link
	 * attached to a deleted step.
	 */
	public void removeLink(final Link link) {
		if ((link == null) || (getProcedureModel() == null)) {
			return;
		}

		final LinkEdit newEdit = new LinkEdit(getProcedureModel(), link, true);

		try {
			newEdit.apply();
		} catch (CannotRedoException cre) {
			cre.printStackTrace();
		}

		fireUndoEdit(newEdit);
	}

	/**
	 * Adds a function to the private-function model through an applied FunctionEdit, which makes
	 * the addition undoable. AddFunctionAction uses it after choosing a unique name.
	 */
	public void addPrivateFunction(final IWFDTFunction function) {
		if ((function == null) || (getProcedureModel() == null)) {
			return;
		}

		final FunctionEdit newEdit = new FunctionEdit(getProcedureModel(), function, false);

		try {
			newEdit.apply();
		} catch (CannotRedoException cre) {
			cre.printStackTrace();
		}

		fireUndoEdit(newEdit);
	}

	/**
	 * Deletes a private function. If the function is marked as edited and an operator is present,
	 * the operator is asked to close it; if close returns false the deletion is abandoned with
	 * nothing changed. Otherwise the edited mark is cleared, every step using the function is
	 * removed through removeStep (taking its links and start status with it), and the function
	 * itself is removed. All of this is one group whenever such steps exist.
	 */
	public void removePrivateFunction(final IWFDTFunction function) {
		if ((function == null) || (getProcedureModel() == null)) {
			return;
		}

		final PrivateFunctionModel pfm = getProcedureModel().getPrivateFunctionModel();

		if ((getFunctionOperator() != null) && pfm.isEntryMarkedAsEdited(function)) {
			if (!getFunctionOperator().close(function, true)) {
				return;
			}
			
			pfm.markEntryAsEdited(function, false);
		}

		boolean isGrouped = false;
		final Collection steps = getProcedureModel().getSteps(function);

		if (!steps.isEmpty()) {
			isGrouped = true;
			beginGroupEdit();

			for (final Iterator iter = steps.iterator(); iter.hasNext();) {
				removeStep((Step) iter.next());
			}

			steps.clear();
		}

		final FunctionEdit newEdit = new FunctionEdit(getProcedureModel(), function, true);

		try {
			newEdit.apply();
		} catch (CannotRedoException cre) {
			cre.printStackTrace();
		}

		fireUndoEdit(newEdit);

		if (isGrouped) {
			endGroupEdit();
		}
	}

	/**
	 * Sets the flag that removePrivateFunction and PrivateTableHandler check to tell whether a
	 * function is currently open for editing. Does nothing with no model.
	 */
	public void markPrivateFunctionAsEdited(final IWFDTFunction function, final boolean edited) {
		final ProcedureModel pm = getProcedureModel();

		if (pm == null) {
			return;
		}

		pm.getPrivateFunctionModel().markEntryAsEdited(function, edited);
	}

	/**
	 * Lays out the graph as one undoable step. The GraphLayoutEdit is built from the current steps
	 * and links before layoutGraphElements moves them, and is ended afterwards.
	 */
	public void layoutGraph() {
		if (getProcedureModel() == null) {
			return;
		}

		final Collection steps = getProcedureModel().getSteps();
		final Collection links = getProcedureModel().getLinks();
		final GraphLayoutEdit ed = new GraphLayoutEdit(graph, steps, links);

		graph.layoutGraphElements();
		ed.end();
		fireUndoEdit(ed);
	}

	/**
	 * Compares the name with each step's function-call name in a linear scan. A null name, or
	 * having no model, counts as unique.
	 */
	public boolean isStepNameUnique(final String name) {
		if ((getProcedureModel() == null) || (name == null)) {
			return true;
		}

		for (final Iterator iter = getProcedureModel().getSteps().iterator(); iter.hasNext();) {
			if (name.equals(((Step) iter.next()).getFunctionCall().getName())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Replaces the function behind an existing step through an applied StepFunctionEdit that
	 * receives this editor. A null function or step does nothing; no model check is made here.
	 */
	public void setFunctionOnStep(final IWFDTFunction function, final String ref, final boolean wasContent,
			final Step step) {
		if ((function == null) || (step == null)) {
			return;
		}

		final StepFunctionEdit ed = new StepFunctionEdit(this, step, function, ref, wasContent);

		try {
			ed.apply();
		} catch (CannotRedoException cre) {
			cre.printStackTrace();
		}

		fireUndoEdit(ed);
	}

	protected PrivateFunctionTable getFunctionTable() {
		return functionTable;
	}

	/**
	 * With no model any name counts as unique; otherwise the private-function model decides, with
	 * -1 passed as its second argument.
	 */
	protected boolean isFunctionNameUnique(final String name) {
		if (getProcedureModel() != null) {
			return getProcedureModel().getPrivateFunctionModel().isNameUnique(name, -1);
		}

		return true;
	}

	/**
	 * Walks the selected rows from last to first, so the list comes out in reverse table order.
	 * Example: selected rows [1, 3, 4] give the entries of rows 4, 3 and 1. Rows whose entry is
	 * not a function are skipped. An empty selection gives an empty list. When rows are selected a
	 * model must be loaded.
	 */
	protected List getSelectedPrivateFunctions() {
		final int[] selectedRows = getFunctionTable().getSelectedRows();
		final List selectedFunctions = new ArrayList(selectedRows.length);

		if (selectedRows.length > 0) {
			final PrivateFunctionModel pfm = getProcedureModel().getPrivateFunctionModel();
			Object curObj;

			for (int i = selectedRows.length - 1; i >= 0; i--) {
				curObj = pfm.getRow(selectedRows[i]);

				if (curObj instanceof IWFDTFunction) {
					selectedFunctions.add(curObj);
				}
			}
		}

		return selectedFunctions;
	}

	/**
	 * Collects every Receive whose variable equals vd, from all steps first and then all links, in
	 * each collection's iteration order. Needs a loaded model and a non-null vd.
	 */
	protected List getReceives(final IWFDTVariableDeclaration vd) {
		final List receives = new ArrayList(25);

		Iterator iter = getProcedureModel().getSteps().iterator();
		List curList;
		Receive r;

		while (iter.hasNext()) {
			curList = ((Step) iter.next()).getReceives();

			for (int i = 0, n = curList.size(); i < n; i++) {
				r = (Receive) curList.get(i);

				if (vd.equals(r.getVariable())) {
					receives.add(r);
				}
			}
		}

		iter = getProcedureModel().getLinks().iterator();

		while (iter.hasNext()) {
			curList = ((Link) iter.next()).getReceives();

			for (int i = 0, n = curList.size(); i < n; i++) {
				r = (Receive) curList.get(i);

				if (vd.equals(r.getVariable())) {
					receives.add(r);
				}
			}
		}

		return receives;
	}

	/**
	 * Mirror of getReceives for Send entries: steps first, then links, keeping those whose
	 * variable equals vd.
	 */
	protected List getSends(final IWFDTVariableDeclaration vd) {
		final List sends = new ArrayList(25);

		Iterator iter = getProcedureModel().getSteps().iterator();
		Send s;
		List curList;

		while (iter.hasNext()) {
			curList = ((Step) iter.next()).getSends();

			for (int i = 0, n = curList.size(); i < n; i++) {
				s = (Send) curList.get(i);

				if (vd.equals(s.getVariable())) {
					sends.add(s);
				}
			}
		}

		iter = getProcedureModel().getLinks().iterator();

		while (iter.hasNext()) {
			curList = ((Link) iter.next()).getSends();

			for (int i = 0, n = curList.size(); i < n; i++) {
				s = (Send) curList.get(i);

				if (vd.equals(s.getVariable())) {
					sends.add(s);
				}
			}
		}

		return sends;
	}

	/**
	 * Adds one step per selected private function, using the function's name as the reference and
	 * passing true for wasContent (addStepsFromTreePaths passes false). A group is opened only for
	 * more than one function, so adding a single function stays one plain edit.
	 */
	protected void addSelectedPrivateFunctionsAsSteps() {
		if (getProcedureModel() == null) {
			return;
		}

		final List selectedFunctions = getSelectedPrivateFunctions();

		if (selectedFunctions.isEmpty()) {
			return;
		}

		boolean isGrouped = selectedFunctions.size() > 1;

		if (isGrouped) {
			beginGroupEdit();
		}

		Iterator iter = selectedFunctions.iterator();
		IWFDTFunction curFn;

		while (iter.hasNext()) {
			curFn = (IWFDTFunction) iter.next();
			addStep(curFn, curFn.getName(), true);
		}

		selectedFunctions.clear();


		if (isGrouped) {
			endGroupEdit();
		}
	}

	/**
	 * Deletes each selected private function through removePrivateFunction, in the reverse table
	 * order that getSelectedPrivateFunctions returns. Several functions are wrapped in one group
	 * so a single undo restores them all. A function whose open editor refuses to close is left in
	 * place.
	 */
	protected void removeSelectedPrivateFunctions() {
		if (getProcedureModel() == null) {
			return;
		}

		final List selectedFunctions = getSelectedPrivateFunctions();

		if (selectedFunctions.isEmpty()) {
			return;
		}

		boolean isGrouped = selectedFunctions.size() > 1;

		if (isGrouped) {
			beginGroupEdit();
		}

		Iterator iter = selectedFunctions.iterator();
		IWFDTFunction curFn;

		while (iter.hasNext()) {
			curFn = (IWFDTFunction) iter.next();
			removePrivateFunction(curFn);
		}

		selectedFunctions.clear();


		if (isGrouped) {
			endGroupEdit();
		}
	}

	/**
	 * Opens each selected private function for editing. No group edit is used because opening an
	 * editor adds no model edit here.
	 */
	protected void editSelectedPrivateFunctions() {
		if (getProcedureModel() == null) {
			return;
		}

		final List selectedFunctions = getSelectedPrivateFunctions();

		if (selectedFunctions.isEmpty()) {
			return;
		}

		final Iterator iter = selectedFunctions.iterator();
		IWFDTFunction curFn;

		while (iter.hasNext()) {
			curFn = (IWFDTFunction) iter.next();
			editPrivateFunction(curFn);
		}

		selectedFunctions.clear();

	}

	/**
	 * The function is marked as edited before it is opened, and it is opened with the owning
	 * procedure as its context. Without a model or a function operator nothing happens.
	 */
	protected void editPrivateFunction(final IWFDTFunction function) {
		final ProcedureModel pm = getProcedureModel();

		if ((pm == null) || (getFunctionOperator() == null)) {
			return;
		}

		markPrivateFunctionAsEdited(function, true);
		getFunctionOperator().open(function, pm.getProcedure());
	}

	/**
	 * Removes every selected graph object that is a Step; other selected objects are ignored. More
	 * than one selected object opens a group, so the removals and their dependent link and
	 * start-step edits undo together.
	 */
	protected void removeSelectedSteps() {
		if (getGraph().getSelectionCount() == 0) {
			return;
		}

		boolean isGrouped = false;
		final Object[] selectedObjects = getGraph().getSelectedObjects();

		if (selectedObjects.length > 1) {
			isGrouped = true;
			beginGroupEdit();
		}

		Step curStep;

		for (int i = 0; i < selectedObjects.length; i++) {
			if (selectedObjects[i] instanceof Step) {
				curStep = (Step) selectedObjects[i];
				removeStep(curStep);
			}
		}

		if (isGrouped) {
			endGroupEdit();
		}
	}

	/**
	 * Shows the edit dialog for each selected step in turn, inside one group edit, so all the
	 * changes made from these dialogs undo together.
	 */
	protected void editSelectedSteps() {
		if (graph.getSelectionCount() == 0) {
			return;
		}

		boolean isGrouped = false;
		final Object[] selectedObjects = graph.getSelectedObjects();

		if (selectedObjects.length > 0) {
			isGrouped = true;
			beginGroupEdit();
		}

		for (int i = 0; i < selectedObjects.length; i++) {
			if (selectedObjects[i] instanceof Step) {
				editStep((Step) selectedObjects[i]);
			}
		}

		if (isGrouped) {
			endGroupEdit();
		}
	}

	/**
	 * Turns the selected content paths into location strings and resolves each one to a function.
	 * Each resolved function becomes a step, with the location as its reference and wasContent
	 * false. A location that resolves to null is skipped. Security or unknown-reference errors
	 * show a dialog for that location and the loop carries on with the rest. More than one
	 * location opens a group.
	 */
	protected void addStepsFromTreePaths(final TreePath[] treePaths) {
		if (treePaths == null) {
			return;
		}

		final ContentUtilities contentUtil = ContentUtilities.getInstance();
		final Collection locations = contentUtil.getLocations(treePaths);

		if (locations == null) {
			return;
		}

		boolean isGrouped = false;

		if (locations.size() > 1) {
			isGrouped = true;
			beginGroupEdit();
		}

		IWFDTFunction curFn;
		String location;

		for (final Iterator iter = locations.iterator(); iter.hasNext();) {
			try {
				location = (String) iter.next();
				curFn = contentUtil.getFunction(location);

				if (curFn != null) {
					addStep(curFn, location, false);
				}
			} catch (SDSSecurityException exc) {
				exc.printStackTrace();

				JOptionPane.showMessageDialog(getEditor(), SECURITY_ERROR_MESSAGE, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
			} catch (final UnknownReferenceException exc) {
				exc.printStackTrace();

				JOptionPane.showMessageDialog(getEditor(), UNKNOWN_REFERENCE_ERROR_MESSAGE, ERROR_TITLE,
						JOptionPane.ERROR_MESSAGE);
			}
		}

		if (isGrouped) {
			endGroupEdit();
		}
	}

	/**
	 * Opens the function behind each selected content path, from last to first, with its content
	 * node as context. Paths that have no node or no location are skipped. Errors show a dialog
	 * and the loop continues with the remaining paths.
	 */
	protected void editFunctionsFromTreePaths(final TreePath[] treePaths) {
		if (treePaths == null) {
			return;
		}

		final ContentUtilities contentUtil = ContentUtilities.getInstance();

		for (int i = treePaths.length - 1; i >= 0; i--) {
			try {
				final ISDSContextNode node = ContentUtilities.getNode(treePaths[i]);
				final String location = ContentUtilities.getLocation(treePaths[i]);

				if ((node == null) || (location == null)) {
					continue;
				}

				final IWFDTFunction function = contentUtil.getFunction(location);

				if (function != null) {
					getFunctionOperator().open(function, node);
				}
			} catch (SDSSecurityException exc) {
				exc.printStackTrace();

				JOptionPane.showMessageDialog(getEditor(), SECURITY_ERROR_MESSAGE, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
			} catch (final UnknownReferenceException exc) {
				exc.printStackTrace();

				JOptionPane.showMessageDialog(getEditor(), UNKNOWN_REFERENCE_ERROR_MESSAGE, ERROR_TITLE,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Must run before createUI, because the popup menus built there read these action fields
	 * through the action lists.
	 */
	protected void createActions() {
		super.createActions();

		addProcedureAction = new AddFunctionAction(this, true);
		addTaskAction = new AddFunctionAction(this, false);
		removeFunctionAction = new RemoveFunctionAction(this);
		editFunctionAction = new EditFunctionAction(this);
		addFunctionAsStepAction = new AddFunctionAsStepAction(this);
		editContentFunctionAction = new EditContentFunctionAction(this);
		addStepFromContentAction = new AddStepFromContentAction(this);
		newStepAction = new NewStepAction(this);
		editStepAction = new EditStepAction(this);
		removeStepAction = new RemoveStepAction(this);
		layoutGraphAction = new LayoutGraphAction(this);
	}

	protected void createUI() {
		super.createUI();

		functionTable = new PrivateFunctionTable();
		// Columns come from the fixed PrivateFunctionColumnModel rather than from the data model,
		// so setModel can swap the table's model without rebuilding its columns.
		functionTable.setAutoCreateColumnsFromModel(false);
		functionTable.setColumnModel(new PrivateFunctionColumnModel());
		// getFunctionActions first builds its list here; buildMainUI reuses the same Action
		// objects for the toolbar, so enabling an action updates the popup and the toolbar
		// together.
		functionTable.addMouseListener(new TablePopupHandler(createPopupMenu(getFunctionActions())));
		functionTable.getSelectionModel().addListSelectionListener(new PrivateFunctionSelectionListener(this));

		final ComponentTypeTreeComparator comp = ComponentTypeTreeComparator.createFunctionComparator();
		final TreeFilter filter = new TreeFilter(null, comp, 0);
		final TreeModel treeModel = ContentUtilities.getInstance().getContentModel();
		final DefaultFilteredTreeModel filteredModel = new DefaultFilteredTreeModel(treeModel, filter);

		contentTree = TreeUtilities.createTree(filteredModel, ContentUtilities.getInstance().getContentTreeRenderer(),
				false);

		new ContentTreeDragHandler(this, contentTree);
		contentTree.addTreeSelectionListener(new FunctionSelectionListener(this));
		contentTree.addMouseListener(new TreePopupHandler(createPopupMenu(getContentActions())));
		graph = new JGraph();
		// The undoable selection model is installed before the selection listener below is added,
		// so that listener is registered on this model and not on the graph's initial one.
		selectionModel = new UndoableSelectionModel();
		graph.setSelectionModel(selectionModel);

		linkRenderer = new LinkRenderer();
		graph.setEdgeRenderer(linkRenderer);
		stepRenderer = new StepRenderer();
		graph.setVertexRenderer(stepRenderer);

		stepAndLinkHandler = new StepAndLinkHandler(this);
		// Edits made by dragging steps and links go to the same undo delegate as the editor's own
		// edits.
		stepAndLinkHandler.addUndoableEditListener(getUndoDelegate());
		graph.addMouseListener(stepAndLinkHandler);
		graph.addMouseMotionListener(stepAndLinkHandler);

		graphPopupHandler = new GraphPopupHandler(this);
		graphPopupHandler.addUndoableEditListener(getUndoDelegate());
		graph.addMouseListener(graphPopupHandler);

		new GraphDropHandler(this).createDropTarget();
		graph.getSelectionModel().addSelectionModelListener(new GraphSelectionListener(this));
		ToolTipManager.sharedInstance().registerComponent(graph);

		// Created last; setModel and setCircuit rely on it existing.
		stepCircuit = new StepCircuit();
		stepCircuit.setEditor(this);
	}

	/**
	 * Built on first call. Its order, open-in-editor then add-as-step, is the order used by both
	 * the tree popup and the content toolbar.
	 */
	protected List getContentActions() {
		if (contentActions == null) {
			contentActions = new ArrayList();
			contentActions.add(editContentFunctionAction);
			contentActions.add(addStepFromContentAction);
		}

		return contentActions;
	}

	/**
	 * Built on first call from buildMainUI for the graph toolbar. The null entry sits between the
	 * step actions and the layout action.
	 */
	protected List getGraphActions() {
		if (graphActions == null) {
			graphActions = new ArrayList(10);
			graphActions.add(newStepAction);
			graphActions.add(editStepAction);
			graphActions.add(removeStepAction);
			graphActions.add(null);
			graphActions.add(layoutGraphAction);
		}

		return graphActions;
	}

	/**
	 * Built on first call and shared by the function table's popup and toolbar. The null entries
	 * sit between the add, delete and edit groups.
	 */
	protected List getFunctionActions() {
		if (functionActions == null) {
			functionActions = new ArrayList();
			functionActions.add(addProcedureAction);
			functionActions.add(addTaskAction);
			functionActions.add(null);
			functionActions.add(removeFunctionAction);
			functionActions.add(null);
			functionActions.add(editFunctionAction);
			functionActions.add(addFunctionAsStepAction);
		}

		return functionActions;
	}

	protected void buildUI() {
		editor = buildMainUI();
	}

	/**
	 * Builds a horizontal split. The left side is a vertical split: on top, the public content
	 * tree and the private-function table side by side; below, the variable table. The right side
	 * is a vertical split with the graph and its toolbar above the step input/output panel. The
	 * divider fractions are 0.5 for the main split, 0.7 on the right, 0.55 on the left and 0.5
	 * between tree and table. ComponentHandler applies each one on the pane's first resize.
	 */
	protected JComponent buildMainUI() {
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		panel.add(splitPane, BorderLayout.CENTER);
		splitPane.addComponentListener(new ComponentHandler());

		final JSplitPane rhsSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		rhsSplit.addComponentListener(new ComponentHandler(0.7d));
		splitPane.setRightComponent(rhsSplit);
		final JPanel circuitPanel = new JPanel();
		circuitPanel.setLayout(new BorderLayout());
		circuitPanel.add(new JLabel("Step Input and Output Assignments", JLabel.CENTER), BorderLayout.NORTH);
		circuitPanel.add(new JScrollPane(stepCircuit.getUI()), BorderLayout.CENTER);
		rhsSplit.setBottomComponent(circuitPanel);

		final JPanel graphPanel = new JPanel();
		graphPanel.setLayout(new BorderLayout());
		rhsSplit.setTopComponent(graphPanel);
		graphPanel.add(createToolBar(getGraphActions()), BorderLayout.NORTH);
		graphPanel.add(new JScrollPane(graph), BorderLayout.CENTER);

		final JSplitPane lhsSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		lhsSplit.addComponentListener(new ComponentHandler(0.55d));
		splitPane.setLeftComponent(lhsSplit);
		final JPanel varPanel = new JPanel();
		varPanel.setLayout(new BorderLayout());
		lhsSplit.setBottomComponent(varPanel);
		final JPanel varHeaderPanel = new JPanel();
		varHeaderPanel.setLayout(new BorderLayout());
		varHeaderPanel.add(new JLabel("Workflow Variables", JLabel.CENTER), BorderLayout.NORTH);
		varHeaderPanel.add(createToolBar(getVariableActions()), BorderLayout.SOUTH);
		varPanel.add(varHeaderPanel, BorderLayout.NORTH);
		varPanel.add(new JScrollPane(getVariableTable()), BorderLayout.CENTER);

		final JSplitPane fnSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		fnSplitPane.addComponentListener(new ComponentHandler());
		lhsSplit.setTopComponent(fnSplitPane);

		final JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		fnSplitPane.setLeftComponent(contentPanel);
		final JPanel contentHeaderPanel = new JPanel();
		contentHeaderPanel.setLayout(new BorderLayout());
		contentHeaderPanel.add(new JLabel("Public Workflows and Tasks", JLabel.CENTER), BorderLayout.NORTH);
		contentHeaderPanel.add(createToolBar(getContentActions()), BorderLayout.SOUTH);
		contentPanel.add(contentHeaderPanel, BorderLayout.NORTH);
		contentPanel.add(new JScrollPane(contentTree), BorderLayout.CENTER);

		final JPanel fnPanel = new JPanel();
		fnPanel.setLayout(new BorderLayout());
		fnSplitPane.setRightComponent(fnPanel);
		final JPanel fnHeaderPanel = new JPanel();
		fnHeaderPanel.setLayout(new BorderLayout());
		fnHeaderPanel.add(new JLabel("Private Workflows and Tasks", JLabel.CENTER), BorderLayout.NORTH);
		fnHeaderPanel.add(createToolBar(getFunctionActions()), BorderLayout.SOUTH);
		fnPanel.add(fnHeaderPanel, BorderLayout.NORTH);
		fnPanel.add(new JScrollPane(getFunctionTable()), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * With no model, all of these actions are disabled. With a model, the two add actions, new
	 * step and layout are always enabled. Delete, edit and add-as-step follow whether any table
	 * row is selected. Edit step and remove step need at least one Step in the graph selection.
	 * The content-tree actions are not touched here; FunctionSelectionListener drives them. The
	 * constructor calls this before any model is set.
	 */
	protected void updateActions() {
		super.updateActions();

		if (getModel() == null) {
			addProcedureAction.setEnabled(false);
			addTaskAction.setEnabled(false);
			removeFunctionAction.setEnabled(false);
			editFunctionAction.setEnabled(false);
			addFunctionAsStepAction.setEnabled(false);
			newStepAction.setEnabled(false);
			editStepAction.setEnabled(false);
			removeStepAction.setEnabled(false);
			layoutGraphAction.setEnabled(false);
		} else {
			addProcedureAction.setEnabled(true);
			addTaskAction.setEnabled(true);

			if (getFunctionTable().getSelectedRowCount() > 0) {
				removeFunctionAction.setEnabled(true);
				editFunctionAction.setEnabled(true);
				addFunctionAsStepAction.setEnabled(true);
			} else {
				removeFunctionAction.setEnabled(false);
				editFunctionAction.setEnabled(false);
				addFunctionAsStepAction.setEnabled(false);
			}

			newStepAction.setEnabled(true);
			layoutGraphAction.setEnabled(true);

			boolean haveSel = false;
			final Object[] selArray = graph.getSelectedObjects();

			if (selArray != null) {
				int i = 0;

				// The scan stops at the first Step, so a graph selection of one link followed by
				// one step still enables editing.
				while ((i < selArray.length) && !haveSel) {
					haveSel = selArray[i] instanceof Step;
					i++;
				}
			}

			editStepAction.setEnabled(haveSel);
			removeStepAction.setEnabled(haveSel);
		}
	}

	/**
	 * Shows a reused panel filled from the step in an OK/Cancel dialog. A clashing new name shows
	 * an error, resets the panel and reopens the dialog. Valid input writes each changed field to
	 * the function call and records one edit per field, grouped when more than one field changed.
	 * Whether OK or Cancel was chosen, the graph model is then told the step changed, provided a
	 * model is loaded.
	 */
	protected void editStep(final Step step) {
		if (stepEditPanel == null) {
			stepEditPanel = new StepEditPanel();
		}

		stepEditPanel.setForStep(step);

		final IWFDTFunctionCall call = step.getFunctionCall();

		while (JOptionPane.OK_OPTION == JOptionPane.showOptionDialog(getEditor(), stepEditPanel, "Edit Step Properties",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null)) {
			final String oldName = call.getName();
			final String oldDesc = call.getDescription();
			final String oldDesc2 = call.getHTMLDescription();
			final String name = stepEditPanel.getName();
			final String desc = stepEditPanel.getDescription();
			final String desc2 = stepEditPanel.getHTMLDescription();

			// An unchanged name skips the uniqueness check, because the step's own name would
			// otherwise count as a clash.
			if (!oldName.equals(name) && !isStepNameUnique(name)) {
				JOptionPane.showMessageDialog(getEditor(), "Step name must be unique within its Workflow.", ERROR_TITLE,
						JOptionPane.ERROR_MESSAGE, null);
				stepEditPanel.setForStep(step);
				continue;
			}

			StepNameEdit nameEdit = null;
			StepDescriptionEdit descEdit = null;
			StepHTMLDescriptionEdit descEdit2 = null;
			int numChanges = 0;

			if (!name.equals(oldName)) {
				nameEdit = new StepNameEdit(this, step, oldName, name);
				numChanges++;
				call.setName(name);
			}

			if (!desc.equals(oldDesc)) {
				descEdit = new StepDescriptionEdit(this, step, oldDesc, desc);
				numChanges++;
				call.setDescription(desc);
			}

			if (!desc2.equals(oldDesc2)) {
				descEdit2 = new StepHTMLDescriptionEdit(this, step, oldDesc2, desc2);
				numChanges++;
				call.setHTMLDescription(desc2);
			}

			// Example: renaming a step and changing its description gives two changes, so both
			// edits are fired inside one group and undo together.
			if (numChanges > 1) {
				beginGroupEdit();
			}

			if (nameEdit != null) {
				fireUndoEdit(nameEdit);
			}

			if (descEdit != null) {
				fireUndoEdit(descEdit);
			}

			if (descEdit2 != null) {
				fireUndoEdit(descEdit2);
			}

			if (numChanges > 1) {
				endGroupEdit();
			}

			// Leaves after the first valid apply; the loop repeats only for a rejected name.
			break;
		}

		final ProcedureModel pm = getProcedureModel();

		if (pm == null) {
			return;
		}

		final ProcedureGraphModel gm = pm.getGraphModel();
		gm.notifyStepChanged(step);
	}

	/**
	 * Shows the sends and receives of the given step, titled with its short display name. Null
	 * empties both lists and the title.
	 */
	protected void setCircuit(final Step step) {
		if (step == null) {
			stepCircuit.setModel(null, null);
			stepCircuit.setTitle(null);
		} else {
			stepCircuit.setModel(step.getSends(), step.getReceives());
			stepCircuit.setTitle(step.getDisplayShortName());
		}
	}

	// Accessors used by the editor's listener and action classes.
	static JGraph graphOf(final ProcedureEditor editor) {
		return editor.graph;
	}

	static JTree contentTreeOf(final ProcedureEditor editor) {
		return editor.contentTree;
	}

	static StepCircuit stepCircuitOf(final ProcedureEditor editor) {
		return editor.stepCircuit;
	}

	static Action editContentFunctionActionOf(final ProcedureEditor editor) {
		return editor.editContentFunctionAction;
	}

	static Action addStepFromContentActionOf(final ProcedureEditor editor) {
		return editor.addStepFromContentAction;
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers need no try block.
	 * This matters for the icon lookups that run inside super(...) calls.
	 */
	static Class classForName(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}
}
