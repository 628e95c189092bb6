/*
 * Advances a tri-state action cell when its toggle button fires, then ends editing.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.util.Troolean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleButtonActionListener
    implements ActionListener
{
    private final SecurityControlTable$ToggleButtonCellEditor cellEditor;

    public void actionPerformed( ActionEvent e )
    {
        // SET becomes UNSET, UNSET becomes SET, and IMPLIED becomes SET, which makes an implied
        // action explicit. Any other value, including null, is left as it is.
        if ( cellEditor.currentValue == Troolean.SET )
        {
            cellEditor.currentValue = Troolean.UNSET;
        }
        else if ( cellEditor.currentValue == Troolean.UNSET )
        {
            cellEditor.currentValue = Troolean.SET;
        }
        else if ( cellEditor.currentValue == Troolean.IMPLIED ) 
        {
            cellEditor.currentValue = Troolean.SET;
        }
        
        // Editing stops in every case, so the table writes the value back through setValueAt.
        cellEditor.fireEditingStopped();
    }

    ToggleButtonActionListener( SecurityControlTable$ToggleButtonCellEditor toggleButtonCellEditor )
    {
        cellEditor = toggleButtonCellEditor;
    }
}
