/*
 * Shows an error dialog over the given table saying that private names must be unique; it runs
 * later on the event thread.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class DuplicateNameMessage
  implements Runnable
{

  public void run()
  {
    // Message type 0 is JOptionPane.ERROR_MESSAGE, so the dialog shows the error icon.
    JOptionPane.showMessageDialog(table, "Private names must be unique", "Error", 0);
  }

  DuplicateNameMessage(PrivateFunctionColumnModel$NameEditor nameeditor, JTable table)
  {
    owner = nameeditor;
    this.table = table;
  }

  private final PrivateFunctionColumnModel$NameEditor owner;
  private final JTable table;
}
