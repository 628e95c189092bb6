/*
 * Passes the user's choice in one row's receive combo box to the circuit's editor, which sets the
 * variable that row's Receive writes to.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * ReceiveHandlers are invoked whenever a user changes the contents of any of the
 * Receive combo boxes in the user interface.
 */
class StepCircuit$ReceiveHandler implements ActionListener {
    private final StepCircuit circuit;
    private StepCircuit$RowObject rowObject;

    public StepCircuit$ReceiveHandler(StepCircuit circuit, StepCircuit$RowObject ro) {
        this.circuit = circuit;
        rowObject = ro;
    }

    public void actionPerformed(ActionEvent evt) {
        // Events fired while the circuit fills or refreshes its rows are skipped, so only user
        // selections reach the editor. Nothing happens when no editor has been set.
        if (circuit.isModelLoading() || circuit.getEditor() == null)
            return;

        // A hidden row has no Receive, so there is nothing to update.
        if (rowObject.receive == null)
            return;

        JComboBox jcb = (JComboBox) evt.getSource();

        Object item = jcb.getSelectedItem();
        if (item instanceof IWFDTVariableDeclaration) {
            circuit.getEditor().setTo(rowObject.receive, (IWFDTVariableDeclaration) item);
        } else {
            // Any item that is not a variable declaration, such as the placeholder text, clears
            // the target by passing null.
            circuit.getEditor().setTo(rowObject.receive, null);
        }
    }
} // ReceiveHandler
