/*
 * Runnable that the table's warningNotify queues through invokeLater; run then opens a modal
 * warning dialog over that table.
 */
package com.evneren.eportal.client.admin.assignments;

import javax.swing.JOptionPane;

/**
 * Shows the message in a warning dialog over the table.
 */
class WarningNotifier
    implements Runnable
{

    public void run()
    {
        // The table only positions the dialog, and this call blocks until the user closes it.
        JOptionPane.showMessageDialog(assignments, message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    WarningNotifier(PeopleAssignments assignments, Object message)
    {
        this.assignments = assignments;
        this.message = message;
    }

    private final PeopleAssignments assignments;
    private final Object message;
}
