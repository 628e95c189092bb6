package com.evneren.eportal.client.admin.assignments;

import javax.swing.JOptionPane;

/**
 * Shows the message in a warning dialog over the table. 2 is JOptionPane.WARNING_MESSAGE.
 */
class WarningNotifier
    implements Runnable
{

    public void run()
    {
        JOptionPane.showMessageDialog(assignments, message, "Warning", 2);
    }

    WarningNotifier(PeopleAssignments assignments, Object message)
    {
        this.assignments = assignments;
        this.message = message;
    }

    private final PeopleAssignments assignments;
    private final Object message;
}
