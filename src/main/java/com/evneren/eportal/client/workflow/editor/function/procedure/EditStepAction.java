package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.procedure.actions.StepDescriptionEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.StepHTMLDescriptionEdit;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.StepNameEdit;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.swing.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class EditStepAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	/** Set instead of owner when the action is the editor's own (toolbar and menus). */
	private final ProcedureEditor procedureEditor;

	private static final String NAME = "Edit Step Properties...";

	private static final String EDIT_NAME = "Edit Step Properties...";

	/**
	 * Shows the step dialog until the user cancels or enters a name that is unique within the
	 * workflow. Changed fields are then applied as one undo group.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (procedureEditor != null)
		{
			procedureEditor.editSelectedSteps();
			return;
		}

		boolean done = false;

		owner.getStepEditPanel().setForStep(owner.getStep());

		IWFDTFunctionCall call = owner.getStep().getFunctionCall();

		// The loop shows the dialog again after a rejected name.
		while (!done)
		{
			if ( 0 == JOptionPane.showOptionDialog( owner.getProcedureEditor().getEditor(),
				owner.getStepEditPanel(),
				"Edit Step Properties",
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null,
				null, null))
			{
				String origName = call.getName();
				String origDescription = call.getDescription();
				String origHTMLDescription = call.getHTMLDescription();
				String newName = owner.getStepEditPanel().getName();
				String newDescription = owner.getStepEditPanel().getDescription();
				String newHTMLDescription = owner.getStepEditPanel().getHTMLDescription();
				
				if (!origName.equals(newName) )
				{
					//see if the name is unique
					if (!owner.getProcedureEditor().isStepNameUnique(newName))
					{
						JOptionPane.showMessageDialog(owner.getProcedureEditor().getEditor(),
							"Step name must be unique within its Workflow.",
							"Error",
							JOptionPane.ERROR_MESSAGE);

						// The panel is reset to the step's current values, so every typed change
						// is discarded, not only the name.
						owner.getStepEditPanel().setForStep(owner.getStep());

						continue;
					} //End if the name is not unique
				} //End if the name has changed.

				boolean nameChg = false;
				boolean descriptionChg = false;
				boolean htmlChg = false;

				// cnt counts changed fields, and the group is opened and closed only when it is
				// above zero, keeping them paired. For example, changing the name and description
				// gives cnt 2 and one compound of two edits.
				int cnt = 0;
				if (!newName.equals(origName))
				{
					nameChg = true;
					cnt++;
				} //End if the name has changed.


				if (!newDescription.equals(origDescription))
				{
					descriptionChg = true;
					cnt++;
				} //End if the description has changed.

				if (!newHTMLDescription.equals(origHTMLDescription))
				{
					htmlChg = true;
					cnt++;
				} //End if the HTML description has changed.


				if (cnt > 0) {owner.beginGroupEdit();}

				if (nameChg)
				{
					// Each edit is built from the original value before the setter runs.
					StepNameEdit edit = new StepNameEdit(
								owner.getProcedureEditor(),
								owner.getStep(), origName, newName);

					call.setName(newName);

					owner.fireUndoEdit(edit);
				} //End if the step name has changed.

				if (descriptionChg)
				{
					StepDescriptionEdit edit = new StepDescriptionEdit(
								owner.getProcedureEditor(),
								owner.getStep(), origDescription, newDescription);

					call.setDescription(newDescription);						

					owner.fireUndoEdit(edit);
				} //End if the description has changed.

				if (htmlChg)
				{
					StepHTMLDescriptionEdit edit = new StepHTMLDescriptionEdit(
								owner.getProcedureEditor(),
								owner.getStep(), origHTMLDescription, newHTMLDescription);

					call.setHTMLDescription(newHTMLDescription);						

					owner.fireUndoEdit(edit);
				} //End if the HTML description has changed.



				if (cnt > 0) {owner.endGroupEdit();}

				done = true;
			} //endif - the user clicked OK
			else //The user cancelled
			{
				done = true;
			} //endelse - The user did not click OK.
		} //end while - we need to continue

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
		if (model == null) {return;}

		// The graph model is notified whether or not anything changed.
		model.getGraphModel().notifyStepChanged(owner.getStep());

	}


	public EditStepAction(GraphPopupHandler owner)
	{
		super(NAME, IconCache.getIcon(GraphPopupHandler.graphPopupHandlerClass == null ? (GraphPopupHandler.graphPopupHandlerClass = GraphPopupHandler.loadClass("com.evneren.eportal.client.workflow.editor.function.procedure.GraphPopupHandler")) : GraphPopupHandler.graphPopupHandlerClass, "editstep.gif"));
		this.owner = owner;
		procedureEditor = null;
	}

	/**
	 * Shows the properties dialog for each selected step. Enabled only while the graph selection
	 * contains a Step.
	 */
	public EditStepAction(ProcedureEditor editor)
	{
		super(EDIT_NAME, IconCache.getIcon(ProcedureEditor.procedureEditorClass == null ? (ProcedureEditor.procedureEditorClass = ProcedureEditor.classForName("com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureEditor")) : ProcedureEditor.procedureEditorClass, "editstep.gif"));
		owner = null;
		procedureEditor = editor;
		putValue(SHORT_DESCRIPTION, EDIT_NAME);
	}
}
