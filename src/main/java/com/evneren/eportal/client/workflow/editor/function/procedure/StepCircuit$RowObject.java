/*
 * Holds the four widgets of one circuit row and the Send and Receive it currently shows, and keeps
 * the widgets in step with those two values. update shows each side's widgets only when that side
 * has a value, then selects the value or labels it. hide clears both sides so the row stays in the
 * layout but is invisible and can be refilled later. setSelectedItem fires the row's action
 * listeners, which ignore the change only while the owning circuit's loading flag is set.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.component.workflow.IWFDTArgReceive;
import com.evneren.eportal.component.workflow.IWFDTArgSend;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Class used to keep track of all of the UI swing
 * elements in an identified row.
 */
class StepCircuit$RowObject {
    JComboBox sendVariables;

    JComboBox receiveVariables;

    JLabel sendName;

    JLabel receiveName;

    Send send;

    Receive receive;

    private void updateReceiveVariables() {
        if (receive == null)
            receiveVariables.setVisible(false);
        else {
            receiveVariables.setVisible(true);
            receiveVariables.setSelectedItem(receive.getVariable());
        }

    }

    private void updateReceiveName() {
        if (receive == null)
            receiveName.setVisible(false);
        else {
            receiveName.setVisible(true);

            Object del = receive.getDelegate();

            // Only an IWFDTArgReceive delegate supplies a name; any other delegate shows a single
            // space instead.
            if (del instanceof IWFDTArgReceive)
                receiveName.setText(((IWFDTArgReceive) del).getValue());
            else
                receiveName.setText(" ");
        }
    }

    private void updateSendName() {
        if (send == null)
            sendName.setVisible(false);
        else {
            sendName.setVisible(true);

            // The send delegate is cast without a type check, so it must be an IWFDTArgSend.
            IWFDTArgSend asend = (IWFDTArgSend) send.getDelegate();

            sendName.setText(asend.getSendToVariable());
        }
    }

    private void updateSendVariables() {
        if (send == null)
            sendVariables.setVisible(false);
        else {
            sendVariables.setVisible(true);

            // A constant send selects its literal value; otherwise the box selects the variable
            // the send reads from.
            if (send.isConstant()) {
                sendVariables.setSelectedItem(send.getValue());
            } else {
                sendVariables.setSelectedItem(send.getVariable());
            }
        }
    }

    public void update() {
        updateSendVariables();

        updateSendName();

        updateReceiveName();

        updateReceiveVariables();
    }

    /**
     * Hides this row, making it reusable later in the thread.
     */
    public void hide() {
        // Clearing both sides before update makes every widget in the row invisible.
        send = null;
        receive = null;
        update();
    }

} // end class RowObject
