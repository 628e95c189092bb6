/*
 * Passes the user's choice in one row's send combo box to the circuit's editor as that row's
 * source. The choice can be a variable declaration, a constant String, or null.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * SendHandlers are invoked whenever a user changes the contents of any of the
 * Send combo boxes in the user interface.
 */
class StepCircuit$SendHandler implements ActionListener {
    private final StepCircuit circuit;
    private StepCircuit$RowObject rowObject;

    public StepCircuit$SendHandler(StepCircuit circuit, StepCircuit$RowObject ro) {
        this.circuit = circuit;
        rowObject = ro;
    }

    public void actionPerformed(ActionEvent evt) {
        // The event is ignored while rows are being filled, when no editor is set, or for a hidden
        // row that has no Send.
        if (circuit.isModelLoading() || circuit.getEditor() == null || rowObject.send == null)
            return;

        JComboBox jcb = (JComboBox) evt.getSource();

        Object item = jcb.getSelectedItem();
        // The send box is editable, so an item that arrives as a String is treated as a constant
        // value.
        if (item instanceof IWFDTVariableDeclaration) {
            circuit.getEditor().setFrom(rowObject.send, (IWFDTVariableDeclaration) item);
        } else if (item instanceof String) {
            // a constant value
            circuit.getEditor().setFrom(rowObject.send, (String) item);
        } else {
            // The cast picks the variable-declaration overload of setFrom; a bare null would match
            // both overloads.
            circuit.getEditor().setFrom(rowObject.send, (IWFDTVariableDeclaration) null);
        }
    }
} // SendHandler
