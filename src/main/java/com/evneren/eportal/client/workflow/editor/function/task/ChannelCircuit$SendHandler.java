package com.evneren.eportal.client.workflow.editor.function.task;

import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Listens for changes to send variables, updates send if necessary.
 */
class SendHandler implements ActionListener
{
	/**
	 * The circuit owning the row.
	 */
	private final ChannelCircuit circuit;
	
	/**
	 * The row object to update.
	 */
	private RowObject rowObject;
	
	/**
	 * Construct.
	 * @param circuit the owning circuit
	 * @param rowObject
	 */
	public SendHandler(ChannelCircuit circuit, RowObject rowObject)
	{
		this.circuit = circuit;
		this.rowObject = rowObject;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent).
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Selection changes made while the circuit loads its model are programmatic and must not
		// be written back to the editor.
		if(ChannelCircuit.isModelLoading(circuit))
		{
			return;
		}
		
		// Hidden rows have a null send, and without an editor there is nowhere to store the
		// change.
		if(ChannelCircuit.getEditor(circuit)==null||rowObject.send==null) return;
		Object selectedItem = ((JComboBox)e.getSource()).getSelectedItem();
		
		// A declaration chosen from the list and typed text (a String) go to different setFrom
		// overloads. Any other item type is ignored.
		if(selectedItem instanceof IWFDTVariableDeclaration)
		{
			ChannelCircuit.getEditor(circuit).setFrom(rowObject.send,(IWFDTVariableDeclaration)selectedItem);
		}
		
		else if(selectedItem instanceof String)
		{
			ChannelCircuit.getEditor(circuit).setFrom(rowObject.send,(String)selectedItem);
		}
	}
}
