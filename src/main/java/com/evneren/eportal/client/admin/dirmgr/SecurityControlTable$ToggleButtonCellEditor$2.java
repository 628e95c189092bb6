package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecurityControlTable$ToggleButtonCellEditor$2 extends MouseAdapter {
    final SecurityControlTable$ToggleButtonCellEditor this$1;

    /**
     * A mouse release also ends the edit, committing currentValue.
     */
    public void mouseReleased(MouseEvent mouseEvent) {
                this$1.fireEditingStopped();
    }
    SecurityControlTable$ToggleButtonCellEditor$2(SecurityControlTable$ToggleButtonCellEditor toggleButtonCellEditor) {
        this$1 = toggleButtonCellEditor;
    }
}
