/*
 * Mouse listener that ends the toggle-button cell editor's edit on mouse release, alongside the
 * action listener that cycles its Troolean value.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecurityControlTable$ToggleButtonCellEditor$2 extends MouseAdapter {
    /**
     * The editor whose edit is ended; fixed at construction and the target of every release.
     */
    final SecurityControlTable$ToggleButtonCellEditor editor;

    /**
     * A mouse release also ends the edit, committing currentValue.
     */
    public void mouseReleased(MouseEvent mouseEvent) {
                editor.fireEditingStopped();
    }
    SecurityControlTable$ToggleButtonCellEditor$2(SecurityControlTable$ToggleButtonCellEditor toggleButtonCellEditor) {
        editor = toggleButtonCellEditor;
    }
}
