package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.ContentUtilities;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class EditFunctionAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	/** Set instead of owner when the action is the editor's own (toolbar and menus). */
	private final ProcedureEditor procedureEditor;

	private static final String NAME = "Edit Item Assigned To Step";

	private static final String EDIT_NAME = "Edit";


	/**
	 * Opens the workflow or task called by the clicked step in the function operator.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (procedureEditor != null)
		{
			procedureEditor.editSelectedPrivateFunctions();
			return;
		}

		IWFDTFunctionCall parentFC = owner.getStep().getFunctionCall();
		IWFDTFunction function = parentFC.getFunction();
		String ref = parentFC.getReceivingFunctionRef();
		ISDSContextNode node = null;

		// With no reference nothing was ever assigned, so it warns and stops.
		if (ref == null)
		{
			JOptionPane.showMessageDialog(owner.getProcedureEditor().getEditor(),
				"There is no Workflow or Task currently assigned to this Step.",
				"Warning", JOptionPane.WARNING_MESSAGE);
			return;
		} //End if the function has never been assigned to.

		// Private functions are held by the procedure itself. When the call has none loaded, the
		// function is looked up by reference name, and it is marked edited before opening.
		if (parentFC.isReferenceLocal())
		{
			//We're editing a private function, so mark the
			// function as edited before opening it
			IWFDTProcedure procedure =
				((ProcedureModel)owner.getProcedureEditor().getModel()).getProcedure();

			if (function == null && procedure != null)
			{
				function = procedure.getNamedPrivateFunction(ref);
			} //End if we still don't have a Function and we should have one.

			if (function != null && procedure != null)
			{
				owner.getProcedureEditor().markPrivateFunctionAsEdited(function,true);
				owner.getFunctionOperator().open(function, procedure);
			}

			// Returns here even when nothing could be opened; the final error dialog applies only
			// to public references.
			return;
		} //End if this is a private function
		else
		{
			try
			{
				// The directory node is fetched first so it can be passed to open. Any failure
				// aborts with the exception message shown.
				node = ContentUtilities.getInstance().getNode(ref);
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(owner.getProcedureEditor().getEditor(),
					"Could not retrieve the node associated with the selected item due to the following error\n"+
					ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The function is read from the directory only when the call carries none.
			if (function == null)
			{
				try
				{
					// no function exists in the FunctionCall, so try and read from
					// directory, if the ref points at a Function
					function =
						ContentUtilities.getInstance().getFunction(ref);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(owner.getProcedureEditor().getEditor(),
						"Could not open the selected item due to the following error\n"+
						ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}  //End if is a public reference

		//We have a non-private Function Ref so we should have a function by now.
		if (function == null)
		{
			JOptionPane.showMessageDialog(
				owner.getProcedureEditor().getEditor(),
				"Location reference does not appear to be associated with a Workflow or Task.",
				"Error", JOptionPane.ERROR_MESSAGE);

			return;
		} //End if we don't have a Function and we should have one.

		owner.getFunctionOperator().open(function, node);
	}


	public EditFunctionAction(GraphPopupHandler  owner)
	{
		super(NAME, IconCache.getIcon(GraphPopupHandler.graphPopupHandlerClass == null ? (GraphPopupHandler.graphPopupHandlerClass = GraphPopupHandler.loadClass("com.evneren.eportal.client.workflow.editor.function.procedure.GraphPopupHandler")) : GraphPopupHandler.graphPopupHandlerClass, "editfunction.gif"));
		this.owner = owner;
		procedureEditor = null;
	}

	/**
	 * Opens each selected private function for editing and marks it as edited. Enabled only while
	 * table rows are selected.
	 */
	public EditFunctionAction(ProcedureEditor editor)
	{
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor")) : ProcedureEditor.procedureEditorClass, "editfunction.gif"));
		owner = null;
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
