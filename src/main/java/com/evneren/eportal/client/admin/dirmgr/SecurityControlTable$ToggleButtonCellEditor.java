/*
 * Cell editor for the tri-state action columns that uses a toggle button as its editing component.
 * It copies the cell's Troolean when editing starts, and ToggleButtonActionListener cycles that
 * value. The action and mouse listeners then end editing so the table stores the result.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.util.Troolean;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

class SecurityControlTable$ToggleButtonCellEditor
    extends DefaultCellEditor
{
    private final SecurityControlTable ownerTable;
    Troolean currentValue;
    
    public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
    {
        // The cast requires the cell value to be a Troolean or null; any other value throws
        // ClassCastException.
        currentValue = (Troolean)value;
        return editorComponent;
    }

    public Object getCellEditorValue()
    {
        return currentValue;
    }

    protected void fireEditingStopped()
    {
        super.fireEditingStopped();
    }

    public SecurityControlTable$ToggleButtonCellEditor( SecurityControlTable table, JToggleButton toggleButton )
    {
        super( new JCheckBox() );
        this.ownerTable = table;
        currentValue = null;
        editorComponent = toggleButton;
        // A single click starts editing, unlike the role editor, which needs two.
        setClickCountToStart( 1 );
    
        toggleButton.addActionListener( new ToggleButtonActionListener( this ) );
        toggleButton.addMouseListener( new ToggleButtonMouseListener( this ) );
        
        toggleButton.setOpaque( true );
        toggleButton.setBackground( UIManager.getColor( "Table.background" ) );
    }
}
