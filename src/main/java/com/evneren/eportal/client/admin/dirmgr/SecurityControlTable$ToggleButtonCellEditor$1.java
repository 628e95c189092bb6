package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.util.Troolean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityControlTable$ToggleButtonCellEditor$1 implements ActionListener {
    final SecurityControlTable$ToggleButtonCellEditor this$1;
    final SecurityControlTable val$table;

    /**
     * SET goes to UNSET, and UNSET or IMPLIED go to SET. An implied action becomes explicit on one
     * click and is cleared on the next. Null or any other value is left as is, but editing still
     * stops.
     */
    public void actionPerformed(ActionEvent actionEvent) { 
                // Cycle through the explicitness values.
                if( this$1.currentValue == Troolean.SET )
                {
                    this$1.currentValue = Troolean.UNSET;
                }
                else
        if( this$1.currentValue == Troolean.UNSET )
                {
                    this$1.currentValue = Troolean.SET;
                }
                else
        if( this$1.currentValue == Troolean.IMPLIED )
                {
                    this$1.currentValue = Troolean.SET;
                }
                
                this$1.fireEditingStopped();
    }
    SecurityControlTable$ToggleButtonCellEditor$1(SecurityControlTable$ToggleButtonCellEditor toggleButtonCellEditor, SecurityControlTable securityControlTable) {
        this$1 = toggleButtonCellEditor;
        val$table = securityControlTable;
    }
}
