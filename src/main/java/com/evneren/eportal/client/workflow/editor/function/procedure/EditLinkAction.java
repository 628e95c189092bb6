/*
 * Popup action that shows the link properties dialog and, on OK, records a statement change as an
 * undoable edit.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.procedure.actions.LinkStatementEdit;
import com.evneren.eportal.component.workflow.IWFDTLink;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class EditLinkAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Edit Link Properties...";

	public void actionPerformed(ActionEvent e)
	{
		// The panel is shared and reused, so it is reloaded from this link before every showing.
		owner.getLinkEditPanel().setForLink(owner.getLink());

		IWFDTLink dLink = owner.getLink().getLink();

		// Index 0 is the OK button of an OK_CANCEL dialog.
		if (0 == JOptionPane.showOptionDialog( owner.getProcedureEditor().getEditor(),
			owner.getLinkEditPanel(),
			"Edit Link Properties",
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.INFORMATION_MESSAGE, null,
			null, null))
		{
			String oldStatement = dLink.getStatement();
			String newStatement = owner.getLinkEditPanel().getStatement();
			// An unchanged statement produces no edit, so undo history is not cluttered.
			if (!newStatement.equals(oldStatement))
			{
				// The edit captures the old statement before setStatement overwrites it; the
				// change is made directly rather than through edit.apply.
				LinkStatementEdit edit = new LinkStatementEdit(
						owner.getProcedureEditor(),
						owner.getLink(), oldStatement, newStatement);
				dLink.setStatement(newStatement);
				owner.fireUndoEdit(edit);
			}
		}

		ProcedureModel model = (ProcedureModel)owner.getProcedureEditor().getModel();
		if (model == null) {return;}

		// Runs even after Cancel.
		model.getGraphModel().notifyLinkChanged(owner.getLink());
	}


	public EditLinkAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
}
