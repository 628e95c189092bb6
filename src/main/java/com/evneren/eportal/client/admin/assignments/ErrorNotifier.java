/*
 * Runnable that the table's errorNotify queues through invokeLater; run then opens a modal error
 * dialog over that table.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.JOptionPane;

/**
 * Shows the message in an error dialog over the table.
 */
class ErrorNotifier
    implements Runnable
{

    public void run()
    {
        // The table only positions the dialog, and this call blocks until the user closes it.
        JOptionPane.showMessageDialog(assignments, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    ErrorNotifier(PeopleAssignments assignments, Object message)
    {
        this.assignments = assignments;
        this.message = message;
    }

    private final PeopleAssignments assignments;
    private final Object message;
}
