/*
 * Ends the current edit of a tri-state action cell when a mouse button is released over its toggle
 * button, so the table commits the editor's value.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToggleButtonMouseListener extends MouseAdapter {
    private final SecurityControlTable$ToggleButtonCellEditor cellEditor;

    public void mouseReleased(MouseEvent e) {
        cellEditor.fireEditingStopped();
    }

    ToggleButtonMouseListener(SecurityControlTable$ToggleButtonCellEditor toggleButtonCellEditor) {
        this.cellEditor = toggleButtonCellEditor;
    }
}
