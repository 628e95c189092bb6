package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.component.workflow.IWFDTArgSend;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * A circuit row.
 */
class RowObject
{
	/**
	 * The label showing the name of the sent-to value.
	 */
	JLabel sendName;
	
	/**
	 * The combo for the variable to be sent.
	 */
	JComboBox sendVariables;
	
	/**
	 * The send from variable
	 */
	Send send;
	
	/**
	 * Updates the send variables combo.
	 */
	private void updateSendVariables()
	{
		// A null send hides the combo. hide() relies on this.
		if(send==null)
		{
			sendVariables.setVisible(false);
			return;
		}
		
		sendVariables.setVisible(true);
		
		//constants show their value, otherwise the variable is selected
		if(send.isConstant()) sendVariables.setSelectedItem(send.getValue());
		else sendVariables.setSelectedItem(send.getVariable());
	}
	
	/**
	 * Updates the send variable label.
	 */
	private void updateSendName()
	{
		if(send==null) 
		{
			sendName.setVisible(false);
			return;
		}
		
		sendName.setVisible(true);
		// This assumes the send's delegate is an IWFDTArgSend. Any other type throws
		// ClassCastException.
		IWFDTArgSend send = (IWFDTArgSend)(this.send.getDelegate());
		
		//show the variable being sent to
		sendName.setText(send.getSendToVariable());
	}
	
	/**
	 * Updates the visibility, text and combo contents of this row.
	 */
	public void update()
	{
		updateSendVariables();
		updateSendName();
	}
	
	/**
	 * Hides this row until update() is called.
	 */
	public void hide()
	{
		// The row stays hidden until a send is assigned and update() runs again.
		send = null;
		update();
	}
}
