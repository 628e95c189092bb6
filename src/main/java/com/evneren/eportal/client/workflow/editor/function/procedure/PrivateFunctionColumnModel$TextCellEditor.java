/*
 * A text field cell editor whose edit is cancelled when the field loses focus for good, through
 * TextCellEditorFocusListener.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class PrivateFunctionColumnModel$TextCellEditor extends DefaultCellEditor
{

  public PrivateFunctionColumnModel$TextCellEditor()
  {
    super(new JTextField());
    getComponent().addFocusListener(new TextCellEditorFocusListener(this));
  }
}
