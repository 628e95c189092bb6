/*
 * Cell editor for role and domain-or-user cells that shows a button in place of a text field and
 * keeps the value as a plain object. The button's own listeners end editing. RoleActionListener
 * and UserActionListener write the chosen expression into currentValue, which getCellEditorValue
 * then hands back to the table.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;

class SecurityControlTable$RoleAndDomainCellEditor
    extends DefaultCellEditor
{
    private final SecurityControlTable ownerTable;
    /**
     * Seeded from the cell when editing starts, then replaced by a chooser listener on OK.
     */
    Object currentValue;

    public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
    {
        currentValue = value;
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

    public SecurityControlTable$RoleAndDomainCellEditor( SecurityControlTable table, JButton actionButton )
    {
        // The check box only satisfies the superclass constructor; editorComponent is then
        // replaced with the button.
        super( new JCheckBox() );
        this.ownerTable = table;
        currentValue = null;
        editorComponent = actionButton;
        // Two clicks are needed to start editing.
        setClickCountToStart( 2 );
        actionButton.addActionListener( new RoleEditorActionListener( this ) );
        actionButton.addMouseListener( new RoleEditorMouseListener( this ) );
        actionButton.setOpaque( true );
        actionButton.setBackground( UIManager.getColor( "Table.background" ) );
    }
}
