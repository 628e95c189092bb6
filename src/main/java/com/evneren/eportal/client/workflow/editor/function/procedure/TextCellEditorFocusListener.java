/*
 * Cancels the owning text cell editor when its field loses focus for good, discarding the typed
 * text.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextCellEditorFocusListener extends FocusAdapter
{

  private final PrivateFunctionColumnModel$TextCellEditor owner;

  public void focusLost(FocusEvent e)
  {
    // Temporary focus losses, such as switching windows, keep the edit open.
    if(!e.isTemporary())
    {
      owner.cancelCellEditing();
    }
  }

  TextCellEditorFocusListener(PrivateFunctionColumnModel$TextCellEditor owner)
  {
    this.owner = owner;
  }
}
