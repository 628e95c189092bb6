package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.variable.VariableListModel;
import com.evneren.eportal.component.workflow.IWFDTArgReceive;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class SetVariableAction extends AbstractAction
{
	private final GraphPopupHandler owner;

	private static final String NAME = "Assign Value...";

	/**
	 * Opens the assignment dialog for the hit send, or else for the hit receive. OK applies a
	 * change only when the chosen value differs from the current one.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The editor model must be a ProcedureModel. The variable list is fetched before the
		// branch is known.
		VariableListModel model =
			((ProcedureModel)owner.getProcedureEditor().getModel()).getVariableModel();

		if (owner.getSend() != null)
		{
			String name = null;

			Object delegate = owner.getSend().getDelegate();

			if (delegate instanceof IWFDTArgSend)
			{
				IWFDTArgSend ds = (IWFDTArgSend)delegate;
				name = ds.getSendToVariable();
			} //endif - the bound object was an IWFDTArgSend so get its target variable

			// Fallback text, used only in the dialog title.
			if (name == null)
			{
				name = "<No Variable Defined>";
			} //endif - We don't have a valid name

			owner.getSendEditPanel().setVariables(model, model.getColorManager());
			owner.getSendEditPanel().setSend(owner.getSend());

			if ( 0 == JOptionPane.showOptionDialog(
				owner.getProcedureEditor().getEditor(),
				owner.getSendEditPanel(),
				"Edit assignment to " + name,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, null, null))
			{
				// The panel selection decides the change: a variable binds it, a String sets a
				// constant, and anything else unbinds.
				Object oldValue = owner.getSendEditPanel().getSelectedItem();

				if (oldValue instanceof IWFDTVariableDeclaration)
				{
					IWFDTVariableDeclaration var = (IWFDTVariableDeclaration)oldValue;

					if (!var.equals(owner.getSend().getVariable()))
					{
						owner.getProcedureEditor().setFrom(owner.getSend(), var);
					} //endif - the selected non-null value was different from the
					//existing value.
				} //endif - the new value is a variable
				else
				{
					if (oldValue instanceof String)
					{
						String constant = (String)oldValue;
						if (!constant.equals(owner.getSend().getValue()))
						{
							owner.getProcedureEditor().setFrom(owner.getSend(), constant);
						} //endif - the value was different from the old one.
					} //endif - the new value is a constant (String)
					else
					{
						// Unbinds only when a variable is currently set; otherwise nothing
						// happens.
						if (owner.getSend().getVariable() != null)
						{
							owner.getProcedureEditor().setFrom(owner.getSend(), (IWFDTVariableDeclaration)null);
														//Remove set var regardless
														//of what kind it is.
						} //endif - the send is currently bound to something
					} //end else the user onley wants to unbind the send.
				} //endelse - the value is null
			} //endif - They user clicked okay on the dialog
			else {return;} //Else - the user hit cancel
		} //endif - The selected thing was a send
		else
		{
			if (owner.getReceive() != null)
			{
				// Receives can only be bound to variables, so with an empty variable list the
				// dialog is skipped and a message is shown.
				if (model.getSize() <= 0)
				{
					JOptionPane.showMessageDialog(
						owner.getProcedureEditor().getEditor(),
						NO_VARIABLES_DEFINED_MESSAGE,
						NO_VARIABLES_DEFINED_TITLE,
						JOptionPane.INFORMATION_MESSAGE);

					return;
				} //endif - There are no variables so no assignment can be made.

				owner.getReceiveEditPanel().setVariables(model, model.getColorManager());
				owner.getReceiveEditPanel().setReceive(owner.getReceive());

				String name = null;

				Object delegate = owner.getReceive().getDelegate();

				// In the title, a constant delegate shows its quoted value and a variable delegate
				// shows the source variable's name. For example, the constant abc appears as "abc"
				// in quotes.
				if (delegate instanceof IWFDTArgSend)
				{
					IWFDTArgSend ds = (IWFDTArgSend)delegate;
					if (ds.isConstant())
					{
						name = "\"" + ds.getValue() + "\"";
					} //endif - the receive is currently assigned a constant
					else
					{
						IWFDTVariableDeclaration valuePromoter = ds.getFromDeclaration();
						if (valuePromoter != null)
						{
							name = valuePromoter.getName();
						} //endif - there is a varaible assigned to the DArgSend
					} //endelse - the value is supposed to come from another variable
				} //endif - the bound object was an IWFDTArgSend
				else
				{
					if (delegate instanceof IWFDTArgReceive)
					{
						IWFDTArgReceive dr = (IWFDTArgReceive)delegate;
						name = dr.getValue();
					} //endif - the object may be receiving directly
				} //endelse - the bound object is an IWFDTArgReceive


				if (name == null)
				{
					name = "<No Variable Defined>";
				} //endif - We don't have a valid name


				if ( 0 == JOptionPane.showOptionDialog(owner.getProcedureEditor().getEditor(),
												owner.getReceiveEditPanel(),
												"Edit the assignment of " + name,
												JOptionPane.OK_CANCEL_OPTION,
												JOptionPane.INFORMATION_MESSAGE,
												null, null, null))
				{
					// Unlike sends, any selection other than a variable unbinds, and strings are
					// not accepted.
					Object oldValue = owner.getReceiveEditPanel().getSelectedItem();

					if (oldValue instanceof IWFDTVariableDeclaration)
					{
						IWFDTVariableDeclaration var = (IWFDTVariableDeclaration)oldValue;

						if (!var.equals(owner.getReceive().getVariable()))
						{
							owner.getProcedureEditor().setTo(owner.getReceive(), var);
						} //endif - the selected non-null value was different from the
						//existing value.
					} //endif - the new value is a variable
					else
					{
						if (owner.getReceive().getVariable() != null)
						{
							owner.getProcedureEditor().setTo(owner.getReceive(), (IWFDTVariableDeclaration)null);
														//Remove set var regardless
														//of what kind it is.
						} //endif - the receive is currently bound to something
						else //Nothing changed - get the heck out
						{
							return;
						} //End else - nothing was un-assigned.
					} //endelse - the value is null
				} //endif - They user clicked okay on the dialog
				else {return;} //Else - the user hit cancel
			} //endif - The selected thing was a receive
			else
			{
				// Neither a send nor a receive was hit, so there is nothing to assign.
				return; //The they clicked on something that didn't have a receive or send.
			} //endelse - they didn't click on the receive or send
		} //endelse - they clicked on something that exposed a send or receive.
	}


	public SetVariableAction(GraphPopupHandler owner)
	{
		super(NAME);
		this.owner = owner;
	}
	
	
	private static final String NO_VARIABLES_DEFINED_TITLE =
		"No Variables Exist";

	private static final String NO_VARIABLES_DEFINED_MESSAGE   =
		"No Assignment is possible until Variables have been created.";
}
