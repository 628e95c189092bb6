/*
 * Handles a click on a toggle-button cell editor. It moves the editor's three-state value to the
 * next state and then signals that editing has stopped.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.util.Troolean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityControlTable$ToggleButtonCellEditor$1 implements ActionListener {
    final SecurityControlTable$ToggleButtonCellEditor editor;
    final SecurityControlTable table;

    public void actionPerformed(ActionEvent actionEvent) { 
                // Cycle through the explicitness values.
                if( editor.currentValue == Troolean.SET )
                {
                    editor.currentValue = Troolean.UNSET;
                }
                else
        if( editor.currentValue == Troolean.UNSET )
                {
                    editor.currentValue = Troolean.SET;
                }
                else
        if( editor.currentValue == Troolean.IMPLIED )
                {
                    editor.currentValue = Troolean.SET;
                }
                
                // This runs whether or not the value changed, so each click ends the edit.
                editor.fireEditingStopped();
    }
    SecurityControlTable$ToggleButtonCellEditor$1(SecurityControlTable$ToggleButtonCellEditor toggleButtonCellEditor, SecurityControlTable securityControlTable) {
        editor = toggleButtonCellEditor;
        table = securityControlTable;
    }
}
