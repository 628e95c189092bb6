package com.evneren.eportal.client.admin.assignments;

import javax.swing.JOptionPane;

/**
 * Shows the message in an error dialog over the table. 0 is JOptionPane.ERROR_MESSAGE.
 */
class ErrorNotifier
    implements Runnable
{

    public void run()
    {
        JOptionPane.showMessageDialog(assignments, message, "Error", 0);
    }

    ErrorNotifier(PeopleAssignments assignments, Object message)
    {
        this.assignments = assignments;
        this.message = message;
    }

    private final PeopleAssignments assignments;
    private final Object message;
}
